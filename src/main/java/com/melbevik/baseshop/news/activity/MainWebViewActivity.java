/*
 * Hosts a web page in a WebView and lets that page drive native shop actions. initView reads "id"
 * and "name" from the launching Intent, titles the bar with the name, prepares the WebView and
 * exposes an H5Obj to page scripts as "android". For id 1, 2 or 3 it then posts the stored user id
 * to one of three endpoints and loads the "url" the server returns. Page scripts call H5Obj to
 * show toasts, start checkout or the cart, share, or add a product to the cart through the
 * activity's addShoppping request. Login state and user id are read from PreferenceUtil at each
 * call.
 */
package com.melbevik.baseshop.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.ShopBean;
import com.melbevik.baseshop.news.bean.ShopContainerBean;
import com.melbevik.baseshop.news.mainactivity.CarShopActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.ShareAppDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainWebViewActivity extends BaseActivity {
    private WebView mWb;
    private String url;
    private String name;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.webview_layout);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        Intent intent = getIntent();
        // Any id other than 1, 2 or 3, including the default 0 when no extra is passed, sends no
        // request, so the WebView stays empty.
        int id = intent.getIntExtra("id", 0);
        String name = intent.getStringExtra("name");
        setTopBarTitle(name);
        mWb = findViewById(R.id.webview_layout_webview);
        initWebView(mWb);
        // Registered before any server reply can trigger loadUrl, so the loaded page can reach
        // H5Obj as window.android.
        mWb.addJavascriptInterface(new H5Obj(MainWebViewActivity.this, mWb), "android");
        if (id == 1) {
            // The three branches differ only in endpoint: each posts "mid" and loads the reply's
            // "url". A missing field or a failed request leaves the page unloaded.
            AndroidNetworking.post(Contact.get_game)
                    .addBodyParameter("mid", PreferenceUtil.getUserId(this) + "")
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        mWb.loadUrl(response.getString("url"));
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onError(ANError anError) {

                }
            });
        } else if (id == 2) {
            AndroidNetworking.post(Contact.get_tuangou)
                    .addBodyParameter("mid", PreferenceUtil.getUserId(this) + "")
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        mWb.loadUrl(response.getString("url"));
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onError(ANError anError) {

                }
            });
        } else if (id == 3) {
            // Same flow as the branches above, against Contact.get_choujiang.
            AndroidNetworking.post(Contact.get_choujiang)
                    .addBodyParameter("mid", PreferenceUtil.getUserId(this) + "")
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        mWb.loadUrl(response.getString("url"));
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(ANError anError) {

                }
            });
        }
    }

    private void initWebView(WebView webView) {
        // JavaScript must be on for the page to call the bridge; LOAD_NO_CACHE makes every load
        // come from the network instead of the cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only the shop's own pages open here, where they reach the bridge; other sites open in the browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Uri.parse(Contact.HOAST).getHost().equals(Uri.parse(url).getHost())) return false;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport plus overview mode make a page wider than the screen open zoomed out to
        // fit its width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

    }

    /**
     * Posts goods id, member id and colour to Contact.ADD_SHOPPING and reports the outcome with a
     * toast. JsonUtil.parseCodeJson decides success from the reply, and a network error shows the
     * same failure toast as a rejected reply.
     */
    private void addShoppping(String gid,String mid,String color){
        AndroidNetworking.post(Contact.ADD_SHOPPING)
                .addBodyParameter("gid",gid)
                .addBodyParameter("mid",mid)
                .addBodyParameter("color",color)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG","添加购物车"+response.toString());
                        if(JsonUtil.parseCodeJson(response)){
                            Toast.makeText(MainWebViewActivity.this,"成功添加进购物车",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MainWebViewActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG","添加购物车anError:"+anError.toString());
                        Toast.makeText(MainWebViewActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {

    }


    class H5Obj {

        Context context;
        WebView webView;

        public H5Obj(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }


        @JavascriptInterface
        public void buyNow(String iv, final String price,final String num, String name,final String freight,final String parms,final String color) {
            boolean loginStatue = PreferenceUtil.getLoginStatue(getApplicationContext());
            if (!loginStatue){
                Toast.makeText(MainWebViewActivity.this,"未登录，请先登录",Toast.LENGTH_SHORT).show();
                return;
            }
            ShopBean shopBean = new ShopBean();
            shopBean.setIv(iv);
            shopBean.setName(name);
            double freightPrice = 0;
            try {
                shopBean.setPrive(Double.parseDouble(price));
                shopBean.setNum(Integer.parseInt(num));
                 freightPrice = Double.parseDouble(freight);
                Intent intent = new Intent(context, ConfirmationOrderActivity.class);
                // Example: price "12.5", num "2", freight "6" gives 12.5 * 2 + 6 = 31.0, passed on
                // as the String "31.0".
                double total = shopBean.getPrive() * shopBean.getNum() + freightPrice;
                try {
                    // The "price" extra carries this total, not the unit price; "num" goes as an
                    // int; and "data" wraps the single ShopBean in a ShopContainerBean list.
                    intent.putExtra("price",String.valueOf(total));
                    intent.putExtra("num",shopBean.getNum());
                    intent.putExtra("is_buy_now",true);
                    intent.putExtra("parms",parms);
                    intent.putExtra("color",color);
                    List<ShopBean> mlist = new ArrayList<>();
                    mlist.add(shopBean);
                    ShopContainerBean shopContainerBean = new ShopContainerBean();
                    shopContainerBean.setList(mlist);
                    intent.putExtra("data",shopContainerBean);
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(context,"参数错误",Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                Toast.makeText(context,"参数错误",Toast.LENGTH_SHORT).show();
            }

        }


        @JavascriptInterface
        public void shopShare(final String title, final String content, final String url) {
            Log.d("devtag","点击分享"+"title"+title+"content"+content+"url"+url);
            // The dialog receives title, content and url only through its arguments Bundle under
            // the key_share_* keys, and it is shown with the activity's framework FragmentManager.
            ShareAppDailog shareAppDailog = new ShareAppDailog();
            Bundle bundle = new Bundle();
            bundle.putString("key_share_url",url);
            bundle.putString("key_share_title",title);
            bundle.putString("key_share_content",content);
            shareAppDailog.setArguments(bundle);
            shareAppDailog.show(getFragmentManager(), "shareAppDailog");

        }


        @JavascriptInterface
        public void startShopCar() {
            // Starts the cart screen from the stored context, which is this activity.
            Intent intent = new Intent(context, CarShopActivity.class);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void addShoppping(String gid,String memberId,String gidColor,String  color){
            // The user id sent comes from preferences and is read only when the login flag is set.
            // Otherwise the page gets the login toast and no request is made.
            boolean loginStatue = PreferenceUtil.getLoginStatue(getApplicationContext());
            if (loginStatue){
                String userId = PreferenceUtil.getUserId(getApplicationContext());
                MainWebViewActivity.this.addShoppping(gid,userId,color);
            }else{
                Toast.makeText(MainWebViewActivity.this,"未登录，请先登录",Toast.LENGTH_SHORT).show();
            }

        }

    }
}

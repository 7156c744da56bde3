/*
 * Shows a shop product page in a WebView and gives the page a JavaScript bridge named "android".
 * Through the bridge the page can show toasts, start a direct purchase, open sharing, open the
 * cart or add to the cart. initView reads the "url" and "name" extras, configures the WebView,
 * registers H5Obj and only then loads the URL. Purchase and add-to-cart first check the stored
 * login status. Add-to-cart goes through the private addShoppping, which posts to the server and
 * reports the outcome with a toast.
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

/*商品详情  需要登录
 * */
public class WebViewActivity extends BaseActivity {
    private WebView mWb;
    private String url;
    private String name;

    @Override
    protected void setContentLayoutView( @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.webview_layout);
    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");

        setTopBarTitle("商品详情");
        mWb = (WebView) findViewById(R.id.webview_layout_webview);
        initWebView(mWb);
        // The bridge is registered before loadUrl because an added interface appears to pages only
        // from the next page load on. In this order the first page already sees window.android.
        mWb.addJavascriptInterface(new H5Obj(this,mWb), "android");
        mWb.loadUrl(url);

    }
    private void initWebView(WebView mWb) {
        // JavaScript must be on for the page to call any of the H5Obj methods.
        mWb.getSettings().setJavaScriptEnabled(true);
        mWb.getSettings().setBuiltInZoomControls(false);
        mWb.getSettings().setDisplayZoomControls(false);// 隐藏webview缩放按钮
        //不使用缓存：
        mWb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only the shop's own pages open here, where they reach the bridge; other sites open in the browser.
        mWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load a link whose host equals the host
                // of Contact.HOAST. Any other link goes out through an ACTION_VIEW intent, and
                // returning true keeps the WebView from loading it too.
                if (Uri.parse(Contact.HOAST).getHost().equals(Uri.parse(url).getHost())) return false;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        mWb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        mWb.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWb.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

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
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
        /**
         * All values arrive from the page as strings. price, num and postage are parsed here, and
         * iv, name, params and color are passed through as given.
         */
        @JavascriptInterface
        public void buyNow(String iv, String price, String num, String name, String postage,String params,String color){
            if (PreferenceUtil.getLoginStatue(getApplicationContext())){
                ShopBean shopBean = new ShopBean();
                shopBean.setIv(iv);
                shopBean.setName(name);
                try {
                    shopBean.setPrive(Double.parseDouble(price));
                    shopBean.setNum(Integer.parseInt(num));
                    double postagePrice = Double.parseDouble(postage);
                    Intent intent = new Intent(context,ConfirmationOrderActivity.class);
                    // The total is unit price times quantity plus postage. For price "12.5", num
                    // "2" and postage "6" it is 12.5 * 2 + 6 = 31.0, sent as the string "31.0".
                    double totalPrice  = shopBean.getPrive() * shopBean.getNum() + postagePrice;
                    try {
                        intent.putExtra("price", String.valueOf(totalPrice));
                        intent.putExtra("num", shopBean.getNum());
                        intent.putExtra("is_buy_now", true);
                        intent.putExtra("parms", params);
                        intent.putExtra("color", color);
                        List<ShopBean> shopList = new ArrayList<>();
                        shopList.add(shopBean);
                        ShopContainerBean shopContainerBean = new ShopContainerBean();
                        shopContainerBean.setList(shopList);
                        // The order screen receives the single item wrapped in a ShopContainerBean
                        // under "data". It also gets the total, the quantity, the is_buy_now flag,
                        // the params under the key "parms", and the color.
                        intent.putExtra("data", shopContainerBean);
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(context,"参数错误",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(context,"参数错误",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(WebViewActivity.this,"未登录，请先登录",Toast.LENGTH_SHORT).show();
            }

        }
        /**
         * The share dialog gets title, content and url as fragment arguments under the key_share_*
         * names, and shows itself on the activity's fragment manager.
         */
        @JavascriptInterface
        public void shopShare(String title, String content, String url){
            Log.d("shareLog","点击分享title" + title + "content" + content + "url" + url);
            ShareAppDailog dailog = new ShareAppDailog();
            Bundle b = new Bundle();
            b.putString("key_share_url",url);
            b.putString("key_share_title",title);
            b.putString("key_share_content",content);
            dailog.setArguments(b);
            dailog.show(getFragmentManager(),"shareAppDailog");
        }
        /**
         * Opens the cart with no extras and without the login check the purchase methods make.
         */
        @JavascriptInterface
        public void startShopCar(){
            Intent intent = new Intent(context,CarShopActivity.class);
            context.startActivity(intent);
        }
        /**
         * When logged in, only the goods id and the color are passed on, together with the stored
         * user id. The name and param values from the page are not sent.
         */
        @JavascriptInterface
        public void addShoppping(String id, String  name, String param,String color){
            if (PreferenceUtil.getLoginStatue(getApplicationContext())){
                String uid = PreferenceUtil.getUserId(getApplicationContext());
                WebViewActivity.this.addShoppping(id,uid,color);
            }else{
                Toast.makeText(WebViewActivity.this,"未登录，请先登录",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts the goods id as "gid", the user id as "mid" and the color. JsonUtil.parseCodeJson on
     * the reply decides between the success and failure toasts, and a request error shows the same
     * failure toast.
     */
    private void addShoppping(String id, String userId, String color){
        AndroidNetworking.post(Contact.ADD_SHOPPING)
                .addBodyParameter("gid",id)
                .addBodyParameter("mid",userId)
                .addBodyParameter("color",color)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG","添加购物车" + response.toString());
                        if (JsonUtil.parseCodeJson(response)){
                            Toast.makeText(WebViewActivity.this,"成功添加进购物车",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(WebViewActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG","添加购物车anError:" + anError.toString());
                        Toast.makeText(WebViewActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }
}

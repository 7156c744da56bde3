/*
 * Shows the logged-in user's shopping cart as a list fetched by POST, and switches to a two-column
 * grid with a header when the list is empty or the request fails. Each action scans the adapter's
 * ShopBean list on a plain background thread: select all, price total, delete, follow and
 * settlement. Results come back to the UI only as codes 1 to 5 posted to mHandler, which updates
 * the price text and checkbox, redraws the list, shows toasts or opens order confirmation.
 * isBianJi switches the bottom button between deleting and settling. A receiver registered while
 * the screen is resumed redraws the list and recomputes the total.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.ConfirmationOrderActivity;
import com.melbevik.baseshop.news.activity.MessageActivity;
import com.melbevik.baseshop.news.adapter.MyOrderEmptyAdapter;
import com.melbevik.baseshop.news.adapter.ShopCarAdapter;
import com.melbevik.baseshop.news.base.BaseMainActivity;
import com.melbevik.baseshop.news.bean.ShopBean;
import com.melbevik.baseshop.news.bean.ShopContainerBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarShopActivity extends BaseMainActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Action the receiver listens for from onResume to onPause; a broadcast with this action
     * redraws the list and restarts the price calculation.
     */
    public static final String NOTIFY_PRICE = "com.gh.carshop.notify_price";

    private View likebutton;
    private TextView bianjiTv;
    private XXRecyclerView recyclerView;
    private XXRecyclerView emptyRecyclerView;
    private ShopCarAdapter adapter;
    private MyOrderEmptyAdapter emptyAdapter;

    private TextView priceTv;
    private CheckBox isQuanxuan;
    private TextView jiesuanButton;

    private View bottomContainer;
    /**
     * When true, the bottom button deletes the selected items and the follow button is visible;
     * when false, the bottom button settles. Only banjiOrOk flips it.
     */
    private boolean isBianJi = false;

    /**
     * mList, parms and numCount are filled by settlement's background thread before it sends code
     * 4, and handler case 4 reads them, so they must be complete before that message is sent.
     */
    private List<ShopBean> mList;
    private String parms = "";
    private int numCount;

    private NotifyBroastReceiver broastReceiver;

    @Override
    protected void initView() {
        super.initView();
        setBarWhileTextOrBlackground();
        setActivityLayout(R.layout.car_activity_layout);
        priceTv = (TextView) findViewById(R.id.car_layout_price);
        isQuanxuan = (CheckBox) findViewById(R.id.car_layout_quanxuan);
        bianjiTv = (TextView) findViewById(R.id.base_top_bar_right_text);
        recyclerView = (XXRecyclerView) findViewById(R.id.car_layout_recyclerview);
        jiesuanButton = (TextView) findViewById(R.id.car_layout_button_jiesuan);

        likebutton = findViewById(R.id.car_layout_button_like);

        findViewById(R.id.base_top_bar_right1_iv).setOnClickListener(this);

        emptyRecyclerView = (XXRecyclerView) findViewById(R.id.car_layout_empty_recyclerview);
        bottomContainer = findViewById(R.id.car_layout_bottom_container);
        //购物车为空时当head
        View emptyHead = getLayoutInflater().inflate(R.layout.car_shop_empty_head_layout, emptyRecyclerView, false);
        emptyHead.findViewById(R.id.car_empty_head_quguangguang).setOnClickListener(this);
        emptyRecyclerView.addHeaderView(emptyHead);
        emptyRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        emptyRecyclerView.setLoadingMoreEnabled(false);
        emptyRecyclerView.setPullRefreshEnabled(false);
        emptyAdapter = new MyOrderEmptyAdapter();
        emptyRecyclerView.setAdapter(emptyAdapter);
        // Pull-to-refresh reaches onRefresh, which fetches again; load-more is turned off, which
        // matches the empty onLoadMore.
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new ShopCarAdapter();
        recyclerView.setAdapter(adapter);

        bianjiTv.setOnClickListener(this);
        isQuanxuan.setOnClickListener(this);
        jiesuanButton.setOnClickListener(this);
        likebutton.setOnClickListener(this);

        // The data views are shown before the request, and getData switches to the empty page only
        // on a null, empty or failed result. When the user is not logged in, no request is made
        // and the data page stays visible with no items.
        showDa(true);
        getData();
    }

    /**
     * Only requests when logged in. A null or empty result switches to the empty page. A non-empty
     * result replaces the adapter data and recomputes the total.
     */
    private void getData() {
        if (PreferenceUtil.getLoginStatue(this)) {
            String userId = PreferenceUtil.getUserId(this);
            AndroidNetworking.post(Contact.SHOPPING_LIST).addBodyParameter("mid", userId).build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // refreshComplete runs on both success and error, so the pull-refresh
                            // indicator always stops once a response arrives.
                            recyclerView.refreshComplete();
                            Logg.i("TAG", "购物车列表:" + response.toString());
                            List<ShopBean> list = JsonUtil.parseCarShopping(response);
                            if (list == null) {
                                showDa(false);
                                return;
                            }
                            if (list.size() == 0) {
                                showDa(false);
                                return;
                            }
                            adapter.setData(list);
                            // The total is computed off the UI thread and posted back as code 1,
                            // which also sets the select-all checkbox from the new items.
                            new Thread(priceRunnable).start();
                        }

                        @Override
                        public void onError(ANError anError) {
                            showDa(false);
                            recyclerView.refreshComplete();
                            Logg.i("TAG", "购物车列表anError:" + anError.toString());
                        }
                    });
        }

    }

    //显示数据或空页面
    private void showDa(boolean is) {
        if (is) {
            recyclerView.setVisibility(View.VISIBLE);
            bianjiTv.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            emptyRecyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            bianjiTv.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            emptyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks mainBaseCarButton, a field inherited from BaseMainActivity, when it has been set.
        if (mainBaseCarButton != null) mainBaseCarButton.setChecked(true);

        // A new receiver is created and registered on each resume and unregistered on each pause,
        // so price notifications are handled only while this screen is in the foreground.
        IntentFilter intentFilter = new IntentFilter(NOTIFY_PRICE);
        broastReceiver = new NotifyBroastReceiver();
        registerReceiver(broastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (broastReceiver != null)
            unregisterReceiver(broastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_right_text:
                banjiOrOk();
                break;
            case R.id.car_layout_quanxuan:
                new Thread(selecteRunnable).start();
                break;
            case R.id.car_layout_button_jiesuan:
                // In edit mode the same button deletes the selected items; otherwise it starts
                // settlement.
                if (isBianJi) {
                    new Thread(deleteRunnable).start();

                } else
                    settlement();
                break;
            case R.id.car_layout_button_like:
                new Thread(guanzhuRunnable).start();
                break;
            case R.id.car_empty_head_quguangguang:
                startActivity(new Intent(this, SortActivity.class));
                break;
            case R.id.base_top_bar_right1_iv:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 结算
     */
    private void settlement() {
        // This is a quick check on the UI thread; the worker thread reads the list again and
        // returns if it is null.
        if (adapter.getData() == null) {
            Toast.makeText(this, getString(R.string.weixuanzeshangpin), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<ShopBean> list = adapter.getData();
                if (list == null)
                    return;
                // The fields are reset on every call so that earlier selections do not carry over.
                // Example: selected beans with id 12, num 2 and id 15, num 1 give parms "12,15",
                // numCount 3 and both beans in mList.
                mList = new ArrayList<>();
                parms = "";
                numCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    ShopBean bean = list.get(i);
                    if (bean.isSelecte()) {
                        numCount += bean.getNum();
                        parms += bean.getId() + ",";
                        mList.add(bean);
                    }
                }
                // The trailing comma is removed only when at least one id was appended; with no
                // selection, code 5 shows a toast instead.
                if (!"".equals(parms))
                    parms = parms.substring(0, parms.length() - 1);
                if (mList.size() == 0) {
                    mHandler.sendEmptyMessage(5);
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }.start();
    }


    /**
     * 编辑或完成
     */
    private void banjiOrOk() {
        // The branch tests the current mode and isBianJi is flipped afterwards. Entering edit mode
        // shows the follow button and the delete text and color; leaving it hides the button and
        // restores the settle text and color.
        if (!isBianJi) {
            bianjiTv.setText(getString(R.string.wancheng));
            jiesuanButton.setText(getString(R.string.shanchu));
            likebutton.setVisibility(View.VISIBLE);
            jiesuanButton.setBackgroundColor(ContextCompat.getColor(this, R.color.shop_car_delete_bg_color));
        } else {
            likebutton.setVisibility(View.GONE);
            bianjiTv.setText(getString(R.string.bianji));
            jiesuanButton.setText(getString(R.string.jiesuan));
            jiesuanButton.setBackgroundColor(ContextCompat.getColor(this, R.color.change_password_button_color));
        }
        isBianJi = !isBianJi;
    }

    /**
     * Joins the getId values of the selected beans with commas and posts them. With no selection
     * it sends code 3. Only a response that JsonUtil.parseCodeJson accepts reloads the list; a
     * network error shows a toast.
     */
    private Runnable deleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter == null)
                return;
            List<ShopBean> list = adapter.getData();
            if (list == null)
                return;
            String ids = "";
            boolean isDelete = false;
            for (int i = 0; i < list.size(); i++) {
                ShopBean bean = list.get(i);
                if (bean.isSelecte()) {
                    isDelete = true;
                    ids += bean.getId() + ",";
                }
            }
            if (!isDelete) {
                mHandler.sendEmptyMessage(3);
                return;
            }
            // isDelete guarantees at least one "id," was appended, so a trailing comma is always
            // there to cut.
            ids = ids.substring(0, ids.length() - 1);
            AndroidNetworking.post(Contact.SHOPPING_DELETE).addBodyParameter("ids", ids).build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logg.i("TAG", "删除购物车商品:" + response.toString());
                            if (JsonUtil.parseCodeJson(response))
                                getData();
                        }

                        @Override
                        public void onError(ANError anError) {
                            Logg.i("TAG", "删除购物车商品anError:" + anError.toString());
                            Toast.makeText(CarShopActivity.this, getString(R.string.shanchushibai), Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    };

    /**
     * Scans the selection the same way as deleteRunnable but joins getGoodId values, and sends
     * them as "gid" with the stored user id as "id".
     */
    private Runnable guanzhuRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter == null)
                return;
            List<ShopBean> list = adapter.getData();
            if (list == null)
                return;
            String ids = "";
            boolean isDelete = false;
            for (int i = 0; i < list.size(); i++) {
                ShopBean bean = list.get(i);
                if (bean.isSelecte()) {
                    isDelete = true;
                    ids += bean.getGoodId() + ",";
                }
            }
            if (!isDelete) {
                mHandler.sendEmptyMessage(3);
                return;
            }
            ids = ids.substring(0, ids.length() - 1);
            AndroidNetworking.post(Contact.ADD_GUANZHU).addBodyParameter("id", PreferenceUtil.getUserId(getApplicationContext()))
                    .addBodyParameter("gid", ids).build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Logg.i("TAG", "关注购物车商品:" + response.toString());
                    if (JsonUtil.parseCodeJson(response)) {
                        Toast.makeText(CarShopActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        // Setting isBianJi to true first makes banjiOrOk take its leave-edit
                        // branch, so a successful follow always returns the screen to normal mode.
                        isBianJi = true;
                        banjiOrOk();
                    } else {
                        Toast.makeText(CarShopActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Logg.i("TAG", "关注购物车商品:" + anError.toString());
                    Toast.makeText(CarShopActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private Runnable selecteRunnable = new Runnable() {
        public void run() {
            if (adapter == null)
                return;
            List<ShopBean> list = adapter.getData();
            if (list == null)
                return;
            // The click has already toggled the checkbox, so its new state is copied to every
            // item. Code 2 redraws the rows, and priceRunnable recomputes the total and posts code
            // 1.
            boolean isSelecte = isQuanxuan.isChecked();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelecte(isSelecte);
            }
            new Thread(priceRunnable).start();
            mHandler.sendEmptyMessage(2);
        }
    };

    private Runnable priceRunnable = new Runnable() {

        @Override
        public void run() {
            if (adapter == null)
                return;
            List<ShopBean> list = adapter.getData();
            if (list == null)
                return;
            double price = 0;
            // flag starts true and any unselected item clears it, so an empty list gives price 0
            // with the checkbox checked. Example: num 2 at prive 9.5 selected and num 1 at prive 3
            // unselected give price 19.0 and flag false.
            boolean flag = true;//标志是否全选
            for (int i = 0; i < list.size(); i++) {
                ShopBean bean = list.get(i);
                if (bean.isSelecte())
                    price += bean.getNum() * bean.getPrive();
                else
                    flag = false;
            }
            // The values travel in a Bundle inside a pooled Message, so the worker thread never
            // writes to the views itself.
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putDouble("price", price);
            bundle.putBoolean("is_all_selecter", flag);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    double value = bundle.getDouble("price");
                    boolean isFlag = bundle.getBoolean("is_all_selecter", false);
                    isQuanxuan.setChecked(isFlag);
                    // Shows the double rounded to cents, so 17 appears as "17.0" and 3 × 19.9 as
                    // "59.7". The same text is passed on as the order price in case 4.
                    priceTv.setText(String.valueOf(Math.round(value * 100) / 100.0));
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    Toast.makeText(CarShopActivity.this, getString(R.string.qingxuanzeshangpin), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    ShopContainerBean shopContainerBean = new ShopContainerBean();
                    shopContainerBean.setList(mList);
                    Intent intent = new Intent(CarShopActivity.this, ConfirmationOrderActivity.class);
                    // Together with the existing count and id string, the order screen receives
                    // the selected beans wrapped in a ShopContainerBean under "data".
                    intent.putExtra("price", priceTv.getText());
                    intent.putExtra("num", numCount);
                    intent.putExtra("parms", parms);
                    intent.putExtra("data", shopContainerBean);
                    startActivity(intent);
                    break;
                case 5:
                    Toast.makeText(CarShopActivity.this, getString(R.string.qingxuanzeshangpin), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Redraws the rows first, for items changed elsewhere, then recomputes the total and the
     * select-all state on a background thread.
     */
    class NotifyBroastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            new Thread(priceRunnable).start();
        }
    }

}

/*
 * Shows the user's orders as one tab per entry of a string-array resource, each a MyOrderFragment
 * given its tab index as a type argument, and opens on the tab index passed in the intent. While
 * resumed it listens on a local broadcast for cancel, delete or confirm-receipt requests that
 * carry an OrderBean. Each request shows a confirmation dialog and posts the change; a response
 * then sends a global ORDER_ACTION broadcast so the fragments reload. The receiver is registered
 * in onResume and removed in onPause, so requests sent while the screen is paused are not handled.
 */
package com.melbevik.baseshop.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.MyOrderFragmentAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.fragment.MyOrderFragment;
import com.melbevik.baseshop.news.mainactivity.Contont;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * Senders must add an int status extra holding a Contont order code and a Serializable
     * OrderBean under "data".
     */
    public static final String ORDER_ACTION_MESSAGE = "com.gh.order_aciont_message";//取消订单,删除订单，确认收货广播

    private TabLayout mTablayout;
    private ViewPager mVp;
    /**
     * The starting tab, read from the intent in initView with a default of 0.
     */
    private int index = 0;//选中的fragmen页面
    private OrderBroadcastRecevier recevier;


    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.my_order_layout);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.user_myorder);
        mTablayout = (TabLayout) findViewById(R.id.my_order_layout_tablayout);
        mVp = (ViewPager) findViewById(R.id.my_order_layout_viewpager);
        // Read before initMyView, which selects this page only after the adapter is attached.
        index = getIntent().getIntExtra(Contont.ACTIVITY_DATA_ACTION, 0);
        initMyView();
    }

    private void initMyView() {
        mTablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.main_tab_selecter_color));
        mTablayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.main_tab_normal_color),
                ContextCompat.getColor(this, R.color.main_tab_selecter_color));
        String[] tabs = getResources().getStringArray(R.array.my_order_tab_text);
        List<Fragment> lists = new ArrayList<>();
        // Tab i gets type i, so each fragment's list follows the order of the string array.
        for (int i = 0; i < tabs.length; i++) {
            MyOrderFragment myOrderFragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            myOrderFragment.setArguments(bundle);
            lists.add(myOrderFragment);
        }
        MyOrderFragmentAdapter adapter = new MyOrderFragmentAdapter(getSupportFragmentManager(), lists, tabs);
        mVp.setAdapter(adapter);
        // setupWithViewPager takes the tab titles from the adapter; setCurrentItem comes after it
        // so the indicator follows the chosen page.
        mTablayout.setupWithViewPager(mVp);
        mVp.setCurrentItem(index);
        // Keeps up to five pages on each side alive, so the fragments are not recreated when the
        // user switches tabs.
        mVp.setOffscreenPageLimit(5);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(ORDER_ACTION_MESSAGE);
        // A new receiver is created on every resume, and onPause unregisters the current one, so
        // each register call is matched by one unregister.
        recevier = new OrderBroadcastRecevier();
        LocalBroadcastManager.getInstance(this).registerReceiver(recevier, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recevier != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(recevier);
        }
    }

    @Override
    protected void onBaseClick(View v) {

    }

    /**
     * 接收订单状态改变的广播
     */
    class OrderBroadcastRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status defaults to -1, which matches no case; a missing OrderBean returns
            // before any dialog is shown.
            int status = intent.getIntExtra("status", -1);
            OrderBean orderBean = (OrderBean) intent.getSerializableExtra("data");
            if (orderBean == null) {
                return;
            }
            // Status codes other than these three are ignored.
            switch (status) {
                case Contont.CANCEL_ORDER://取消订单
                    cancelOrder(orderBean);
                    break;
                case Contont.DELETE_ORDER://删除订单
                    deleteOrder(orderBean);
                    break;
                case Contont.CONFIMATION_ORDER://确认收货
                    confimation(orderBean);
                    break;
            }
        }
    }

    /**
     * 确认收货
     *
     * @param orderBean 订单的bean
     */
    private void confimation(OrderBean orderBean) {
        // Only after the user confirms does it post the user id, the order id and status "3" to
        // the status endpoint.
        new AlertDialog.Builder(this)
                .setMessage("请确认已经收到货物后再点击确定按钮")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidNetworking.post(Contact.CHANGE_ORDER_STATUE)
                                .addBodyParameter("mid", PreferenceUtil.getUserId(MyOrderActivity.this.getApplicationContext()))
                                .addBodyParameter("oid", orderBean.getId())
                                .addBodyParameter("status", "3")
                                .build().getAsJSONObject(new JSONObjectRequestListener() {
                                                                       @Override
                                                                       public void onResponse(JSONObject response) {
                                                                           Logg.i("确认收货:" + response.toString());
                                                                           // The response body is only logged, so any response
                                                                           // that arrives sends the refresh broadcast; only
                                                                           // onError shows the failure toast.
                                                                           MyOrderActivity.this.sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                                                                       }

                                                                       @Override
                                                                       public void onError(ANError anError) {
                                                                           Logg.i("确认收货anError:" + anError.toString());
                                                                           Toast.makeText(MyOrderActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
                                                                       }
                                                                   }

                        );
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();

    }

    /**
     * 删除订单
     *
     * @param orderBean 订单的bean
     */
    private void deleteOrder(OrderBean orderBean) {
        // Sends only the order id, without the user id that confirming receipt sends.
        new AlertDialog.Builder(this)
                .setMessage("是否删除订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidNetworking.post(Contact.ORDER_DELETE)
                                .addBodyParameter("oid", orderBean.getId())
                                .build().getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // As with confirmation, any response that arrives triggers the
                                // list refresh; the body is only logged.
                                Logg.i("删除订单:" + response.toString());
                                //通知订单刷新
                                MyOrderActivity.this.sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                            }

                            @Override
                            public void onError(ANError anError) {
                                Logg.i("删除订单anError:" + anError.toString());
                                Toast.makeText(MyOrderActivity.this, "删除订单失败", Toast.LENGTH_SHORT).show();
                            }
                        });


                    }
                })
                .setNegativeButton("取消", null)
                .create().show();


    }

    /**
     * 取消订单
     *
     * @param orderBean 订单的bean
     */
    private void cancelOrder(OrderBean orderBean) {
        // Like deletion, posts just the order id once confirmed; the dialog's negative button
        // closes it without a request.
        new AlertDialog.Builder(this)
                .setMessage("是否取消订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidNetworking.post(Contact.ORDER_CANCEL)
                                .addBodyParameter("oid", orderBean.getId())
                                .build().getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Any response that arrives refreshes the fragments; network
                                // failures only show the cancel-failed toast.
                                Logg.i("取消订单:" + response.toString());
                                //通知订单刷新
                                MyOrderActivity.this.sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                            }

                            @Override
                            public void onError(ANError anError) {
                                Logg.i("取消订单anError:" + anError.toString());
                                Toast.makeText(MyOrderActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();

    }
}

/*
 * Shows the current user's orders for one status tab, chosen by the "type" argument, and switches
 * between a list of orders and an empty state made of a header and a grid of placeholder items.
 * getData builds a request URL from the stored user id and a status constant and fetches a JSON
 * array. It then parses the array on a new thread into orderBeans and messages mHanlder, which
 * gives the list to the adapter and picks which of the two recycler views is visible. A pull on
 * either view, or a broadcast with ORDER_ACTION, runs getData again, and tapping an order opens
 * OrderDetailsActivity.
 */
package com.melbevik.baseshop.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.OrderDetailsActivity;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.adapter.MyOrderAdapter;
import com.melbevik.baseshop.news.adapter.MyOrderEmptyAdapter;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.bean.ShopBean;
import com.melbevik.baseshop.news.mainactivity.Contont;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的订单Fragment
 */

public class MyOrderFragment extends Fragment implements XRecyclerView.LoadingListener
        , BaseRecyclerAdapter.OnItemClickListener {
    /**
     * An intent with this action reaches ReferchBoradcastReceiver while it is registered, and that
     * reloads the orders.
     */
    public static final String ORDER_ACTION = "com.gh.order_fragment_refresh";
    private int type = 0;//0全部 1待付款 2待发货（支付成功） 3待收货 4待评价
    private XXRecyclerView mRecyclerview;
    private MyOrderAdapter dataAdapter;
    /**
     * The parse thread in getData replaces this list as a whole and the handler reads it on the
     * main thread; it stays null until the first response has been parsed.
     */
    private List<OrderBean> orderBeans;//数据源

    private XXRecyclerView emptyRecyclerView;//空所展示类
    private MyOrderEmptyAdapter emptyAdapter;
    /**
     * Built once in initView; initEmptyHeadView fills in its image and text each time the empty
     * state is shown.
     */
    private View emptyHeadView;

    private ReferchBoradcastReceiver receiver;

    /**
     * Binds to the looper of the thread that builds the fragment. It ignores msg.what and shows
     * whatever orderBeans holds, or the empty view when it holds no order, doing nothing before
     * initView has made the adapter or after the fragment has left its activity.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dataAdapter != null && isAdded()) {
                dataAdapter.setData(orderBeans);
                if (orderBeans.isEmpty()) {
                    initEmptyHeadView();
                    setEmptyAdapter();
                } else {
                    setDataAdapter();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so without a "type" entry, and likewise
            // without arguments, the fragment shows the all-orders tab.
            type = bundle.getInt("type");
        }

        View view = inflater.inflate(R.layout.my_order_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerview = view.findViewById(R.id.my_order_fragment_recyclerview);
        emptyRecyclerView = view.findViewById(R.id.my_order_fragment_empty_recyclerview);

        dataAdapter = new MyOrderAdapter();

        mRecyclerview.setLoadingListener(this);
        // Only pull-to-refresh is enabled, and each request loads the whole order list for the tab
        // at once.
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setAdapter(dataAdapter);

        dataAdapter.setOnItemClickListener(this);

        emptyAdapter = new MyOrderEmptyAdapter();
        emptyRecyclerView.setAdapter(emptyAdapter);
        // The empty state lays out its placeholder items in a two-column grid.
        emptyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        emptyRecyclerView.setLoadingMoreEnabled(false);//不允许加载更多
        // Pulling on the empty view also reloads, so the user can leave the empty state once
        // orders exist.
        emptyRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        emptyHeadView = LayoutInflater.from(getContext()).inflate(R.layout.my_order_empty_headview, mRecyclerview, false);
        emptyRecyclerView.addHeaderView(emptyHeadView);

        // The first load starts as soon as both views and adapters exist, which the handler needs
        // before it can show anything.
        getData();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The bean goes into the intent as extra "data"; putExtra only takes it because OrderBean
        // is Serializable or Parcelable.
        OrderBean bean = dataAdapter.getItem(position);
        Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
        intent.putExtra("data", bean);
        startActivity(intent);
    }

    private void getData() {

        String uid = PreferenceUtil.getUserId(getContext());

        // Only "&" separators are added, so the parameters follow whatever ORDER_LIST already
        // holds: ORDER_LIST + "&id=" + uid + "&status=" + status.
        String url = Contact.ORDER_LIST.concat("&id=").concat(uid);
        // Types 0 to 4 each map to one Contont status constant; any other type leaves the URL
        // without a status parameter.
        switch (type) {
            case 0:
                url = url.concat("&status=").concat(String.valueOf(Contont.ORDER_QUANBU));
                break;
            case 1:
                url = url.concat("&status=").concat(String.valueOf(Contont.ORDER_DAIFUKUAN));
                break;
            case 2:
                url = url.concat("&status=").concat(String.valueOf(Contont.ORDER_DAIFAHUO));
                break;
            case 3:
                url = url.concat("&status=").concat(String.valueOf(Contont.ORDER_DAISHOUHUO));
                break;
            case 4:
                url = url.concat("&status=").concat(String.valueOf(Contont.ORDER_YIWANCHENG));
                break;

        }

        AndroidNetworking.get(url).build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Logg.i("TAG", "我的订单:" + response.toString());
                        // Stops the pull indicators before parsing, so they end even while parsing
                        // is still running.
                        mRecyclerview.refreshComplete();
                        emptyRecyclerView.refreshComplete();
                        // Parsing runs off the main thread, and its result reaches the views only
                        // through the handler message, whose what value of 1 the handler ignores.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                orderBeans = JsonUtil.parseOrderList(response);
                                mHanlder.sendEmptyMessage(1);
                            }
                        }.start();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the indicators stop, orderBeans keeps its old value and
                        // neither view is switched.
                        mRecyclerview.refreshComplete();
                        emptyRecyclerView.refreshComplete();
                        Logg.i("TAG", "我的订单anError:" + anError.toString());
                    }
                });
    }

    /**
     * Any intent that matches the filter registered in onResume triggers a full reload.
     */
    class ReferchBoradcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }


    private void initEmptyHeadView() {
        ImageView imageView = emptyHeadView.findViewById(R.id.my_order_head_empty_iv);
        TextView textView = emptyHeadView.findViewById(R.id.my_order_head_empty_text);
        // type indexes my_order_tab_text directly, so the array needs an entry for each tab value
        // used.
        String[] strings = getResources().getStringArray(R.array.my_order_tab_text);

        String text = strings[type];
        // Cases 2 and 3 leave this default alone, so both of those tabs show the daifahuo_big
        // image.
        int res = R.mipmap.daifahuo_big;

        switch (type) {
            case 0:
                res = R.mipmap.quanbudingdan_big;
                break;
            case 1:
                res = R.mipmap.daifukuan_big;
                break;
            case 2://待发货

                break;
            case 3://待收货

                break;
            case 4:
                res = R.mipmap.daipingjia_big;
                break;
            default:
                res = R.mipmap.quanbudingdan_big;
                break;
        }

        imageView.setImageResource(res);
        // The message is the tab name placed between two string resources.
        textView.setText(getString(R.string.ninhaimeiyou) + text + getString(R.string.dingdan));
    }

    /**
     * Shows the order list and ends the empty view's refresh indicator, since a pull on that view
     * may have started this load.
     */
    private void setDataAdapter() {
        mRecyclerview.setVisibility(View.VISIBLE);
        emptyRecyclerView.setVisibility(View.GONE);
        emptyRecyclerView.refreshComplete();
    }


    /**
     * Each switch to the empty state refills the placeholder grid and ends the list's refresh
     * indicator.
     */
    private void setEmptyAdapter() {
        mRecyclerview.setVisibility(View.GONE);
        emptyRecyclerView.setVisibility(View.VISIBLE);
        addGuangGaojia();
        mRecyclerview.refreshComplete();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void addGuangGaojia() {

        List<ShopBean> list = new ArrayList<>();

        // Twenty ShopBeans are made with their default contents, so the placeholders show whatever
        // the adapter draws for an empty bean.
        for (int i = 0; i < 20; i++) {
            ShopBean bean = new ShopBean();
            list.add(bean);
        }

        emptyAdapter.setData(list);

    }

    @Override
    public void onResume() {
        super.onResume();
        // register only once; onDestroy unregisters the single receiver
        if (receiver == null) {
            receiver = new ReferchBoradcastReceiver();
            IntentFilter filter = new IntentFilter(ORDER_ACTION);
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * The receiver stays registered from the first onResume until onDestroy, so broadcasts that
     * arrive while the fragment is paused also reload.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}

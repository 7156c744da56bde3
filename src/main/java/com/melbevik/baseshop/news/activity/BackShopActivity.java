/*
 * Lists the current user's return and refund orders, fetched by user id. The list reloads on every
 * resume and on pull-to-refresh. Tapping a row opens that order in OrderDetailsActivity.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.adapter.MyOrderAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.XXRecyclerView;

import java.util.List;

import org.json.JSONArray;

public class BackShopActivity extends BaseActivity implements XRecyclerView.LoadingListener, BaseRecyclerAdapter.OnItemClickListener {

    private XXRecyclerView mRecyclerview;
    private MyOrderAdapter dataAdapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_back_shop);
    }

    @Override
    protected void initView() {
        setTopBarTitle("我的订单");
        mRecyclerview = (XXRecyclerView) findViewById(R.id.my_order_fragment_recyclerview);
        dataAdapter = new MyOrderAdapter();
        mRecyclerview.setLoadingListener(this);
        // Only pull-to-refresh is used. The whole list comes back in one request, which is why
        // onLoadMore is empty.
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load is skipped until initView has created the adapter, because the reply writes
        // into it. After that, each return to this screen fetches the list again.
        if (null != dataAdapter) {
            getData();
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.ORDER_BACK_SHOP)
                .addBodyParameter("id", PreferenceUtil.getUserId(this))
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // refreshComplete runs on both the success and error paths, so the pull
                        // spinner always stops. On error the rows already shown stay.
                        mRecyclerview.refreshComplete();
                        Logg.i("退换货列表:" + response.toString());
                        List<OrderBean> list = JsonUtil.parseBackShopList(response);
                        dataAdapter.setData(list);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("退换货列表anError:" + anError.toString());
                        mRecyclerview.refreshComplete();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The whole tapped OrderBean is passed under the "data" key, the same key the refund
        // screens read.
        OrderBean orderBean = dataAdapter.getItem(position);
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("data", orderBean);
        startActivity(intent);
    }
}

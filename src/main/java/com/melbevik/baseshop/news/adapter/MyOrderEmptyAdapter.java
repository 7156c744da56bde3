/*
 * Adapter for the empty-orders view: each row inflates my_order_empty_item_layout and binding sets
 * nothing. The ShopBean type parameter is never read here.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.ShopBean;

/**
 * 空订单
 */
public class MyOrderEmptyAdapter extends BaseRecyclerAdapter<ShopBean> {

    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = getItemLayoutId(parent, R.layout.my_order_empty_item_layout);

        return new MyOrderEmptyAdapter.ViewHolder(itemLayoutView);
    }

    /**
     * Nothing to bind; row content comes entirely from the layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
        }
    }
}

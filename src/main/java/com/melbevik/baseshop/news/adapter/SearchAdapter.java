/*
 * Adapter for search history rows: each row inflates search_layout_item and binding sets nothing.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;

/**
 * 搜索记录适配器
 */

public class SearchAdapter extends BaseRecyclerAdapter<String> {
    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = getItemLayoutId(parent, R.layout.search_layout_item);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public int getItemCount() {
        // Fixed at 10 whatever data the base class holds, so ten copies of the row always appear.
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class ViewHolder extends BaseRecyclerViewHolder{

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

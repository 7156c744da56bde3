/*
 * Creates one row from the single-item layout for each GoodsBean, but binds nothing into it. Each
 * row shows the layout's default content, and the item count comes from the base class list.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.GoodsBean;

public class MainMainAdapter extends BaseRecyclerAdapter<GoodsBean> {
    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so its root layout params from XML are not
        // applied.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_main_single, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class ViewHolder extends BaseRecyclerAdapter<GoodsBean>.BaseRecyclerViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

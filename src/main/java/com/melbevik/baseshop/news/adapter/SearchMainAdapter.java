/*
 * Shows 20 rows of item_main_item regardless of data and binds nothing. The base class is used
 * without a type argument.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;

public class SearchMainAdapter extends BaseRecyclerAdapter {

    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 20;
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

/*
 * Shows the address row layout once for each string in the list, but onBindViewHolder writes
 * nothing into the rows. Every row therefore shows the layout's default content, and the strings
 * only set how many rows there are.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;

import java.util.List;

public class AddressListAdapter1 extends RecyclerView.Adapter {

    /**
     * Keeps a reference to the caller's list instead of copying it, then redraws everything.
     */
    public void setData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list, before setData has been called, shows no rows.
        return mList == null ? 0 : mList.size();

    }

    private List<String> mList = null;

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

}

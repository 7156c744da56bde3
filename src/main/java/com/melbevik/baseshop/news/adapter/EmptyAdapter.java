/*
 * Always shows exactly one row, inflated from the empty placeholder layout, with nothing bound
 * into it. It can be swapped into a RecyclerView in place of a data adapter to show an empty
 * state.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;

public class EmptyAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmtyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.empty_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 1 whatever the data, so the placeholder appears once.
        return 1;
    }

    class EmtyHolder extends RecyclerView.ViewHolder {

        public EmtyHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Gives each message row a MessageLineView whose type depends on where the row sits in the list.
 * Only the line type is set during binding; no MessageBean fields are written into the row.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.MessageBean;
import com.melbevik.baseshop.news.view.MessageLineView;

public class MessageAdapter extends BaseRecyclerAdapter<MessageBean> {
    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View v = getItemLayoutId(parent, R.layout.message_item_layout);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // With three items the types are 0, 1, 2. A single item gets 0, because the first-row
        // check comes before the last-row check.
        if (position == 0) {
            holder1.lineView.setType(0);
        } else if (position == getItemCount() - 1) {
            holder1.lineView.setType(2);
        } else {
            holder1.lineView.setType(1);
        }

    }

    class ViewHolder extends BaseRecyclerAdapter<MessageBean>.BaseRecyclerViewHolder {

        MessageLineView lineView;

        ViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.message_item_lineview);
        }
    }

}

/*
 * Feeds the goods of one order into the nested ListView of a MyOrderAdapter row, showing title,
 * market price, quantity and thumbnail. Instead of the ListView's convertView, it reuses child
 * holders kept in the parent ViewHolder and indexed by position, so they survive while the outer
 * row is rebound to other orders.
 */
package com.melbevik.baseshop.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.utils.GlideUtils;

import java.util.List;

public class MyOrderItemAdapter extends BaseAdapter {

    private List<GoodsBean> mList = null;

    private MyOrderAdapter.ViewHolder parentViewHolder;

    /**
     * Replaces the list by reference; null is allowed and gives a count of 0. notifyDataSetChanged
     * makes the ListView ask for its rows again.
     */
    public void setData(List<GoodsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public MyOrderItemAdapter(MyOrderAdapter.ViewHolder parentViewHolder) {
        this.parentViewHolder = parentViewHolder;
    }

    @Override
    public int getCount() {
        return mList == null ? 0:mList.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder viewHolder;
        List<OrderItemViewHolder> itemViewHolder = parentViewHolder.getItemViewHolder();
        // A position with no cached holder throws, and the catch inflates a new row and appends
        // it: with 2 cached holders, getView(2) adds a third at index 2.
        try {
            viewHolder = itemViewHolder.get(position);
        }catch (IndexOutOfBoundsException e){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_item_layout,parent,false);
            viewHolder = new OrderItemViewHolder(convertView);
            itemViewHolder.add(viewHolder);
        }

        GoodsBean item = getItem(position);
        viewHolder.titleTv.setText(item.getTitle());
        viewHolder.priceTv.setText(item.getMarketprice());
        viewHolder.numTv.setText("×"+item.getNum());
        GlideUtils.openImage(viewHolder.imageView.getContext().getApplicationContext(),item.getThumb(),viewHolder.imageView);
        // Returns the cached holder's view; the convertView argument is not reused.
        return viewHolder.itemView;
    }

    /**
     * Plain holder that looks up the four child views of one goods row once.
     */
    public class OrderItemViewHolder {
        View itemView;
        ImageView imageView;
        TextView titleTv;
        TextView priceTv;
        TextView numTv;

        OrderItemViewHolder(View itemView) {
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.order_item_item_iv);
            titleTv = (TextView) itemView.findViewById(R.id.order_item_item_name);
            priceTv = (TextView) itemView.findViewById(R.id.order_item_item_price);
            numTv = (TextView) itemView.findViewById(R.id.order_item_item_count);
        }
    }
}

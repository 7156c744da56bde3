/*
 * A ListView/GridView adapter that shows order goods, one row per GoodsBean, with a thumbnail,
 * title, market price and quantity. Each row view stores its OrderItemViewHolder in its tag.
 * getView inflates and tags a holder only when there is no convertView; otherwise it reads the
 * holder back from the tag, so lookups by id happen once per view.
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

public class AssessOrderItemAdapter extends BaseAdapter {

    private List<GoodsBean> mList = null;

    /**
     * Stores the list by reference and asks the attached list view to redraw.
     */
    public void setData(List<GoodsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.order_item_item_layout, parent, false);
            holder = new OrderItemViewHolder(convertView);
        } else {
            holder = (OrderItemViewHolder) convertView.getTag();
        }
        GoodsBean item = getItem(position);
        holder.titleTv.setText(item.getTitle());
        holder.priceTv.setText(item.getMarketprice());
        // The quantity is shown with a multiplication sign in front. For example, a num of 3
        // displays as "×3".
        holder.numTv.setText("×" + item.getNum());
        // The application context is passed to Glide so that image loading is not tied to the
        // activity's context.
        GlideUtils.openImage(holder.imageView.getContext().getApplicationContext(), item.getThumb(), holder.imageView);
        return convertView;
    }

    public class OrderItemViewHolder {
        View itemView;
        ImageView imageView;
        TextView titleTv;
        TextView priceTv;
        TextView numTv;

        OrderItemViewHolder(View v) {
            itemView = v;
            imageView = itemView.findViewById(R.id.order_item_item_iv);
            titleTv = itemView.findViewById(R.id.order_item_item_name);
            priceTv = itemView.findViewById(R.id.order_item_item_price);
            numTv = itemView.findViewById(R.id.order_item_item_count);
            // Storing the holder in the tag is what lets the convertView branch in getView find it
            // again.
            itemView.setTag(this);
        }
    }
}

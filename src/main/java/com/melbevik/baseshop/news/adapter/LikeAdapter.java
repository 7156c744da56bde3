/*
 * Shows recommended goods in a RecyclerView. Each row has a thumbnail, a title, the market price
 * and a struck-through product price. Row clicks come from the base class, and onBindViewHolder
 * updates the click position together with the data.
 */
package com.melbevik.baseshop.news.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.utils.GlideUtils;

public class LikeAdapter extends BaseRecyclerAdapter<GoodsBean> {
    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_like, parent, false);
        return new LikeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LikeViewHolder h = (LikeViewHolder) holder;
        final GoodsBean bean = getItem(position);
        // Keeps the row click in step with the recycled holder's new position.
        h.itemClick.setPosition(position);
        h.title.setText(bean.getTitle());
        h.price.setText(bean.getMarketprice());
        h.price_h.setText(bean.getProductprice());
        // Glide gets the application context, as in AssessOrderItemAdapter.
        GlideUtils.openImage(h.iv.getContext().getApplicationContext(), bean.getThumb(), h.iv);
    }

    class LikeViewHolder extends BaseRecyclerAdapter<GoodsBean>.BaseRecyclerViewHolder {

        ImageView iv;
        TextView title;
        TextView price;
        TextView price_h;

        LikeViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.id_item_like_image);
            title = itemView.findViewById(R.id.id_item_like_title);
            price = itemView.findViewById(R.id.id_item_like_price);
            price_h = itemView.findViewById(R.id.id_item_like_price__huadiao);
            // The strike-through flag is ORed into the existing paint flags and set once per
            // holder, so it stays on across rebinds.
            price_h.getPaint().setFlags(price_h.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}

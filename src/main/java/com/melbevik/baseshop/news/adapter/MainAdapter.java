/*
 * Shows goods in RecyclerView rows built from the horizontal tab-item layout. Each bind writes the
 * market price, the struck-through product price, the title and the thumbnail, then updates the
 * base class click position. Items are stored and clicks dispatched by BaseRecyclerAdapter; this
 * class only chooses the layout and fills the views.
 */
package com.melbevik.baseshop.news.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.utils.GlideUtils;

import java.util.List;

public class MainAdapter extends BaseRecyclerAdapter<GoodsBean> {


    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View v = getItemLayoutId(parent, R.layout.main_tab_item_horizontal);
        return new HorizontalViewHolder(v);
    }

    /**
     * Only delegates to the base class, so the list is kept by reference and every row redraws.
     */
    @Override
    public void setData(List<GoodsBean> list) {
        super.setData(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalViewHolder horizontalViewHolder = (HorizontalViewHolder) holder;
        GoodsBean goodsBean = getItem(position);
        horizontalViewHolder.priceTv.setText(goodsBean.getMarketprice());
        horizontalViewHolder.preceTv2.setText(goodsBean.getProductprice());
        horizontalViewHolder.contentTv.setText(goodsBean.getTitle());
        // Unlike LikeAdapter, this passes the ImageView's own context to Glide rather than the
        // application context.
        GlideUtils.openImage(horizontalViewHolder.iv.getContext(), goodsBean.getThumb(),
                horizontalViewHolder.iv);
        // Without this, a recycled holder would report the position of the item it showed before.
        horizontalViewHolder.itemClick.setPosition(position);
    }

    class HorizontalViewHolder extends BaseRecyclerAdapter<GoodsBean>.BaseRecyclerViewHolder {

        ImageView iv;
        TextView contentTv;
        TextView priceTv;
        TextView preceTv2;

        HorizontalViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.main_tab_item_horizontal_iv1);
            contentTv = itemView.findViewById(R.id.main_tab_item_text1);
            priceTv = itemView.findViewById(R.id.main_tab_item_price1);
            preceTv2 = itemView.findViewById(R.id.main_tab_item_price3);
            // setFlags replaces the paint's flags with the strike-through flag alone instead of
            // adding it to the current ones.
            preceTv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    class VerticalViewHolder extends BaseRecyclerAdapter<GoodsBean>.BaseRecyclerViewHolder {

        VerticalViewHolder(View itemView) {
            super(itemView);
        }

    }

}

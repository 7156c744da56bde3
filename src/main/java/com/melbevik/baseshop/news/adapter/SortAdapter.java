/*
 * Shows a category screen built from one flat list of SortBean items, where each item's type field
 * picks both its layout and its width in a grid. Type 1 is a full-width header image, type 2 a
 * full-width title, and type 3 a content cell with an image and a name. getItemViewType,
 * onCreateBaseHolder, onBindViewHolder and the span lookup installed in onAttachedToRecyclerView
 * all switch on the same three values, so a new type has to be added to every one of them.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.SortBean;
import com.melbevik.baseshop.news.utils.GlideUtils;

public class SortAdapter extends BaseRecyclerAdapter<SortBean> {


    @Override
    public int getItemViewType(int position) {
        // The item's own type field is the view type, so RecyclerView only reuses a holder for
        // items of the same type.
        return getItem(position).type;
    }

    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new HeadImageHolder(getItemLayoutId(parent, R.layout.layout_item_sort_image_item));
            case 2:
                return new TitleHolder(getItemLayoutId(parent, R.layout.layout_item_sort_title_item));
            case 3:
                return new ContentHolder(getItemLayoutId(parent, R.layout.layout_item_sort_content_item));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortBean sortBean = getItem(position);
        int type = getItemViewType(position);
        // The holder was created for this same type, so each cast matches the class built in
        // onCreateBaseHolder.
        switch (type) {
            case 1:
                HeadImageHolder imageHolder = (HeadImageHolder) holder;
                GlideUtils.openMainHorizontal(imageHolder.iv.getContext().getApplicationContext(), sortBean.getThumb2(), imageHolder.iv);
                // The position is stored on every bind because a recycled holder ends up showing a
                // different item.
                imageHolder.itemClick.setPosition(position);
                break;
            case 2:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.titleTv.setText(sortBean.getTitle());
                titleHolder.itemClick.setPosition(position);
                break;
            case 3:
                ContentHolder contentHolder = (ContentHolder) holder;
                GlideUtils.openImage(contentHolder.iv.getContext().getApplicationContext(), sortBean.getThumb(), contentHolder.iv);
                contentHolder.nameTv.setText(sortBean.getTitle());
                contentHolder.itemClick.setPosition(position);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The lookup is only installed when a GridLayoutManager is already set when the adapter is
        // attached, so the layout manager must be set on the RecyclerView before this adapter.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) lm);
            final int spanCount = gridManager.getSpanCount();

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a header or title takes all 3 columns and sits alone
                    // on its row, while content items fill rows three at a time.
                    switch (getItem(position).type) {
                        case 1:
                        case 2:
                            return spanCount;
                        case 3:
                            return 1;
                    }
                    return 0;
                }
            });
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ContentHolder extends BaseRecyclerViewHolder {

        ImageView iv;
        TextView nameTv;

        ContentHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.id_item_layout_sort_content_image);
            nameTv = view.findViewById(R.id.id_item_layout_sort_content_content);
        }
    }

    class TitleHolder extends BaseRecyclerViewHolder {
        TextView titleTv;

        TitleHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.id_item_layout_sort_title);
        }
    }

    class HeadImageHolder extends BaseRecyclerViewHolder {

        ImageView iv;

        HeadImageHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.id_item_layout_sort_headimage);
        }
    }
}

/*
 * Draws a shipment tracking list in which the first entry uses a "top" layout and every later
 * entry uses a "content" layout. Each entry shows the date, the hour and minute, and the station
 * text from its ExpressAddressBean. Content rows keep their TextViews in a ViewHolder stored in
 * the view's tag. When a recycled view turns out to be a top-layout view, its lookups come back
 * null, so a fresh content view is inflated instead.
 */
package com.melbevik.baseshop.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.MyBaseAdapter;
import com.melbevik.baseshop.news.bean.ExpressAddressBean;

public class ExpressAdapter extends MyBaseAdapter<ExpressAddressBean> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ExpressAddressBean item = getItem(position);
        View v;
        TextView time;
        TextView date;
        TextView content;
        // The first row is inflated fresh on every call and never reuses convertView, so it always
        // gets the top layout.
        if (position == 0) {//第一个
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_express_details_top, null);
            time = v.findViewById(R.id.id_item_express_details_time);
            date = v.findViewById(R.id.id_item_express_details_date);
            content = v.findViewById(R.id.id_item_express_details_content);
        } else {
            v = convertView;
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_express_details_content, null);
            }
            ViewHolder holder = getHolder(v);
            // A recycled top-layout view has no content-layout ids, so getHolder gives a holder
            // with null fields. A new content view is inflated in that case.
            if (holder.timeTextView == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_express_details_content, null);
                holder = getHolder(v);
            }
            time = holder.timeTextView;
            date = holder.dateTextView;
            content = holder.contentTextView;
        }
        // For example, "<date> 14:05:30" shows "<date>" in the date view and "14:05" in the time
        // view; the seconds are dropped.
        String[] strs = item.getAcceptTime().split(" ");//"date time", time as HH:mm:ss
        try {
            date.setText(strs[0]);
            String[] s = strs[1].split(":");
            time.setText(s[0] + ":" + s[1]);
        } catch (IndexOutOfBoundsException e) {
        }
        content.setText(item.getAcceptStation());
        return v;
    }

    private ViewHolder getHolder(View v) {
        // Reuses a tagged holder if there is one. Otherwise it builds one, and the ViewHolder
        // constructor tags the view with it.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            holder = new ViewHolder(v);
        }
        return holder;
    }

    class ViewHolder {
        TextView timeTextView;
        TextView dateTextView;
        TextView contentTextView;

        ViewHolder(View v) {
            timeTextView = v.findViewById(R.id.id_item_express_details_content_time);
            dateTextView = v.findViewById(R.id.id_item_express_details_content_date);
            contentTextView = v.findViewById(R.id.id_item_express_details_content_content);
            v.setTag(this);
        }
    }
}

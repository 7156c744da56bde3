/*
 * A PagerAdapter whose pages are ready-made Views supplied by the caller. Each page is added to
 * the pager when shown and removed when destroyed, and the View itself serves as the page's key
 * object.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FlowPageAdapter extends PagerAdapter {

    private List<View> images;

    public void setData(List<View> list) {
        images = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that still has a parent makes ViewGroup.addView throw, so each view in the list
        // must be free when its page is created.
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the same View object it added.
        return view == object;
    }
}

/*
 * Scroll listener that turns the on-screen vertical position of a header view into a title-bar
 * alpha between 0 and 255. It reports the alpha through RecyclerViewOnScrollListener on every
 * scroll event. The location array is reused on each call, and topbarAlpha keeps its last value
 * between events.
 */
package com.melbevik.baseshop.news.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyRecyclerViewOnScroll extends RecyclerView.OnScrollListener {

    private View headView;
    int[] location = new int[2];
    private int topbarAlpha;
    private RecyclerViewOnScrollListener mListener;

    public MyRecyclerViewOnScroll(View headView, RecyclerViewOnScrollListener mListener) {
        this.headView = headView;
        this.mListener = mListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        headView.getLocationOnScreen(location);
        int top = location[1];
        // At top 0 the alpha is not recomputed. onScrollStop fires only when the last alpha was
        // below 200 and the list is scrolling up (dy negative).
        if (top == 0) {
            if (topbarAlpha - 200 < 0 && dy < 0) {
                mListener.onScrollStop();
            }
        } else {
            // 根据头部位置计算标题栏透明度（0~255）
            topbarAlpha = (0 - top) / 2;
            // Header top at -300px gives 150. Top at -600 gives 300, clamped to 255. A header
            // below the screen top gives a negative value, clamped to 0.
            if (topbarAlpha < 0) {
                topbarAlpha = 0;
            } else if (topbarAlpha > 255) {
                topbarAlpha = 255;
            }
            // Fires on every scroll event, not only when 120 is crossed, so listeners receive
            // repeated onAlpha255 or onAlpha0 calls.
            if (topbarAlpha > 120) {
                mListener.onAlpha255();
            } else {
                mListener.onAlpha0();
            }
            mListener.onScroll(topbarAlpha);
        }
    }

    public interface RecyclerViewOnScrollListener {
        void onScroll(int tAlpha);

        void onAlpha255();

        void onAlpha0();

        void onScrollStop();
    }
}

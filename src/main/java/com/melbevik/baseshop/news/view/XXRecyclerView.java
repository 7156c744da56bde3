/*
 * Gives every instance the same setup whichever constructor is used, since the first two chain
 * into the third.
 */
package com.melbevik.baseshop.news.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.utils.CustomArrowHeader;

/**
 * The app's XRecyclerView: a vertical list unless a caller sets another layout manager, with
 * CustomArrowHeader as its pull-to-refresh header.
 */
public class XXRecyclerView extends XRecyclerView {

    public XXRecyclerView(Context context) {
        this(context, null);
    }

    public XXRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRefreshHeader(new CustomArrowHeader(context));
        // A layout manager given in XML attributes is set while the super constructor runs, so it
        // is kept. Only when there is none is the vertical LinearLayoutManager added.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}

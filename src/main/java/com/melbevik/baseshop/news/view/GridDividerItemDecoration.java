/*
 * Gives each grid cell a share of the gap as item offsets and then paints those offset areas, so
 * the gaps show as coloured lines. Both getItemOffsets and onDraw go through getItemPosition and
 * skip any child whose index is negative, so header and footer rows get neither offset nor paint.
 */
package com.melbevik.baseshop.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Spaces the cells of a grid by spacePx and paints the gaps with color. With includeEdge the
 * outer edges of the grid get the space too; without it only the gaps between cells do.
 * The header and footer rows of an XRecyclerView get no space.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean includeEdge;
    private Paint paint = new Paint();
    /**
     * Reused on every onDraw pass, so drawing allocates nothing per child.
     */
    private Rect bounds = new Rect();

    public GridDividerItemDecoration(int spacePx, int color) {
        this(spacePx, color, false);
    }

    public GridDividerItemDecoration(int spacePx, int color, boolean includeEdge) {
        this.space = spacePx;
        this.includeEdge = includeEdge;
        paint.setColor(color);
    }

    /**
     * The cell's place among the grid's items, or -1 for a row that is not one.
     */
    private int getItemPosition(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && parent instanceof XRecyclerView) {
            return ((XRecyclerView) parent).getContentPosition(position);
        }
        return position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = getItemPosition(view, parent);
        if (position < 0) {
            return;
        }
        // Precondition: the layout manager is a GridLayoutManager, or this cast throws. The column
        // comes from the position alone, so every item is taken to fill exactly one span.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        if (includeEdge) {
            // Each cell gets space·(spanCount+1)/spanCount in all, split so that adjacent cells
            // add up to space. With space 30 and 3 columns: column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, column 2 gets 10 and 30, so each inner gap is 10+20 = 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Without edges each cell gets space·(spanCount−1)/spanCount. With space 30 and 3
            // columns the lefts are 0, 10, 20 and the rights 20, 10, 0, so the outer edges stay 0
            // and each inner gap is 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (getItemPosition(child, parent) < 0) {
                continue;
            }
            // The four rects fill the band between the decorated bounds (offsets plus margins) and
            // the child's own edges: first above, then below, then left and right at the child's
            // height.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), paint);
        }
    }
}

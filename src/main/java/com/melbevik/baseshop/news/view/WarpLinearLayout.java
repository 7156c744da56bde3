/*
 * Measures the children in one pass, breaking to a new row when the next child would pass the
 * available width. onLayout repeats the same break rule against the final width to place them, so
 * both methods must keep the same rule, or the laid-out rows will not match the measured height.
 * Children in a row and the rows themselves are separated by the same 8dp spacing, and gravity
 * only shifts a row horizontally.
 */
package com.melbevik.baseshop.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局: lays its children out left to right and starts a new row when the next one
 * does not fit. setGrivate takes an Android Gravity for each row: Gravity.CENTER_HORIZONTAL (1)
 * centres it, Gravity.RIGHT puts it on the right, anything else on the left.
 */
public class WarpLinearLayout extends ViewGroup {

    private final int spacing;
    private int grivate = Gravity.LEFT;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp truncated to whole pixels, for example 22 at density 2.75.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setGrivate(int grivate) {
        this.grivate = grivate;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width nothing wraps, and all children sit in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int widest = 0;
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The rowWidth > 0 test lets an over-wide first child take a row of its own instead of
            // producing empty rows. For example, with width 100 and children 40, 40 and 30: 40
            // fits, then 40+8+40 = 88 fits, then 88+8+30 = 126 breaks, so the 30 starts row two.
            if (rowWidth > 0 && rowWidth + spacing + child.getMeasuredWidth() > maxWidth) {
                widest = Math.max(widest, rowWidth);
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? spacing : 0) + child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        widest = Math.max(widest, rowWidth);
        height += rowHeight;
        // resolveSize lets an EXACTLY spec override the content size and caps the content size at
        // an AT_MOST limit.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // Finds the children of this row, the same way onMeasure did.
            int end = start;
            int rowWidth = 0;
            int rowHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    // The first visible child of a row is always taken, so end always passes start
                    // and the outer loop advances. GONE children still move end and are skipped
                    // when placed.
                    if (rowWidth > 0 && rowWidth + spacing + child.getMeasuredWidth() > maxWidth) {
                        break;
                    }
                    rowWidth += (rowWidth > 0 ? spacing : 0) + child.getMeasuredWidth();
                    rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                }
                end++;
            }
            // Resolves START and END against the layout direction before masking to the horizontal
            // bits.
            int horizontal = Gravity.getAbsoluteGravity(grivate, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int left = getPaddingLeft();
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += (maxWidth - rowWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += maxWidth - rowWidth;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // Shorter children are centred vertically in their row: a 20px child in a 40px row
                // sits 10px down.
                int childTop = top + (rowHeight - child.getMeasuredHeight()) / 2;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + spacing;
            }
            top += rowHeight + spacing;
            start = end;
        }
    }
}

/*
 * Pull-to-refresh header that caps how far it can be dragged and decides, on release, whether to
 * start refreshing. setVisibleHeight clamps every height to 150dp. releaseAction switches to
 * STATE_REFRESHING when the drag passed mMeasuredHeight. It then animates either back to 0 or to
 * mMeasuredHeight through smoothScrollTo, whose frames go back through the clamped
 * setVisibleHeight.
 */
package com.melbevik.baseshop.news.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

public class CustomArrowHeader extends ArrowRefreshHeader {
    public CustomArrowHeader(Context context) {
        super(context);
    }

    public CustomArrowHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibleHeight(int height) {
        // 下拉高度最多 150dp
        int customHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getContext().getResources().getDisplayMetrics());
        // On a screen with density 3, 150dp is 450px, so a drag reporting 600 is set to 450, while
        // 300 passes through unchanged.
        super.setVisibleHeight(height > customHeight ? customHeight : height);
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        // Only a state below STATE_REFRESHING can switch. A release during an ongoing refresh
        // therefore leaves the header at its refresh height and returns false.
        if (getVisibleHeight() > mMeasuredHeight && getState() < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }

        if (getState() != STATE_REFRESHING) {
            smoothScrollTo(0);
        }

        if (getState() == STATE_REFRESHING) {
            smoothScrollTo(mMeasuredHeight);
        }

        // True only on the release that started a refresh, not on later ones while it is still
        // refreshing.
        return isOnRefresh;
    }

    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}

// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout), not served here: only what this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view (its only XML child). Dragging down while the content can't scroll
 * up pulls out the header; released past the header's height it calls onRefresh once and
 * stays open until finishRefresh. Dragging up while the content can't scroll down does the
 * same with the footer, onLoadMore and finishLoadMore, if load-more is enabled (the default).
 * A direction is only pulled when its listener is set, so a layout without a refresh
 * listener leaves pull-down to its content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int FINISH_DELAY = 500;

    private final int touchSlop;
    private final int barHeight;
    private View content;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private boolean pullingDown;
    private float downY;
    /** How far the content is moved: above 0 the header shows over it, below 0 the footer under it. */
    private int offset;

    private final Runnable collapse = new Runnable() {
        @Override
        public void run() {
            setOffset(0);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child becomes the content. The library also accepts a header and a footer
        // declared in XML around the content, which this stub does not.
        content = getChildAt(0);
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    public void setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer);
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setText("刷新完成");
        postDelayed(collapse, FINISH_DELAY);
    }

    @Override
    public void finishLoadMore(boolean success) {
        if (!loading) {
            return;
        }
        loading = false;
        footer.setText(success ? "加载完成" : "加载失败");
        postDelayed(collapse, FINISH_DELAY);
    }

    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int headerHeight = header.getSpinnerStyle() == SpinnerStyle.Scale ? Math.max(offset, 0) : barHeight;
        int footerHeight = footer.getSpinnerStyle() == SpinnerStyle.Scale ? Math.max(-offset, 0) : barHeight;
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
    }

    /** Starts a pull when the gesture has gone past the touch slop in a direction the content can't scroll. */
    private boolean startDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
            return false;
        }
        // No new pull while a refresh or load runs, or while its bar is still closing.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || loading || offset != 0) {
            return false;
        }
        float dy = ev.getY() - downY;
        // Starts a pull only when that direction's listener is set. The library lets a pull go
        // through without a listener and then ends that refresh by itself after a delay.
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            pullingDown = true;
            dragging = true;
        } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !content.canScrollVertically(1)) {
            pullingDown = false;
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && !startDrag(ev)) {
            // Keeps the gesture (a DOWN no child took) so its moves come here.
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The pull moves the content by exactly half the finger's distance, with no upper
                // limit. The library damps the pull more strongly as it grows and caps it at a
                // multiple of the header's height.
                int pulled = (int) ((ev.getY() - downY) / 2);
                if (pullingDown) {
                    setOffset(Math.max(pulled, 0));
                    header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
                } else {
                    setOffset(Math.min(pulled, 0));
                    footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && pullingDown && offset >= barHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    setOffset(barHeight);
                    refreshListener.onRefresh(this);
                } else if (released && !pullingDown && -offset >= barHeight) {
                    loading = true;
                    footer.setText("正在加载...");
                    setOffset(-barHeight);
                    loadMoreListener.onLoadMore(this);
                } else {
                    setOffset(0);
                }
                break;
        }
        return true;
    }
}

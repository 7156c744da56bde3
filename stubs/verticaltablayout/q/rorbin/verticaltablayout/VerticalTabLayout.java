// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), not served here: only what this app calls.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A vertical, scrollable strip of tabs, one selected at a time (the first added, until
 * another is chosen). Clicking a tab or calling setTabSelected selects it and scrolls it into
 * view; listeners hear onTabSelected when the selection moves and onTabReselected when the
 * selected tab is chosen again.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout tabStrip;
    private final int tabHeight;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabHeight = (int) (50 * getResources().getDisplayMetrics().density);
    }

    public void addTab(TabView tab) {
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(tabStrip.indexOfChild(v));
            }
        });
        if (selected < 0) {
            selected = 0;
            tab.setSelected(true);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setTabSelected(int position) {
        final TabView tab = (TabView) tabStrip.getChildAt(position);
        if (position == selected) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab, position);
            }
            return;
        }
        tabStrip.getChildAt(selected).setSelected(false);
        tab.setSelected(true);
        selected = position;
        // After layout, so the tab's position is known.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
            }
        });
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab, position);
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}

// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), not served here: only what this app calls.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one tab. Its selected state is the View's own (setSelected), which reaches its
 * children so they can draw it.
 */
public abstract class TabView extends FrameLayout implements ITabView {

    public TabView(Context context) {
        super(context);
    }
}

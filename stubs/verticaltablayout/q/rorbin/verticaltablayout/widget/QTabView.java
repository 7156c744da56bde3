// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), not served here: only what this app calls.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

/** A tab showing its title centred, in the title's selected or normal colour. */
public class QTabView extends TabView {

    private final TextView titleView;

    public QTabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public QTabView setTitle(TabTitle title) {
        titleView.setText(title.content);
        titleView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{title.colorSelected, title.colorNormal}));
        return this;
    }
}

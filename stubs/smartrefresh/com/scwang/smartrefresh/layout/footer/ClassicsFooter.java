// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout), not served here: only what this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The footer line shown below the content while it is pulled up; SmartRefreshLayout sets its
 * text for each state.
 */
public class ClassicsFooter extends TextView {

    /**
     * In this stub the footer is one plain text line. The library's footer also shows an arrow and
     * a progress image.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setText("上拉加载更多");
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }
}

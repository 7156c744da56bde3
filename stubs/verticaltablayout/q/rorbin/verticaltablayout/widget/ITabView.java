// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), not served here: only what this app calls.
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;

public interface ITabView {

    ITabView setTitle(TabTitle title);

    /** A tab's text and its colours when selected and when not. */
    class TabTitle {
        String content = "";
        int colorSelected = Color.BLACK;
        int colorNormal = Color.GRAY;

        public static class Builder {
            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                title.colorSelected = colorSelected;
                title.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }
}

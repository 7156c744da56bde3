package q.rorbin.verticaltablayout;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int indicator_color = 0x7f03009f;

        public static final int indicator_corners = 0x7f0300a0;

        public static final int indicator_gravity = 0x7f0300a1;

        public static final int indicator_width = 0x7f0300a2;

        public static final int tab_height = 0x7f0301bb;

        public static final int tab_margin = 0x7f0301bc;

        public static final int tab_mode = 0x7f0301bd;

    }

    public static final class id {
        private id() {}

        public static final int fill = 0x7f0800ac;

        public static final int fixed = 0x7f0800b0;

        public static final int left = 0x7f0801e3;

        public static final int right = 0x7f080283;

        public static final int scrollable = 0x7f080292;
    }

    public static final class layout {
        private layout() {}

        public static final int item_qtabview = 0x7f0a005b;

    }

    public static final class styleable {
        private styleable() {}

        /**
         * Attributes that can be used with a VerticalTabLayout.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_color q.rorbin.verticaltablayout:indicator_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_corners q.rorbin.verticaltablayout:indicator_corners}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_gravity q.rorbin.verticaltablayout:indicator_gravity}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_indicator_width q.rorbin.verticaltablayout:indicator_width}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_tab_height q.rorbin.verticaltablayout:tab_height}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_tab_margin q.rorbin.verticaltablayout:tab_margin}</code></td><td></td></tr>
         * <tr><td><code>{@link #VerticalTabLayout_tab_mode q.rorbin.verticaltablayout:tab_mode}</code></td><td></td></tr>
         * </table>
         * @see #VerticalTabLayout_indicator_color
         * @see #VerticalTabLayout_indicator_corners
         * @see #VerticalTabLayout_indicator_gravity
         * @see #VerticalTabLayout_indicator_width
         * @see #VerticalTabLayout_tab_height
         * @see #VerticalTabLayout_tab_margin
         * @see #VerticalTabLayout_tab_mode
         */
        public static final int[] VerticalTabLayout = {

                0x7f03009f, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2,
                0x7f0301bb, 0x7f0301bc, 0x7f0301bd

        };

        /**
         * <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_color}
         * attribute's value can be found in the {@link #VerticalTabLayout} array.
         *
         * @attr name q.rorbin.verticaltablayout:indicator_color
         */
        public static final int VerticalTabLayout_indicator_color = 0;
        /**
         * <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_corners}
         * attribute's value can be found in the {@link #VerticalTabLayout} array.
         *
         * @attr name q.rorbin.verticaltablayout:indicator_corners
         */
        public static final int VerticalTabLayout_indicator_corners = 1;
        /**
         * <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_gravity}
         * attribute's value can be found in the {@link #VerticalTabLayout} array.
         *
         * @attr name q.rorbin.verticaltablayout:indicator_gravity
         */
        public static final int VerticalTabLayout_indicator_gravity = 2;
        /**
         * <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#indicator_width}
         * attribute's value can be found in the {@link #VerticalTabLayout} array.
         *
         * @attr name q.rorbin.verticaltablayout:indicator_width
         */
        public static final int VerticalTabLayout_indicator_width = 3;
        /**
         * <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#tab_height}
         * attribute's value can be found in the {@link #VerticalTabLayout} array.
         *
         * @attr name q.rorbin.verticaltablayout:tab_height
         */
        public static final int VerticalTabLayout_tab_height = 4;
        /**
         * <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#tab_margin}
         * attribute's value can be found in the {@link #VerticalTabLayout} array.
         *
         * @attr name q.rorbin.verticaltablayout:tab_margin
         */
        public static final int VerticalTabLayout_tab_margin = 5;
        /**
         * <p>This symbol is the offset where the {@link q.rorbin.verticaltablayout.R.attr#tab_mode}
         * attribute's value can be found in the {@link #VerticalTabLayout} array.
         *
         * @attr name q.rorbin.verticaltablayout:tab_mode
         */
        public static final int VerticalTabLayout_tab_mode = 6;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0e0013;
    }

    public static final class color {
        private color() {}

        public static final int colorAccent = 0x7f050041;

        public static final int colorPrimary = 0x7f050042;

        public static final int colorPrimaryDark = 0x7f050043;

    }

    public static final class drawable {
        private drawable() {}

        public static final int man_01_none = 0x7f070095;

        public static final int man_01_pressed = 0x7f070096;

        public static final int man_02_none = 0x7f070097;

        public static final int man_02_pressed = 0x7f070098;

        public static final int man_03_none = 0x7f070099;

        public static final int man_03_pressed = 0x7f07009a;

        public static final int man_04_none = 0x7f07009b;

        public static final int man_04_pressed = 0x7f07009c;

    }
}

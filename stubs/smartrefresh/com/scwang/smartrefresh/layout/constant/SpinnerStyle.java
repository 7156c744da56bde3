// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout), not served here: only what this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer follows the pull: Translate keeps its height and moves with the
 * content, Scale grows with the distance pulled.
 */
public enum SpinnerStyle {
    Translate,
    /**
     * Only two of the library's styles are here. The library also has FixedBehind, FixedFront and
     * MatchLayout.
     */
    Scale
}

// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout), not served here: only what this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * What the refresh and load-more listeners receive: the layout that started them.
 */
public interface RefreshLayout {

    void setEnableLoadMore(boolean enabled);

    void finishRefresh();

    void finishLoadMore(boolean success);
}

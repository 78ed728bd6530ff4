// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout.api.RefreshLayout), written from
// the app's calls: the refresh/load-more state calls its listeners and screens make.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** starts a refresh (shows the header, fires onRefresh); false when one is already running */
    boolean autoRefresh();

    void finishRefresh();

    void finishLoadmore();

    /** true: no more pages, pulling up no longer fires onLoadmore */
    void setLoadmoreFinished(boolean finished);

    boolean isRefreshing();

    boolean isLoading();
}

// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater),
// written from the app's calls: makes the header for each new SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

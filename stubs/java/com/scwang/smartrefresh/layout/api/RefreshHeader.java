// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout.api.RefreshHeader), written from
// the app's calls: the view a SmartRefreshLayout shows above its content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}

/*
 * Sets YuYueMonthDetailActivity's list and refresh layout fields to the views with ids rv_content
 * and sr_layout, looking them up in the window's decor view unless a source view is given. unbind
 * nulls both fields and clears target first, so a second call throws IllegalStateException.
 */
package com.evletix.coachapp.work.manageyuyueActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YuYueMonthDetailActivity_ViewBinding implements Unbinder {
    private YuYueMonthDetailActivity target;

    @UiThread
    public YuYueMonthDetailActivity_ViewBinding(YuYueMonthDetailActivity target) {
        // Uses the whole window content as the search root for both ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YuYueMonthDetailActivity_ViewBinding(YuYueMonthDetailActivity target, View source) {
        this.target = target;

        target.mRvYuyueMonthDetail = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvYuyueMonthDetail'", RecyclerView.class);
        target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        YuYueMonthDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvYuyueMonthDetail = null;
        target.srLayout = null;
    }
}

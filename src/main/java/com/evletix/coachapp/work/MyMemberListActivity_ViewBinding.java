/*
 * Looks up MyMemberListActivity's refresh layout, list and no-data image in a view tree, stores
 * them in its fields, and clears those fields again on unbind.
 */
package com.evletix.coachapp.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyMemberListActivity_ViewBinding implements Unbinder {
    private MyMemberListActivity target;

    @UiThread
    public MyMemberListActivity_ViewBinding(MyMemberListActivity target) {
        // Searches the window's decor view, which holds the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyMemberListActivity_ViewBinding(MyMemberListActivity target, View source) {
        this.target = target;

        // Fails with a message naming the field when the id is missing or the view is of another
        // type.
        target.slContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_noData, "field 'ivNoData'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMemberListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer holds its views.
        target.slContent = null;
        target.recyclerView = null;
        target.ivNoData = null;
    }
}

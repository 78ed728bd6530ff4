/*
 * Looks up the two views a SellCountActivity needs by id, stores them in its RecyclerView and
 * SmartRefreshLayout fields, and clears those fields again through unbind.
 */
package com.evletix.coachapp.work.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SellCountActivity_ViewBinding implements Unbinder {
  private SellCountActivity target;

  @UiThread
  public SellCountActivity_ViewBinding(SellCountActivity target) {
    // With no explicit source view, the lookups search the window's decor view, so the activity's
    // layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellCountActivity_ViewBinding(SellCountActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellCountActivity target = this.target;
    // Unbinding twice fails, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.srLayout = null;
  }
}

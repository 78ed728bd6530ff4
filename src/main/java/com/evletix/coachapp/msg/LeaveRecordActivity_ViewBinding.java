/*
 * Binds the list and the refresh layout of a LeaveRecordActivity to its fields by id and clears
 * both fields on unbind. Both views are required: a missing id or a wrong type throws at bind
 * time, and a second unbind throws IllegalStateException.
 */
package com.evletix.coachapp.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LeaveRecordActivity_ViewBinding implements Unbinder {
  private LeaveRecordActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must be set first.
   */
  @UiThread
  public LeaveRecordActivity_ViewBinding(LeaveRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveRecordActivity_ViewBinding(LeaveRecordActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mSrLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'mSrLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mSrLayout = null;
  }
}

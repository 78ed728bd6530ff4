/*
 * Looks up the week RecyclerView and the DataView by id in the given source view, stores them in
 * the WeekManageFragment's fields, and clears those fields again in unbind.
 */
package com.evletix.coachapp.work.manageyuyue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;
import com.evletix.coachapp.view.smartcalendar.DataView;

public class WeekManageFragment_ViewBinding implements Unbinder {
  private WeekManageFragment target;

  @UiThread
  public WeekManageFragment_ViewBinding(WeekManageFragment target, View source) {
    this.target = target;

    target.mRvWeek = Utils.findRequiredViewAsType(source, R.id.rv_week, "field 'mRvWeek'", RecyclerView.class);
    target.mDataView = Utils.findRequiredViewAsType(source, R.id.view_data, "field 'mDataView'", DataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekManageFragment target = this.target;
    // A second unbind call throws, since the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvWeek = null;
    target.mDataView = null;
  }
}

/*
 * Binds the five TextView fields of PrivateClassRecordDetailActivity by id from its layout and
 * clears them again on unbind; there are no click handlers to wire or remove.
 */
package com.evletix.coachapp.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class PrivateClassRecordDetailActivity_ViewBinding implements Unbinder {
  private PrivateClassRecordDetailActivity target;

  @UiThread
  public PrivateClassRecordDetailActivity_ViewBinding(PrivateClassRecordDetailActivity target) {
    // The decor view makes the whole window the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateClassRecordDetailActivity_ViewBinding(PrivateClassRecordDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView.
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'mTvClassName'", TextView.class);
    target.mTvHandleMoney = Utils.findRequiredViewAsType(source, R.id.tv_handleMoney, "field 'mTvHandleMoney'", TextView.class);
    target.mTvTotalClass = Utils.findRequiredViewAsType(source, R.id.tv_totalClass, "field 'mTvTotalClass'", TextView.class);
    target.mTvLeaveClass = Utils.findRequiredViewAsType(source, R.id.tv_leaveClass, "field 'mTvLeaveClass'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_endDate, "field 'mTvEndDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateClassRecordDetailActivity target = this.target;
    // Calling unbind twice throws; the target is nulled before the fields, so this check catches
    // the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClassName = null;
    target.mTvHandleMoney = null;
    target.mTvTotalClass = null;
    target.mTvLeaveClass = null;
    target.mTvEndDate = null;
  }
}

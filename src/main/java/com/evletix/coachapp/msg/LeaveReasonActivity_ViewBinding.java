/*
 * Binds the single text view of a LeaveReasonActivity to its tvContent field and clears that field
 * on unbind, which throws if it is called a second time.
 */
package com.evletix.coachapp.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class LeaveReasonActivity_ViewBinding implements Unbinder {
  private LeaveReasonActivity target;

  /**
   * Searches under the window's decor view, so the layout must be set before this binding is
   * created.
   */
  @UiThread
  public LeaveReasonActivity_ViewBinding(LeaveReasonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveReasonActivity_ViewBinding(LeaveReasonActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks tv_leaveReason or if that view is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_leaveReason, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveReasonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}

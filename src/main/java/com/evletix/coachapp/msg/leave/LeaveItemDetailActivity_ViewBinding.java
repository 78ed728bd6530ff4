/*
 * Binds LeaveItemDetailActivity's eight view fields to the views of its layout, and clears them on
 * unbind. Each lookup requires that the id exists and that the view has the declared type, so a
 * layout change that drops or retypes one of these views fails at bind time. unbind detaches the
 * target first and then nulls every field.
 */
package com.evletix.coachapp.msg.leave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class LeaveItemDetailActivity_ViewBinding implements Unbinder {
  private LeaveItemDetailActivity target;

  @UiThread
  public LeaveItemDetailActivity_ViewBinding(LeaveItemDetailActivity target) {
    // Binding from the activity searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveItemDetailActivity_ViewBinding(LeaveItemDetailActivity target, View source) {
    this.target = target;

    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'mTvCardNumber'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvWhy = Utils.findRequiredViewAsType(source, R.id.tv_why, "field 'mTvWhy'", TextView.class);
    // iv_right must be an ImageView. initData shows or hides it depending on whether a leave
    // reason exists.
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveItemDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds view references. initData would then
    // fail on the first setText if it ran.
    target.mTvCardName = null;
    target.tvCount = null;
    target.mTvCardNumber = null;
    target.mTvType = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvWhy = null;
    target.mIvRight = null;
  }
}

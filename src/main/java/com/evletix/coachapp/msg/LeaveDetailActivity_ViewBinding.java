/*
 * Wires the views of a LeaveDetailActivity into its fields and routes its clicks through
 * ButterKnife. The constructor looks up each required view by id under a root view and stores the
 * typed result on the activity. It also attaches click handlers to three containers, and all three
 * call the activity's onViewClicked. unbind reverses this by clearing the activity's fields and
 * detaching those handlers, and it may run only once per binding.
 */
package com.evletix.coachapp.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class LeaveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null so that a second call can be detected.
   */
  private LeaveDetailActivity target;

  /**
   * The clicked containers are kept here so unbind can remove their listeners; only the
   * leave-reason container also has a field on the activity.
   */
  private View viewLeaveReason;

  private View viewLeaveRecord;

  private View viewContent;

  /**
   * Searches under the window's decor view, so the activity's content view must already be set or
   * the required-view lookups fail.
   */
  @UiThread
  public LeaveDetailActivity_ViewBinding(LeaveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveDetailActivity_ViewBinding(final LeaveDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from the layout or the view has
    // another type; the quoted text names the field in that error.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_memberName, "field 'mTvMemberName'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvMemberAge = Utils.findRequiredViewAsType(source, R.id.tv_memberAge, "field 'mTvMemberAge'", TextView.class);
    target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_memberPhone, "field 'mTvMemberPhone'", TextView.class);
    target.mTvLeaveMemberCard = Utils.findRequiredViewAsType(source, R.id.tv_leaveMemberCard, "field 'mTvLeaveMemberCard'", TextView.class);
    target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_cardNumber, "field 'mTvCardNumber'", TextView.class);
    target.mTvLeaveType = Utils.findRequiredViewAsType(source, R.id.tv_leaveType, "field 'mTvLeaveType'", TextView.class);
    target.mTvLeaveState = Utils.findRequiredViewAsType(source, R.id.tv_leaveState, "field 'mTvLeaveState'", TextView.class);
    target.mLlLeaveState = Utils.findRequiredViewAsType(source, R.id.ll_leaveState, "field 'mLlLeaveState'", LinearLayout.class);
    target.mLlLeaveRemain = Utils.findRequiredViewAsType(source, R.id.ll_leave_remain, "field 'mLlLeaveRemain'", LinearLayout.class);
    target.mTvLeaveRemain = Utils.findRequiredViewAsType(source, R.id.tv_leaveRemain, "field 'mTvLeaveRemain'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEndTime'", TextView.class);
    target.mTvLeaveDay = Utils.findRequiredViewAsType(source, R.id.tv_leaveDay, "field 'mTvLeaveDay'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    // The leave-reason container is both stored as a field and made clickable, so one lookup
    // serves both and castView checks its type.
    view = Utils.findRequiredView(source, R.id.ll_leaveReason, "field 'mLlLeaveReason' and method 'onViewClicked'");
    target.mLlLeaveReason = Utils.castView(view, R.id.ll_leaveReason, "field 'mLlLeaveReason'", LinearLayout.class);
    viewLeaveReason = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onViewClicked twice; the handler tells the three containers apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leaveRecord, "method 'onViewClicked'");
    viewLeaveRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveDetailActivity target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvMemberName = null;
    target.mTvGender = null;
    target.mTvMemberAge = null;
    target.mTvMemberPhone = null;
    target.mTvLeaveMemberCard = null;
    target.mTvCardNumber = null;
    target.mTvLeaveType = null;
    target.mTvLeaveState = null;
    target.mLlLeaveState = null;
    target.mLlLeaveRemain = null;
    target.mTvLeaveRemain = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvLeaveDay = null;
    target.mTvContent = null;
    target.mIvRight = null;
    target.mLlLeaveReason = null;

    // Removing the listeners lets go of the anonymous handlers, each of which holds a reference to
    // the activity.
    viewLeaveReason.setOnClickListener(null);
    viewLeaveReason = null;
    viewLeaveRecord.setOnClickListener(null);
    viewLeaveRecord = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}

/*
 * Binds OrderDetailActivity's annotated fields to views in its layout and wires the rl_content row
 * to onViewClicked. The constructor looks up every view and fails at once if one is absent or of
 * another type. unbind reverses this by clearing the fields and the click listener, and it may be
 * called only once.
 */
package com.evletix.coachapp.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener set in the constructor.
   */
  private View rlContentView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not in the layout or the view is not of the
    // given type; the quoted text names the field in that error.
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SmartRefreshLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_memberName, "field 'mTvMemberName'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvMemberAge = Utils.findRequiredViewAsType(source, R.id.tv_memberAge, "field 'mTvMemberAge'", TextView.class);
    target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_memberPhone, "field 'mTvMemberPhone'", TextView.class);
    target.mTvOrderCourse = Utils.findRequiredViewAsType(source, R.id.tv_orderCourse, "field 'mTvOrderCourse'", TextView.class);
    target.mTvOrderCoach = Utils.findRequiredViewAsType(source, R.id.tv_orderCoach, "field 'mTvOrderCoach'", TextView.class);
    target.mTvClassTiem = Utils.findRequiredViewAsType(source, R.id.tv_classTiem, "field 'mTvClassTiem'", TextView.class);
    target.mTvCourseLength = Utils.findRequiredViewAsType(source, R.id.tv_courseLength, "field 'mTvCourseLength'", TextView.class);
    target.mTvMemberCard = Utils.findRequiredViewAsType(source, R.id.tv_memberCard, "field 'mTvMemberCard'", TextView.class);
    target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_cardNumber, "field 'mTvCardNumber'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_courseName, "field 'mTvCourseName'", TextView.class);
    target.mTvHandleCoach = Utils.findRequiredViewAsType(source, R.id.tv_handleCoach, "field 'mTvHandleCoach'", TextView.class);
    target.mTvCourseMoney = Utils.findRequiredViewAsType(source, R.id.tv_courseMoney, "field 'mTvCourseMoney'", TextView.class);
    target.mTvTotalClass = Utils.findRequiredViewAsType(source, R.id.tv_totalClass, "field 'mTvTotalClass'", TextView.class);
    target.mTvLeaveClass = Utils.findRequiredViewAsType(source, R.id.tv_leaveClass, "field 'mTvLeaveClass'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_endDate, "field 'mTvEndDate'", TextView.class);
    target.mLlPrivateClass = Utils.findRequiredViewAsType(source, R.id.ll_privateClass, "field 'mLlPrivateClass'", LinearLayout.class);
    target.mBtnScanClass = Utils.findRequiredViewAsType(source, R.id.btn_scanClass, "field 'mBtnScanClass'", Button.class);
    target.tvClassIng = Utils.findRequiredViewAsType(source, R.id.tv_class_ing, "field 'tvClassIng'", TextView.class);
    // This view has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
    rlContentView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a quick double
    // tap opens one member screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the check above catches any later call.
    this.target = null;

    // After this the activity's view fields are null, which is why its cancelRefresh checks
    // srLayout before use.
    target.srLayout = null;
    target.mIvHead = null;
    target.mTvMemberName = null;
    target.mTvGender = null;
    target.mTvMemberAge = null;
    target.mTvMemberPhone = null;
    target.mTvOrderCourse = null;
    target.mTvOrderCoach = null;
    target.mTvClassTiem = null;
    target.mTvCourseLength = null;
    target.mTvMemberCard = null;
    target.mTvCardNumber = null;
    target.mTvCourseName = null;
    target.mTvHandleCoach = null;
    target.mTvCourseMoney = null;
    target.mTvTotalClass = null;
    target.mTvLeaveClass = null;
    target.mTvEndDate = null;
    target.mLlPrivateClass = null;
    target.mBtnScanClass = null;
    target.tvClassIng = null;

    // Removing the listener stops a late click from calling onViewClicked on the released
    // activity.
    rlContentView.setOnClickListener(null);
    rlContentView = null;
  }
}

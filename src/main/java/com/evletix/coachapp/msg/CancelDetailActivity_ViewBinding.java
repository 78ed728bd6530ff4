/*
 * Wires CancelDetailActivity's annotated fields and click handler to views found in a layout. Each
 * field is looked up by id in the source view and cast to its declared type, throwing if a view is
 * missing or of the wrong type. The two clickable views get debouncing listeners that forward to
 * onViewClicked. Those views are kept in fields so that unbind can detach their listeners after
 * nulling every view field, and unbind may run only once per binding.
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

public class CancelDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind clears it, which is how a second unbind call is detected.
     */
    private CancelDetailActivity target;

    /**
     * Kept only so unbind can remove the listener set on the cancellation-record row.
     */
    private View view2131230870;
    /**
     * Kept only so unbind can remove the listener set on the rl_content row.
     */
    private View view2131230935;

    @UiThread
    public CancelDetailActivity_ViewBinding(CancelDetailActivity target) {
        // Binding against the window's decor view lets any id in the activity's content layout be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CancelDetailActivity_ViewBinding(final CancelDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_memberName, "field 'mTvMemberName'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
        target.mTvMemberAge = Utils.findRequiredViewAsType(source, R.id.tv_memberAge, "field 'mTvMemberAge'", TextView.class);
        target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_memberPhone, "field 'mTvMemberPhone'", TextView.class);
        target.mTvCancelTime = Utils.findRequiredViewAsType(source, R.id.tv_cancelTime, "field 'mTvCancelTime'", TextView.class);
        target.mTvCancelCount = Utils.findRequiredViewAsType(source, R.id.tv_cancelCount, "field 'mTvCancelCount'", TextView.class);
        // The record row is both a field and a click target. It is found once as a plain View,
        // then cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.ll_cancelRecord, "field 'mLlCancelRecord' and method 'onViewClicked'");
        target.mLlCancelRecord = Utils.castView(view, R.id.ll_cancelRecord, "field 'mLlCancelRecord'", LinearLayout.class);
        view2131230870 = view;
        // DebouncingOnClickListener ignores further clicks until it resets, so a quick double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvOrderCourse = Utils.findRequiredViewAsType(source, R.id.tv_orderCourse, "field 'mTvOrderCourse'", TextView.class);
        target.mTvOrderCoach = Utils.findRequiredViewAsType(source, R.id.tv_orderCoach, "field 'mTvOrderCoach'", TextView.class);
        target.mTvClassTiem = Utils.findRequiredViewAsType(source, R.id.tv_classTiem, "field 'mTvClassTiem'", TextView.class);
        target.mTvCourseLength = Utils.findRequiredViewAsType(source, R.id.tv_courseLength, "field 'mTvCourseLength'", TextView.class);
        target.mTvMemberCard = Utils.findRequiredViewAsType(source, R.id.tv_memberCard, "field 'mTvMemberCard'", TextView.class);
        target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_cardNumber, "field 'mTvCardNumber'", TextView.class);
        // rl_content has no field, only the click handler, so it is looked up without a cast.
        view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
        view2131230935 = view;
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
        CancelDetailActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHead = null;
        target.mTvMemberName = null;
        target.mTvGender = null;
        target.mTvMemberAge = null;
        target.mTvMemberPhone = null;
        target.mTvCancelTime = null;
        target.mTvCancelCount = null;
        target.mLlCancelRecord = null;
        target.mTvOrderCourse = null;
        target.mTvOrderCoach = null;
        target.mTvClassTiem = null;
        target.mTvCourseLength = null;
        target.mTvMemberCard = null;
        target.mTvCardNumber = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, which
        // reference the activity.
        view2131230870.setOnClickListener(null);
        view2131230870 = null;
        view2131230935.setOnClickListener(null);
        view2131230935 = null;
    }
}

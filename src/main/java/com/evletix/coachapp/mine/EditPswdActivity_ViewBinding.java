/*
 * Connects EditPswdActivity's fields to views found in a root view, and routes clicks on the
 * get-code text and the submit button to its onViewClicked. The one-argument constructor uses the
 * window's decor view as that root, so the content view must already be set. unbind reverses the
 * work: it clears the fields and removes both click listeners, and it may be called only once.
 */
package com.evletix.coachapp.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class EditPswdActivity_ViewBinding implements Unbinder {
  private EditPswdActivity target;

  /**
   * Kept so unbind can remove the listener from the get-code view; view2131230766 plays the same
   * role for the submit button.
   */
  private View view2131231065;

  private View view2131230766;

  @UiThread
  public EditPswdActivity_ViewBinding(EditPswdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPswdActivity_ViewBinding(final EditPswdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given description if the id is missing or the view has
    // another type, so a layout change shows up at bind time.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_token, "field 'mTvGetToken' and method 'onViewClicked'");
    target.mTvGetToken = Utils.castView(view, R.id.tv_get_token, "field 'mTvGetToken'", TextView.class);
    view2131231065 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before forwarding the view to
    // onViewClicked, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'mTvToken'", EditText.class);
    target.mTvPswd = Utils.findRequiredViewAsType(source, R.id.tv_pswd, "field 'mTvPswd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view2131230766 = view;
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
    EditPswdActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvGetToken = null;
    target.mTvToken = null;
    target.mTvPswd = null;
    target.mBtnSubmit = null;

    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}

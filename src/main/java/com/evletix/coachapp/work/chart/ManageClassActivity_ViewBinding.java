/*
 * Binds ManageClassActivity's mRvContent field to the RecyclerView with id rv_content and clears
 * it again through ButterKnife's Unbinder.
 */
package com.evletix.coachapp.work.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class ManageClassActivity_ViewBinding implements Unbinder {
  private ManageClassActivity target;

  @UiThread
  public ManageClassActivity_ViewBinding(ManageClassActivity target) {
    // The one-argument form looks up views in the activity's decor view, which covers the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageClassActivity_ViewBinding(ManageClassActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageClassActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}

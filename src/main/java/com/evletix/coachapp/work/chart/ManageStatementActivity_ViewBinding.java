/*
 * Binds the RecyclerView with id rv_content into ManageStatementActivity.mRvContent and clears it
 * again on unbind.
 */
package com.evletix.coachapp.work.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class ManageStatementActivity_ViewBinding implements Unbinder {
  private ManageStatementActivity target;

  @UiThread
  public ManageStatementActivity_ViewBinding(ManageStatementActivity target) {
    // Without an explicit root view, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageStatementActivity_ViewBinding(ManageStatementActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageStatementActivity target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}

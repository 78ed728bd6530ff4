/*
 * Binds the two @BindView fields of SellClassActivity to views found under a root view and sets
 * them back to null on unbind.
 */
package com.evletix.coachapp.work.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SellClassActivity_ViewBinding implements Unbinder {
  private SellClassActivity target;

  /**
   * Searches from the window's decor view, so it only finds the views once the layout has been
   * set.
   */
  @UiThread public SellClassActivity_ViewBinding(SellClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails if a view is missing or has another type, naming the field in its
   * message.
   */
  @UiThread public SellClassActivity_ViewBinding(SellClassActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SmartRefreshLayout.class);
  }

  /**
   * A second unbind throws, because the first one already set target to null.
   */
  @Override @CallSuper public void unbind() {
    SellClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.srLayout = null;
  }
}

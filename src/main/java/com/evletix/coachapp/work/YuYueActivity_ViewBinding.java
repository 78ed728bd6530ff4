/*
 * Assigns the activity's three radio buttons and radio group from the view tree, and unbind sets
 * those fields back to null. The target field doubles as a one-shot guard: unbind clears it, and a
 * second unbind throws.
 */
package com.evletix.coachapp.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.coachapp.R;

public class YuYueActivity_ViewBinding implements Unbinder {
  private YuYueActivity target;

  @UiThread
  public YuYueActivity_ViewBinding(YuYueActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuYueActivity_ViewBinding(YuYueActivity target, View source) {
    this.target = target;

    // Each required lookup fails if its id is absent or the view has a different type.
    target.mRbDay = Utils.findRequiredViewAsType(source, R.id.my_radiobtn_day, "field 'mRbDay'", RadioButton.class);
    target.mRbWeek = Utils.findRequiredViewAsType(source, R.id.my_radiobtn_week, "field 'mRbWeek'", RadioButton.class);
    target.mRbYue = Utils.findRequiredViewAsType(source, R.id.my_radiobtn_yue, "field 'mRbYue'", RadioButton.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.my_radio_group, "field 'mRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuYueActivity target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbDay = null;
    target.mRbWeek = null;
    target.mRbYue = null;
    target.mRg = null;
  }
}

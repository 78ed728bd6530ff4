/*
 * Looks up MakeClassActivity's four radio views in a view tree, stores them in its fields, and
 * clears those fields again on unbind.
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

public class MakeClassActivity_ViewBinding implements Unbinder {
    private MakeClassActivity target;

    @UiThread
    public MakeClassActivity_ViewBinding(MakeClassActivity target) {
        // Searches the window's decor view, which holds the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MakeClassActivity_ViewBinding(MakeClassActivity target, View source) {
        this.target = target;

        // Fails with a message naming the field when the id is missing or the view is of another
        // type.
        target.mRbDay = Utils.findRequiredViewAsType(source, R.id.my_radiobtn_day, "field 'mRbDay'", RadioButton.class);
        target.mRbWeek = Utils.findRequiredViewAsType(source, R.id.my_radiobtn_week, "field 'mRbWeek'", RadioButton.class);
        target.mRbYue = Utils.findRequiredViewAsType(source, R.id.my_radiobtn_yue, "field 'mRbYue'", RadioButton.class);
        target.mRg = Utils.findRequiredViewAsType(source, R.id.my_radio_group, "field 'mRg'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeClassActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer holds its views.
        target.mRbDay = null;
        target.mRbWeek = null;
        target.mRbYue = null;
        target.mRg = null;
    }
}

// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting.components.ComponentBase), written from the
// app's calls: the settings every chart part shares, stored for drawing.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected Typeface mTypeface;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }
}

// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting.data.BarEntry): one bar, x = its place
// on the category axis, y = its value.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry {

    private float x;
    private float y;
    private Drawable icon;

    public BarEntry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

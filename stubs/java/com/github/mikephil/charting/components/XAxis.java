// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting.components.XAxis): the category axis
// (drawn on the left of a horizontal bar chart).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}

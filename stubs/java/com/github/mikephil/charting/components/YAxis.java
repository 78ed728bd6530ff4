// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting.components.YAxis): a value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting.interfaces.datasets.IBarDataSet):
// what the chart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();
}

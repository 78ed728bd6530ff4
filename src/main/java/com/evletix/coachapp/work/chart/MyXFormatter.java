/*
 * Turns chart axis positions into labels taken from a fixed string array.
 */
package com.evletix.coachapp.work.chart;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class MyXFormatter implements IAxisValueFormatter {
    private String[] mValues;

    private final static String TAG = "MyXFormatter";

    public MyXFormatter(String[] values) {
        this.mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int num = (int) value;
        Log.d(TAG, "----->getFormattedValue: " + value);
        // The value is truncated to int and wrapped by the array length, so with five labels both
        // 7.0 and 7.9 map to index 2.
        return mValues[num%mValues.length];
    }


}

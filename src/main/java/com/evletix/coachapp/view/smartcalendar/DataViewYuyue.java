/*
 * Subclass of DataView that adds nothing of its own, so it inflates the same layout and behaves
 * the same way.
 */
package com.evletix.coachapp.view.smartcalendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 教练预约页的周日期条，与 DataView 相同（BackButtonClick、GetDataListener 亦来自 DataView）
 */
public class DataViewYuyue extends DataView {

    public DataViewYuyue(Context context) {
        this(context, null);
    }

    public DataViewYuyue(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

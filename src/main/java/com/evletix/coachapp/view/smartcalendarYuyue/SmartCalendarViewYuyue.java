/*
 * Adds no behaviour of its own: both constructors hand over to SmartCalendarView, so the
 * appointment calendar lays out, draws and reports clicks exactly as its parent does.
 */
package com.evletix.coachapp.view.smartcalendarYuyue;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evletix.coachapp.view.smartcalendar.SmartCalendarView;

/**
 * 教练预约的月历，与经理的月历相同（OnItemClickListener、getNowDayFromSystem 等均来自 SmartCalendarView）
 */
public class SmartCalendarViewYuyue extends SmartCalendarView {

    public SmartCalendarViewYuyue(Context context) {
        // Passing null attributes sends the code-only constructor through the two-argument one, so
        // both paths reach the same super call.
        this(context, null);
    }

    public SmartCalendarViewYuyue(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

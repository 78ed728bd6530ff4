/*
 * Draws a month grid with Monday first as rows of seven cells, rebuilding every child view
 * whenever the month, the marks or the selection change. setMonth or invalidateLayout takes dated
 * records and rings the shown month's days whose sum is positive; moveMonth steps the month,
 * resets the selection to today and redraws. A tap selects that day, redraws and reports it, and
 * getFirstDay/getLastDay give a month's bounds in epoch seconds.
 */
package com.evletix.coachapp.view.smartcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.coachapp.bean.ManageYuYueBeanMonth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：一周从周一开始，有课的日期画圈，点击日期选中并回调
 */
public class SmartCalendarView extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_THEME = 0xFF2D9CF0;
    private static final int COLOR_TEXT = 0xFF333333;

    /**
     * 当前显示的年、月（月份从1开始）
     */
    public int mYear;
    public int mMonth;
    /**
     * 选中的日期
     */
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * 当前月有课的日期，下标为日
     */
    private boolean[] mMarked = new boolean[32];

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(SmartCalendarBean bean);
    }

    public SmartCalendarView(Context context) {
        this(context, null);
    }

    public SmartCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The current month is drawn at once with today selected and no marks; marks come later
        // through invalidateLayout.
        int[] now = getNowDayFromSystem();
        selectToday();
        setMonth(now[0], now[1], null);
    }

    /**
     * @return 今天的 {年, 月(1-12), 日}
     */
    public static int[] getNowDayFromSystem() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setMonth(int year, int month, List<ManageYuYueBeanMonth.YuyueMonthData> list) {
        mYear = year;
        mMonth = month;
        invalidateLayout(list);
    }

    /**
     * 用月份数据重新标记有课的日期并重画
     */
    public void invalidateLayout(List<ManageYuYueBeanMonth.YuyueMonthData> list) {
        // A fresh array drops the previous marks, so a null list clears them; size 32 lets days 1
        // to 31 index directly.
        mMarked = new boolean[32];
        if (list != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            for (ManageYuYueBeanMonth.YuyueMonthData data : list) {
                // Records with no date or a sum of zero or less leave their day unmarked, and an
                // unparsable date is skipped below.
                if (data == null || data.getTime() == null || data.getSum() <= 0) {
                    continue;
                }
                try {
                    c.setTime(sdf.parse(data.getTime()));
                } catch (ParseException e) {
                    continue;
                }
                // Only records in the displayed year and month are marked.
                if (c.get(Calendar.YEAR) == mYear && c.get(Calendar.MONTH) + 1 == mMonth) {
                    mMarked[c.get(Calendar.DAY_OF_MONTH)] = true;
                }
            }
        }
        buildGrid();
    }

    /**
     * 上一个月
     */
    public void move2Top(List<ManageYuYueBeanMonth.YuyueMonthData> list) {
        moveMonth(-1, list);
    }

    /**
     * 下一个月
     */
    public void move2Bottom(List<ManageYuYueBeanMonth.YuyueMonthData> list) {
        moveMonth(1, list);
    }

    private void moveMonth(int step, List<ManageYuYueBeanMonth.YuyueMonthData> list) {
        Calendar c = Calendar.getInstance();
        // Starting from day 1 with other fields cleared, the add gives the neighbouring month and
        // rolls the year at December.
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        c.add(Calendar.MONTH, step);
        // 换月后页面重新加载今天的数据，选中也回到今天
        selectToday();
        // Since the selection is today's date, a month other than the current one is drawn with no
        // selected cell.
        setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, list);
    }

    /**
     * @return 如 2018年06月
     */
    public String getCurrentYearAndMonth() {
        return String.format("%04d年%02d月", mYear, mMonth);
    }

    /**
     * @return 该月第一天 00:00:00 的时间戳（秒）
     */
    public String getFirstDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Midnight on day 1 in the device time zone, divided down to seconds.
        c.set(year, month - 1, 1, 0, 0, 0);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    /**
     * @return 该月最后一天 23:59:59 的时间戳（秒）
     */
    public String getLastDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The 1-based month passed as a 0-based one is the following month, e.g. 6 sets July 1,
        // and one second before that is June 30 23:59:59; 12 rolls into January of the next year.
        c.set(year, month, 1, 0, 0, 0);
        return String.valueOf(c.getTimeInMillis() / 1000 - 1);
    }

    private void selectToday() {
        int[] now = getNowDayFromSystem();
        mSelYear = now[0];
        mSelMonth = now[1];
        mSelDay = now[2];
    }

    private void buildGrid() {
        removeAllViews();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        // Blank cells before day 1: a month starting on Monday gives 0, one starting on Sunday
        // gives 6.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[] now = getNowDayFromSystem();
        float density = getResources().getDisplayMetrics().density;
        // Ceiling of (offset+days)/7, e.g. a 31-day month starting on Sunday needs (6+31+6)/7 = 6
        // rows.
        int rows = (offset + days + 6) / 7;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                FrameLayout cell = new FrameLayout(getContext());
                // Cells before day 1 or after the last day stay empty frames, e.g. with offset 6
                // the first row is blank up to column 6, which is day 1.
                int day = r * 7 + col - offset + 1;
                if (day >= 1 && day <= days) {
                    TextView tv = new TextView(getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(String.valueOf(day));
                    tv.setTag(day);
                    tv.setOnClickListener(this);
                    // Selection only shows when the drawn month is the selected one; today's
                    // theme-coloured text is used only on an unselected cell.
                    boolean selected = mYear == mSelYear && mMonth == mSelMonth && day == mSelDay;
                    tv.setSelected(selected);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    if (selected) {
                        bg.setColor(COLOR_THEME);
                        tv.setTextColor(Color.WHITE);
                    } else {
                        bg.setColor(Color.TRANSPARENT);
                        boolean today = mYear == now[0] && mMonth == now[1] && day == now[2];
                        tv.setTextColor(today ? COLOR_THEME : COLOR_TEXT);
                    }
                    // A marked day gets a 1dp ring in the theme colour, also on the filled
                    // selected circle.
                    if (mMarked[day]) {
                        bg.setStroke((int) (density + 0.5f), COLOR_THEME);
                    }
                    tv.setBackground(bg);
                    int size = (int) (32 * density + 0.5f);
                    cell.addView(tv, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                }
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density + 0.5f)));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set on each day cell holds its day number; blank cells have no listener.
        int day = (Integer) v.getTag();
        mSelYear = mYear;
        mSelMonth = mMonth;
        mSelDay = day;
        // Redrawing before the callback moves the filled circle to the tapped day.
        buildGrid();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(new SmartCalendarBean(mYear, mMonth, day));
        }
    }
}

/*
 * Shows one week as a row of eight equal cells, a month label followed by Monday to Sunday, and
 * keeps a matching list of DateEntity rows for callers. getData(date) snaps to the Monday of that
 * date's week at midnight and rebuilds both the list and the row; the prev and next buttons shift
 * that Monday by seven days, rebuild, then notify GetDataListener, and the back button only
 * forwards to BackButtonClick. getData must run once before the week buttons do anything.
 */
package com.evletix.coachapp.view.smartcalendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 周日期条：返回键、上一周/下一周、年月标题，以及一行八格：
 * 第0格是月份格（如“6月”，对着下面列表/课表最左边的时间列），第1到7格是周一到周日。
 * getDatas() 与这一行一一对应：下标0为月份格（million、date 取本周一），下标1到7为周一到周日，
 * 每天的 million 为当天 00:00:00 的毫秒时间戳。
 */
public class DataView extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_THEME = 0xFF2D9CF0;
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_WEEK = 0xFF999999;
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private TextView mTvTitle;
    private LinearLayout mLlDays;
    /**
     * 当前显示的这一周的周一 00:00
     */
    private Calendar mMonday;
    private ArrayList<DateEntity> mDatas = new ArrayList<>();

    private BackButtonClick buttonClick;
    private GetDataListener getDataListener;

    public interface BackButtonClick {
        void backButtonClick();
    }

    /**
     * 切换了周，getDatas() 已是新的一周
     */
    public interface GetDataListener {
        void getData();
    }

    public DataView(Context context) {
        this(context, null);
    }

    public DataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.data_view, this, true);
        mTvTitle = (TextView) findViewById(R.id.data_view_title);
        mLlDays = (LinearLayout) findViewById(R.id.data_view_days);
        findViewById(R.id.data_view_back).setOnClickListener(this);
        findViewById(R.id.data_view_prev).setOnClickListener(this);
        findViewById(R.id.data_view_next).setOnClickListener(this);
    }

    /**
     * 显示 date 所在的那一周
     *
     * @param date yyyy-MM-dd
     */
    public void getData(String date) {
        Calendar c = Calendar.getInstance();
        try {
            // If the text does not parse, the calendar keeps the current moment, so the week
            // containing today is shown.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Zeroing the time fields makes every million value a midnight timestamp.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (value+5)%7 counts the days since
        // Monday: Monday 2 gives 0, Saturday 7 gives 5, Sunday 1 gives 6, and going back that many
        // days lands on the week's Monday.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        mMonday = c;
        showWeek();
    }

    public ArrayList<DateEntity> getDatas() {
        // Returns the live list; each week change assigns a new list, so a reference kept by a
        // caller still holds the previous week.
        return mDatas;
    }

    public void setButtonClick(BackButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    public void setGetDataListener(GetDataListener getDataListener) {
        this.getDataListener = getDataListener;
    }

    private void showWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(Calendar.getInstance().getTime());
        ArrayList<DateEntity> datas = new ArrayList<>();

        DateEntity month = new DateEntity();
        // The month cell borrows Monday's timestamp and date and uses weekNum 0, which the drawing
        // loop below uses to render it as a single line.
        month.million = mMonday.getTimeInMillis();
        month.date = sdf.format(mMonday.getTime());
        month.weekName = "";
        month.weekNum = 0;
        month.day = (mMonday.get(Calendar.MONTH) + 1) + "月";
        datas.add(month);

        // Iterating on a clone leaves mMonday on Monday.
        Calendar c = (Calendar) mMonday.clone();
        for (int i = 0; i < 7; i++) {
            DateEntity entity = new DateEntity();
            entity.million = c.getTimeInMillis();
            entity.date = sdf.format(c.getTime());
            entity.weekName = WEEK_NAMES[i];
            entity.weekNum = i + 1;
            entity.day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            // Today is matched by formatted date, so the time of day plays no part.
            entity.isToday = entity.date.equals(today);
            datas.add(entity);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDatas = datas;

        // The title and month cell follow Monday, so a week running into the next month still
        // shows Monday's month.
        mTvTitle.setText(String.format("%04d年%02d月", mMonday.get(Calendar.YEAR), mMonday.get(Calendar.MONTH) + 1));
        mLlDays.removeAllViews();
        for (DateEntity entity : mDatas) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            if (entity.weekNum == 0) {
                cell.addView(newText(entity.day, COLOR_TEXT));
            } else {
                cell.addView(newText(entity.weekName, entity.isToday ? COLOR_THEME : COLOR_WEEK));
                cell.addView(newText(entity.day, entity.isToday ? COLOR_THEME : COLOR_TEXT));
            }
            // Width 0 with weight 1 splits the row into eight equal columns.
            mLlDays.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private TextView newText(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(color);
        return tv;
    }

    private void moveWeek(int step) {
        // Before getData has set a week there is nothing to move from.
        if (mMonday == null) {
            return;
        }
        // Moves the shared Monday in place; the listener is told only after the list has been
        // rebuilt.
        mMonday.add(Calendar.DAY_OF_MONTH, 7 * step);
        showWeek();
        if (getDataListener != null) {
            getDataListener.getData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.data_view_back) {
            if (buttonClick != null) {
                buttonClick.backButtonClick();
            }
        } else if (id == R.id.data_view_prev) {
            moveWeek(-1);
        } else if (id == R.id.data_view_next) {
            moveWeek(1);
        }
    }
}

/*
 * Builds a vertical month-calendar panel for bookings: a header with a title and two arrow
 * buttons, a divider, a weekday row and a SmartCalendarViewYuyue grid. Tapping an arrow shifts the
 * grid's month and calls intData with that month's first and last day. The parsed month list is
 * stored in yuyueMonthDataList and passed to the grid to redraw. A counter shared by showDia and
 * cancelDia keeps one loading dialog open while requests are pending. Day taps go to an outside
 * listener, and arrow taps also update the static YueFragment instance's list.
 */
package com.evletix.coachapp.view.smartcalendarYuyue;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ManageYuYueBeanMonth;
import com.evletix.coachapp.bean.ManageYuYueDetailBean;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.view.LoadingDialog;
import com.evletix.coachapp.view.smartcalendar.SmartCalendarBean;
import com.evletix.coachapp.view.smartcalendar.SmartCalendarView;
import com.evletix.coachapp.work.yuyue.YueFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the grid's item listener and the click listener of the two header buttons, so
 * those callbacks all come back to this class.
 */
public class SmartCalendarViewYuyueHelper extends LinearLayout implements SmartCalendarViewYuyue.OnItemClickListener, View.OnClickListener {
    private TextView mTitle;
    public TextView tvLeft, tvRight;
    /**
     * 日历
     */
    protected SmartCalendarViewYuyue mSmartCalendarView;

    private LoadingDialog loadingDialog;
    //声明 日期选择listener
    private SmartCalendarViewYuyue.OnItemClickListener onDatePickListener;

    /**
     * Counts how many showDia calls are still waiting for a matching cancelDia; the dialog stays
     * up while it is above zero.
     */
    private volatile int count = 0;
    /**
     * Null until a request returns code 1 with data. The same list object is handed to the grid
     * and later cleared in place on month change.
     */
    private List<ManageYuYueBeanMonth.YuyueMonthData> yuyueMonthDataList;
    private List<ManageYuYueDetailBean.YuyueDatailData> yuyueDatailDataList = new ArrayList<>();


    public SmartCalendarViewYuyueHelper(Context context) {
        this(context, null);

    }

    /**
     * Children are added in display order (header, 1dp divider, week row, grid), and the grid must
     * exist before initSmartCalendarData and updateTitle use it.
     */
    public SmartCalendarViewYuyueHelper(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_content));
        LinearLayout.LayoutParams headLp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 60));
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.smart_calender_head_view, null);
        mTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvLeft = (TextView) headView.findViewById(R.id.tv_left);
        tvRight = (TextView) headView.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        addView(headView, headLp);
        View view = new View(context);
        view.setBackgroundColor(getResources().getColor(R.color.color_view));
        LinearLayout.LayoutParams vlp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 1f));
        addView(view, vlp);

        LinearLayout.LayoutParams weekLp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 33f));
        weekLp.setMargins(UIUtils.dip2px(context, 16), UIUtils.dip2px(context, 16), UIUtils.dip2px(context, 16), 0);
        View weekView = LayoutInflater.from(getContext()).inflate(R.layout.smart_calender_week_view, null);
        addView(weekView, weekLp);

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(UIUtils.dip2px(context, 16), 0, UIUtils.dip2px(context, 16), UIUtils.dip2px(context, 16));
        mSmartCalendarView = new SmartCalendarViewYuyue(context);
        mSmartCalendarView.setBackgroundColor(Color.WHITE);

        // At this point the month list has not been assigned, so the grid is laid out without
        // booking data until intData fills it.
        initSmartCalendarData(yuyueMonthDataList);
        mSmartCalendarView.setOnItemClickListener(this);
        addView(mSmartCalendarView, lp);

        // The dialog is created once here, so showDia and cancelDia can use it without creating
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.CustomDialog);
            count = 0;
        }
    }

    /*
    * 更新日历view
    * */
    public void initSmartCalendarData(List<ManageYuYueBeanMonth.YuyueMonthData> yuyueMonthList) {
        // Index 0 is the year and index 1 the month from the system clock, so the grid always
        // opens on the current month.
        int[] ints = SmartCalendarViewYuyue.getNowDayFromSystem();
        mSmartCalendarView.setMonth(ints[0], ints[1], yuyueMonthList);
        updateTitle();
    }

    /*
    * 更新title上的时间
    * */
    public void updateTitle() {
        if (mTitle != null && mSmartCalendarView != null) {
            mTitle.setText(mSmartCalendarView.getCurrentYearAndMonth());
        }
    }

    /**
     * Uses the system's current year and month, not the month the grid shows; returns null if the
     * grid is missing.
     */
    public String getFirstDay(){
        int[] ints = SmartCalendarViewYuyue.getNowDayFromSystem();
        return mSmartCalendarView!=null?mSmartCalendarView.getFirstDay(ints[0],ints[1]):null;
    }

    /**
     * Same rule as getFirstDay, giving the last day of the current system month.
     */
    public String getLastDay(){
        int[] ints = SmartCalendarViewYuyue.getNowDayFromSystem();
        return mSmartCalendarView!=null?mSmartCalendarView.getLastDay(ints[0],ints[1]):null;
    }

    /**
     * Shows the dialog only if it is hidden, but counts every call so nested requests share one
     * dialog.
     */
    public void showDia() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        count++;
    }


    public void cancelDia() {
        cancelDia(false);
    }

    /**
     * A forced cancel sets the count to zero before the decrement, so it ends at -1 and the dialog
     * closes at once.
     */
    private void cancelDia(boolean isForce) {
        if (isForce) {
            count = 0;
        }
        // With two requests pending the count is 2. The first cancel leaves 1 and the dialog open,
        // and the second reaches 0 and closes it.
        count--;
        if (count <= 0) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    //监听日历选择事件
    @Override
    public void onItemClick(SmartCalendarBean bean) {
//  将事件传递出去
        if (onDatePickListener != null) {
            onDatePickListener.onItemClick(bean);
        }
    }

    public void setOnDatePickListener(SmartCalendarViewYuyue.OnItemClickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }


    /**
     * Loads the booking summary for the range from startTime to endTime, sending the stored token
     * with manage=0. A successful result replaces the grid's data.
     */
    public void intData(String startTime,String endTime) {
        showDia();
      OkHttpManager.get("https://api.coach-booking.example/coach/class/about-manage-month?accesstoken="+SpUtils.getInstance(MyApplication.getContext()).getString("tooken",null)+"&start="+startTime+"&end="+endTime+"&manage=0", this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // This balances the showDia call at the top of intData, so each handled response
                // lowers the counter once.
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String response) {
                Log.i("AllottResult", response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showMessage(UIUtils.getStr(MyApplication.getContext(), R.string.networkError));
                } else {
                    ManageYuYueBeanMonth yuyueBeanDay = ParseUtils.parseJson(response, ManageYuYueBeanMonth.class);
                    // Only code 1 with a non-empty list updates the grid. Code 1 with an empty
                    // list changes nothing, and any other code or an unparsable body shows a
                    // no-data toast.
                    if (yuyueBeanDay != null && yuyueBeanDay.getCode() == 1) {
                        if (yuyueBeanDay.getData() != null && yuyueBeanDay.getData().size()>0) {
                                yuyueMonthDataList=yuyueBeanDay.getData();
                                Log.i("yuyueMonthList",String.valueOf(yuyueMonthDataList.size()));
                            mSmartCalendarView.invalidateLayout(yuyueMonthDataList);

                        }
                    } else {
                        ToastUtils.showMessage("暂无数据");
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
            if(mSmartCalendarView!=null){
                if(yuyueMonthDataList!=null&&yuyueMonthDataList.size()>0){
                    // Clearing in place also empties the list the grid already holds, so old
                    // bookings are not drawn on the new month.
                    yuyueMonthDataList.clear();
                }
                mSmartCalendarView.move2Top(yuyueMonthDataList);
            }
            updateTitle();
            // mYear and mMonth now refer to the month just moved to, so the request covers that
            // month and not the system month.
            String firstDay_pre = mSmartCalendarView.getFirstDay(mSmartCalendarView.mYear,mSmartCalendarView.mMonth);
            String lastDay_pre = mSmartCalendarView.getLastDay(mSmartCalendarView.mYear,mSmartCalendarView.mMonth);
            String date_pre=firstDay_pre+"-"+lastDay_pre;
            // Joining and then splitting on "-" recovers the two values only if neither day string
            // itself contains a "-".
            String[] startAndendPre = date_pre.split("-");
            intData(startAndendPre[0], startAndendPre[1]);
                String currentDay_pre = YueFragment.yueFragment.getDateNow();
                String year_month_pre = getDateNow();
                String currentYearAndMonth_pre = mSmartCalendarView.getCurrentYearAndMonth();
                // The day list below is reloaded only when the shown month equals the current
                // system month. For any other month the empty view is shown and the list hidden.
                if(year_month_pre.equals(currentYearAndMonth_pre)){
                    YueFragment.yueFragment.initDayData(currentDay_pre);
                }else{
                    YueFragment.yueFragment.tvEmpty.setVisibility(View.VISIBLE);
                    YueFragment.yueFragment.rvContent.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_right:
                if(mSmartCalendarView!=null){
                    if(yuyueMonthDataList!=null&&yuyueMonthDataList.size()>0){
                        yuyueMonthDataList.clear();
                    }
                    mSmartCalendarView.move2Bottom(yuyueMonthDataList);
                }
                updateTitle();

                // Mirrors the left-button branch, but after move2Bottom.
                String firstDay_last = mSmartCalendarView.getFirstDay(mSmartCalendarView.mYear,mSmartCalendarView.mMonth);
                String lastDay_last = mSmartCalendarView.getLastDay(mSmartCalendarView.mYear,mSmartCalendarView.mMonth);
                String date_last=firstDay_last+"-"+lastDay_last;
                String[] startAndendLast = date_last.split("-");
                intData(startAndendLast[0], startAndendLast[1]);
                String currentDay_last = YueFragment.yueFragment.getDateNow();
                String   year_month_last = getDateNow();
                String currentYearAndMonth_last = mSmartCalendarView.getCurrentYearAndMonth();
                if(year_month_last.equals(currentYearAndMonth_last)){
                    YueFragment.yueFragment.initDayData(currentDay_last);
                }else{
                    YueFragment.yueFragment.tvEmpty.setVisibility(View.VISIBLE);
                    YueFragment.yueFragment.rvContent.setVisibility(View.GONE);
                }

                break;

        }
    }


    /**
     * Returns the current system year and month as a year, 年, a two-digit month and 月, the same
     * form compared with getCurrentYearAndMonth in onClick.
     */
    public static String getDateNow() {
        String  yearMonth="";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final int[] ints = SmartCalendarView.getNowDayFromSystem();
        String now = ints[0] + "-" + ints[1] + "-" + ints[2];
        Date date = null;
        try {
            // Parsing and formatting again pads the numbers, so month 3 and day 5 become 03 and 05
            // before the string is split into year, month and day.
            date = sdf.parse(now);
            final String format = sdf.format(date);
            String[] split = format.split("-");
            yearMonth=split[0] + "年" + split[1] + "月";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays an empty string if parsing fails, so a comparison with it would not match any
        // month title.
        return yearMonth;
    }

}

/*
 * Works the inherited month calendar for the manager view: intData requests the bookings between
 * two epoch-second bounds with manage=1 and rings the returned days, and the left and right
 * buttons step the month, update the title, request the new month, and tell YueManageFragment to
 * reload today's list or show its empty state. The loading dialog opens before each request and
 * closes on both the response and failure paths.
 */
package com.evletix.coachapp.view.smartcalendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ManageYuYueBeanMonth;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.view.smartcalendarYuyue.SmartCalendarViewYuyueHelper;
import com.evletix.coachapp.work.manageyuyue.YueManageFragment;

/**
 * 经理预约的月历：与教练的 SmartCalendarViewYuyueHelper 相同，
 * 只是月份数据按经理查询（manage=1），换月后刷新的是 YueManageFragment
 */
public class SmartCalendarViewHelper extends SmartCalendarViewYuyueHelper {

    public SmartCalendarViewHelper(Context context) {
        this(context, null);
    }

    public SmartCalendarViewHelper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void intData(String startTime, String endTime) {
        showDia();
        // The access token stored under "tooken" and the two bounds go into the query string as
        // they are.
        OkHttpManager.get("https://api.coach-service.example/coach/class/about-manage-month?accesstoken=" + SpUtils.getInstance(MyApplication.getContext()).getString("tooken", null) + "&start=" + startTime + "&end=" + endTime + "&manage=1", this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // Closing the dialog here covers a received response, and onFailed covers the
                // failure path.
                cancelDia();
                return result;
            }

            @Override
            public void onFailed(int code, String msg, String reqUrl) {
                super.onFailed(code, msg, reqUrl);
                cancelDia();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("AllottResult", response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showMessage(UIUtils.getStr(MyApplication.getContext(), R.string.networkError));
                } else {
                    ManageYuYueBeanMonth bean = ParseUtils.parseJson(response, ManageYuYueBeanMonth.class);
                    // Code 1 is the only success; an empty data list leaves the calendar
                    // untouched.
                    if (bean != null && bean.getCode() == 1) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            mSmartCalendarView.invalidateLayout(bean.getData());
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
        if (mSmartCalendarView == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_left:
                // The month moves with no marks; the request below adds them when it answers.
                mSmartCalendarView.move2Top(null);
                break;
            case R.id.tv_right:
                mSmartCalendarView.move2Bottom(null);
                break;
            // Any other view returns here, so no title change or request happens.
            default:
                return;
        }
        updateTitle();
        // The range runs from the new month's first second to its last.
        intData(mSmartCalendarView.getFirstDay(mSmartCalendarView.mYear, mSmartCalendarView.mMonth),
                mSmartCalendarView.getLastDay(mSmartCalendarView.mYear, mSmartCalendarView.mMonth));
        YueManageFragment fragment = YueManageFragment.yueManageFragment;
        // The fragment's day list is reloaded only when the shown month matches the one
        // getDateNow() gives; otherwise it shows its empty view instead of the list.
        if (getDateNow().equals(mSmartCalendarView.getCurrentYearAndMonth())) {
            fragment.initDayData(fragment.getDateNow());
        } else {
            fragment.tvEmpty.setVisibility(View.VISIBLE);
            fragment.rvContent.setVisibility(View.GONE);
        }
    }
}

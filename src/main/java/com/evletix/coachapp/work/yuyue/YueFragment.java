/*
 * Shows a coach's bookings on a month calendar with a list of one day's classes beneath it.
 * initData fetches a booking summary for the calendar's first-to-last-day range, passes it to the
 * calendar helper, then calls initDayData for dateSelected. initView sets dateSelected to today,
 * and picking a calendar day replaces it and requests that day's list. initDayData refills
 * yuyueMonthDataList, the one list read by the adapter, the row decoration and the click handler.
 * Tapping a row opens OrderDetailActivity with that booking's id and status.
 */
package com.evletix.coachapp.work.yuyue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.YuyueMonthAdapter;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.MakeClassBean;
import com.evletix.coachapp.bean.ManageYuYueBeanMonth;
import com.evletix.coachapp.bean.YuyueMonthBean;
import com.evletix.coachapp.msg.OrderDetailActivity;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.view.smartcalendar.SmartCalendarBean;
import com.evletix.coachapp.view.smartcalendar.SmartCalendarView;
import com.evletix.coachapp.view.smartcalendarYuyue.SmartCalendarViewYuyue;
import com.evletix.coachapp.view.smartcalendarYuyue.SmartCalendarViewYuyueHelper;
import com.evletix.coachapp.view.smartrecyclerdec.SmartDecCallBack;
import com.evletix.coachapp.view.smartrecyclerdec.SmartItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YueFragment extends BaseFragment {


    /**
     * Static handle to the current instance. It is set in initView and cleared in onDestroyView
     * only while it still points at this instance, so destroying an older instance does not wipe a
     * newer one's reference.
     */
    public static YueFragment yueFragment;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    private List<MakeClassBean> beanList = new ArrayList<>();
    /**
     * Holds the calendar summary from initData and is replaced by the response's list rather than
     * filled in place.
     */
    private List<ManageYuYueBeanMonth.YuyueMonthData> yuyueMonthList = new ArrayList<>();
    /**
     * Backing list for mAdapter, the row decoration and the click handler. initDayData clears and
     * refills this same object instead of reassigning it, because the adapter was built around
     * this reference.
     */
    private List<YuyueMonthBean.YuyueMOnthData> yuyueMonthDataList = new ArrayList<>();
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.smartCalendarViewHelper)
    SmartCalendarViewYuyueHelper smartCalendarViewYuyueHelper;
    public YuyueMonthAdapter mAdapter;
    /**
     * Selected day in zero-padded yyyy-MM-dd form. It starts as today, changes when a calendar day
     * is picked, and is reused by initData once the summary arrives.
     */
    private String dateSelected;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yuyue_yue;
    }

    @Override
    protected void initView() {
        yueFragment = this;
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Default the day to today so that initData has a date to request after loading the
        // summary.
        dateSelected = getDateNow();
        mAdapter = new YuyueMonthAdapter(getActivity(), yuyueMonthDataList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each row gets a status label: status 1 gives the waiting-for-class text, 4 gives the
        // class-finished text, and any other status gives an empty string.
        rvContent.addItemDecoration(new SmartItemDecoration(getActivity(), new SmartDecCallBack() {


            @Override
            public String getContent(int position) {
                String takeStatus = "";
                // The position indexes yuyueMonthDataList directly, so the decoration depends on
                // the adapter showing the same list in the same order.
                int status = yuyueMonthDataList.get(position).getStatus();
                if (status == 1) {
                    takeStatus = "待上课";
                } else if (status == 4) {
                    takeStatus = "已下课";
                }

                return takeStatus;
            }
        }));
        rvContent.setAdapter(mAdapter);
        rvContent.setLayoutManager(manager);
        mAdapter.setOnItemClickLitener(new YuyueMonthAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // With an empty list the detail screen still opens, but without the id and type
                // extras.
                if (yuyueMonthDataList != null && yuyueMonthDataList.size() > 0) {
                    YuyueMonthBean.YuyueMOnthData yuyueDatailData = yuyueMonthDataList.get(position);
                    int status = yuyueDatailData.getStatus();
                    int id = yuyueDatailData.getId();
                    intent.putExtra("id", id);
                    intent.putExtra("type", status);
                }
                startActivity(intent);
            }
        });
        initEvents();
    }

    private void initEvents() {
        smartCalendarViewYuyueHelper.setOnDatePickListener(new SmartCalendarViewYuyue.OnItemClickListener() {
            @Override
            public void onItemClick(SmartCalendarBean bean) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                StringBuilder sb = new StringBuilder();
                // Parts are joined unpadded, so month 3 and day 7 give "-3-7". The parse and
                // format below turn that into "-03-07".
                sb.append(bean.getYear())
                        .append("-")
                        .append(bean.getMonth())
                        .append("-")
                        .append(bean.getDay());
                try {
                    // Normalise the picked date to zero-padded yyyy-MM-dd
                    Date date = sdf.parse(sb.toString());
                    dateSelected = sdf.format(date);
                    // Every pick sends a new request, even when the same day is picked again.
                    initDayData(dateSelected);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the bookings for one yyyy-MM-dd day. The access token is read from the "tooken"
     * preference, and the dialog shown here is closed in analyseResult or onFailed.
     */
    public void initDayData(final String time) {
        showDia();
        OkHttpManager.get("https://api.coach-booking.example/coach/class/about-month-day?accesstoken=" + SpUtils.getInstance(getActivity()).getString("tooken", null) + "&time=" + time, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onFailed(int code, String msg, String url) {
                super.onFailed(code, msg, url);
                cancelDia();
            }

            @Override
            public void onSuccess(String s) {
                Log.i("AllottResult", s);
                // An empty body is reported as a network error, and the list and empty view are
                // left as they were.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showMessage(UIUtils.getStr(getActivity(), R.string.networkError));
                    return;
                } else {
                    YuyueMonthBean bean = ParseUtils.parseJson(s, YuyueMonthBean.class);
                    // A code of 1 counts as success. Any other code, or a body that fails to
                    // parse, only shows a no-data toast.
                    if (bean != null && bean.getCode() == 1) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            // The list is cleared and refilled in place so that the adapter, which
                            // holds this reference, sees the new rows after notifyDataSetChanged.
                            if (yuyueMonthDataList != null && yuyueMonthDataList.size() > 0) {
                                yuyueMonthDataList.clear();
                            }
                            yuyueMonthDataList.addAll(bean.getData());
                            Log.i("yuyueMonthList", String.valueOf(yuyueMonthDataList.size()));
                            mAdapter.notifyDataSetChanged();
                            rvContent.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            // A successful reply with no rows swaps the list out for the
                            // empty-state text.
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvContent.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showMessage("暂无数据");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The request range is taken from the calendar helper's first and last day.
        String start = smartCalendarViewYuyueHelper.getFirstDay();
        String end = smartCalendarViewYuyueHelper.getLastDay();
        showDia();
        OkHttpManager.get("https://api.coach-booking.example/coach/class/about-manage-month?accesstoken=" + SpUtils.getInstance(getActivity()).getString("tooken", null) + "&start=" + start + "&end=" + end + "&manage=0", this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onFailed(int code, String msg, String url) {
                super.onFailed(code, msg, url);
                cancelDia();
            }

            @Override
            public void onSuccess(String s) {
                Log.i("AllottResult", s);
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showMessage(UIUtils.getStr(getActivity(), R.string.networkError));
                    return;
                } else {
                    ManageYuYueBeanMonth bean = ParseUtils.parseJson(s, ManageYuYueBeanMonth.class);
                    // Same success rule as the day request: only a code of 1 updates the calendar.
                    if (bean != null && bean.getCode() == 1) {
                        // An empty summary triggers no day request, so the list keeps whatever it
                        // last showed.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            yuyueMonthList = bean.getData();
                            Log.i("yuyueMonthList", String.valueOf(yuyueMonthList.size()));
                            // The calendar receives the summary before the day list is fetched for
                            // the currently selected date.
                            smartCalendarViewYuyueHelper.initSmartCalendarData(yuyueMonthList);
                            initDayData(dateSelected);
                        }
                    } else {
                        ToastUtils.showMessage("暂无数据");
                    }
                }

            }
        });
    }

    /**
     * Builds today's date from the {year, month, day} array, in that index order as appended
     * below. It both assigns dateSelected and returns it; if parsing fails, it returns the
     * previous dateSelected, which is null on the first call.
     */
    public String getDateNow() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int[] nowDay = SmartCalendarView.getNowDayFromSystem();
        StringBuilder sb = new StringBuilder();
        sb.append(nowDay[0] + "-" + nowDay[1] + "-" + nowDay[2]);
        try {
            Date date = sdf.parse(sb.toString());
            dateSelected = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateSelected;
    }

    @Override
    public void onDestroyView() {
        // The calendar reaches this screen through yueFragment only while its views live.
        if (yueFragment == this) {
            yueFragment = null;
        }
        super.onDestroyView();
    }
}

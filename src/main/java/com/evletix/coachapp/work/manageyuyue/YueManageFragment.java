/*
 * Shows a coach's bookings on a month calendar and, below it, the booked classes for the picked
 * day. initData asks the server for the range from the calendar's first day to its last day, hands
 * the rows to the calendar helper, then calls initDayData for dateSelected. Picking a calendar
 * date rewrites dateSelected and reloads the day list the same way. The day rows live in
 * yuyueDatailDataList, which the adapter, the group-label callback and the row click handler all
 * read by position, so the code only changes it in place. Tapping a row opens the detail screen
 * with that row's status and coach id and the selected date.
 */
package com.evletix.coachapp.work.manageyuyue;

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
import com.evletix.coachapp.adapter.MakeClassAdapter;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.MakeClassBean;
import com.evletix.coachapp.bean.ManageYuYueBeanMonth;
import com.evletix.coachapp.bean.ManageYuYueDetailBean;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.view.smartcalendar.SmartCalendarBean;
import com.evletix.coachapp.view.smartcalendar.SmartCalendarView;
import com.evletix.coachapp.view.smartcalendar.SmartCalendarViewHelper;
import com.evletix.coachapp.view.smartrecyclerdec.SmartDecCallBack;
import com.evletix.coachapp.view.smartrecyclerdec.SmartItemDecoration;
import com.evletix.coachapp.work.manageyuyueActivity.YuYueMonthDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YueManageFragment extends BaseFragment {

    private List<MakeClassBean> beanList = new ArrayList<>();

    /**
     * Built in initView over yuyueDatailDataList itself, so notifyDataSetChanged shows whatever
     * that list holds at the time.
     */
    public MakeClassAdapter mAdapter;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.smartCalendarViewHelper)
    SmartCalendarViewHelper smartCalendarViewHelper;

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;// 数据列表-日数据
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;// 日期的课程如果为空的话，显示暂无预约课程

    /**
     * Holds this instance from initView until onDestroy.
     */
    public static YueManageFragment yueManageFragment;
    private List<ManageYuYueBeanMonth.YuyueMonthData> yuyueMonthList = new ArrayList<>();//月份的列表数据，用于初始化日历控件
    public String dateSelected;//月份日历控件中选中的日期如2018-06-12

    /**
     * The same list object the adapter was given, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old object.
     */
    private List<ManageYuYueDetailBean.YuyueDatailData> yuyueDatailDataList = new ArrayList<>();//日订单数据

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yuyue_manage_yue;
    }

    @Override
    protected void initView() {
        yueManageFragment = this;
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Starts on today, so the day load that follows the month request covers the current date.
        dateSelected = getDateNow();

        mAdapter = new MakeClassAdapter(getActivity(), yuyueDatailDataList);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Supplies the label for each row from its status: 1 gives 待上课, 4 gives 已下课, and any other
        // value an empty string.
        rvContent.addItemDecoration(new SmartItemDecoration(getActivity(), new SmartDecCallBack() {
            @Override
            public String getContent(int position) {
                String takeStatus = "";
                // Indexes the shared day list by the adapter position, so the list must always
                // match the rows the adapter shows.
                int status = yuyueDatailDataList.get(position).getStatus();
                if (status == 1) {
                    takeStatus = "待上课";
                } else if (status == 4) {
                    takeStatus = "已下课";
                }

                return takeStatus;
            }
        }));// 给RecyclerView添加嵌套分组框架
        rvContent.setAdapter(mAdapter);
        rvContent.setLayoutManager(manager);

        mAdapter.setOnItemClickLitener(new MakeClassAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), YuYueMonthDetailActivity.class);
                // With an empty list no extras are added, and the detail screen then reads status
                // as its default of -1 and gets null for the date and coach id.
                if (yuyueDatailDataList != null && yuyueDatailDataList.size() > 0) {
                    ManageYuYueDetailBean.YuyueDatailData yuyueDatailData = yuyueDatailDataList.get(position);
                    int status = yuyueDatailData.getStatus();
                    String coach_id = yuyueDatailData.getCoach_id();
                    intent.putExtra("status",status);
                    intent.putExtra("dateSelected",dateSelected);
                    intent.putExtra("coach_id",coach_id);
                }
                startActivity(intent);
            }
        });

        initEvents();
    }

    private void initEvents() {
        //设置点击日期的事项
        smartCalendarViewHelper.setOnDatePickListener(new SmartCalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(SmartCalendarBean bean) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                StringBuilder builder = new StringBuilder();
                // The parts are joined without zero padding, so parsing with yyyy-MM-dd and
                // formatting back normalizes them, e.g. "2018-6-1" becomes "2018-06-01".
                builder.append(bean.getYear()).append("-").append(bean.getMonth()).append("-").append(bean.getDay());
                Date date = null;
                // On a parse failure the trace is printed and both dateSelected and the day list
                // stay as they were.
                try {
                    date = sdf.parse(builder.toString());
                    dateSelected = sdf.format(date);  //选中日期
                    initDayData(dateSelected);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 日数据初始化
     * @param dateSelected 要查询的日期，格式 yyyy-MM-dd
     */
    public void initDayData(String dateSelected) {
        showDia();
        // Sends the stored token and the yyyy-MM-dd date; cancelDia runs in both analyseResult and
        // onFailed, so the loading dialog closes on either outcome.
        OkHttpManager.get("https://api.coach-service.example/coach/class/about-manage-day?accesstoken=" + SpUtils.getInstance(getActivity()).getString("tooken", null) + "&time=" + dateSelected, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onFailed(int code, String msg, String reqUrl) {
                super.onFailed(code, msg, reqUrl);
                cancelDia();
            }

            @Override
            public void onSuccess(String result) {
                Log.i("AllottResult", result);
                // An empty body only shows the network error toast; the views stay as they were.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showMessage(UIUtils.getStr(getActivity(), R.string.networkError));
                } else {
                    ManageYuYueDetailBean bean = ParseUtils.parseJson(result, ManageYuYueDetailBean.class);
                    if (bean != null && (bean.getCode() == 1)) {
                        List<ManageYuYueDetailBean.YuyueDatailData> dataList = bean.getData();
                        if (dataList != null && dataList.size() > 0) {
                            // Clearing before addAll makes the new day replace the old rows
                            // instead of appending to them.
                            if (yuyueDatailDataList != null && yuyueDatailDataList.size() > 0) {
                                yuyueDatailDataList.clear();
                            }
                            yuyueDatailDataList.addAll(dataList);

                            Log.i("yuyueMonthList", String.valueOf(yuyueDatailDataList.size()));
                            mAdapter.notifyDataSetChanged();
                            rvContent.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvContent.setVisibility(View.GONE);
                        }
                    } else {
                        // A code other than 1, or a body that does not parse, also shows the empty
                        // notice, plus a 暂无数据 toast.
                        tvEmpty.setVisibility(View.VISIBLE);
                        rvContent.setVisibility(View.GONE);
                        ToastUtils.showMessage("暂无数据");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The day range the calendar currently spans, sent as start and end along with manage=1.
        String first = smartCalendarViewHelper.getFirstDay();
        String last = smartCalendarViewHelper.getLastDay();

        showDia();
        OkHttpManager.get("https://api.coach-service.example/coach/class/about-manage-month?accesstoken=" + SpUtils.getInstance(getActivity()).getString("tooken", null) + "&start=" + first + "&end=" + last+"&manage=1", this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onFailed(int code, String msg, String reqUrl) {
                super.onFailed(code, msg, reqUrl);
                cancelDia();
            }

            @Override
            public void onSuccess(String result) {
                Log.i("AllottResult", result);
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showMessage(UIUtils.getStr(getActivity(), R.string.networkError));
                } else {
                    ManageYuYueBeanMonth bean = ParseUtils.parseJson(result, ManageYuYueBeanMonth.class);
                    if (bean != null && (bean.getCode() == 1)) {
                        List<ManageYuYueBeanMonth.YuyueMonthData> dataList = bean.getData();
                        // Only a non-empty month result fills the calendar and starts the day
                        // load; an empty one changes nothing and shows no message.
                        if (dataList != null && dataList.size() > 0) {
                            // Reassigning is fine here because this list is only handed to the
                            // calendar helper and is not held by an adapter.
                            yuyueMonthList = dataList;
                            Log.i("yuyueMonthList", String.valueOf(yuyueMonthList.size()));
                            smartCalendarViewHelper.initSmartCalendarData(yuyueMonthList);

                            // The day list is requested only after the month data has arrived, for
                            // whatever date dateSelected holds at that moment.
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
     * Reads year, month and day from getNowDayFromSystem's three fields and normalizes them to
     * yyyy-MM-dd, e.g. 2018, 6, 12 gives "2018-06-12". It also writes the result into dateSelected
     * and, if parsing fails, returns whatever dateSelected held before.
     */
    public String getDateNow() {//获取当前日期的日期的年、月、日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        int[]dateNow = SmartCalendarView.getNowDayFromSystem();
        StringBuilder builder = new StringBuilder();
        builder.append(dateNow[0]+"-"+dateNow[1]+"-"+dateNow[2]);
        Date date = null;
        try {
            date = sdf.parse(builder.toString());
            dateSelected = sdf.format(date);  //系统当天日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateSelected;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so destroying an older instance
        // does not wipe a newer instance's reference.
        if (yueManageFragment == this) {
            yueManageFragment = null;
        }
    }
}

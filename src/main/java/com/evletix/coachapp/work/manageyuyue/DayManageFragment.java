/*
 * Shows one day's bookings in a list and lets the user step back or forward a day with the left
 * and right title controls. initView sets the title to today, puts today into the shared calendar
 * and into dateSelected, and wires up the adapter, the row labels and row clicks; initData then
 * loads today. Each arrow click moves calendar one day in place, rewrites the title, stores the
 * new day as yyyy-MM-dd in dateSelected and reloads through initDayData, which refills the list
 * the adapter shares. Tapping a row opens the month detail screen with that row's status, its
 * coach id and the selected date.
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
import com.evletix.coachapp.adapter.DayManageAdapter;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.ManageYuYueDetailDayBean;
import com.evletix.coachapp.utils.DateUtil;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.view.smartrecyclerdec.SmartDecCallBack;
import com.evletix.coachapp.view.smartrecyclerdec.SmartItemDecorationDay;
import com.evletix.coachapp.work.manageyuyueActivity.YuYueMonthDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayManageFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_title)
    TextView mTvDate;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.rv_content_day)
    RecyclerView mRvContentDay;
    private DayManageAdapter mAdapter;
    /**
     * Today as year-month-day text; it is only used to give dateSelected its first value.
     */
    private String nowDateAndYear;
    /**
     * The adapter, the row decoration and the click handler all use this one list instance, so it
     * is edited in place rather than replaced.
     */
    private List<ManageYuYueDetailDayBean.YuyueDatailDayData> yuyueDatailDayDataList = new ArrayList<>();
    /**
     * The day currently shown; the arrow handlers change this one instance, so each click moves a
     * further day from the last one.
     */
    private Calendar calendar;
    /**
     * Date sent to the server and passed to the detail screen; after an arrow click it holds
     * zero-padded yyyy-MM-dd text.
     */
    private String dateSelected;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yuyue_manage_day;
    }

    @Override
    protected void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        final int curYear = DateUtil.getCurYear();
        final int curMonth = DateUtil.getCurMonth();
        final int curDay = DateUtil.getCurDay();
        final String curMonthStr = DateUtil.change0To01(curMonth);
        final String curDayStr = DateUtil.change0To01(curDay);
        nowDateAndYear = curYear + "-" + curMonthStr + "-" + curDayStr;
        // The title joins the month number as returned with the converted day string, in the same
        // shape getDate builds.
        String nowDate = curMonth + "月" + curDayStr + "日";
        mTvDate.setText(nowDate);
        calendar = setCalendar(curYear, curMonth, curDay);
        dateSelected = nowDateAndYear;
        mAdapter = new DayManageAdapter(getActivity(),yuyueDatailDayDataList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Labels each row by its status: 1 gives 待上课, 4 gives 已下课, and any other status gets an
        // empty label.
        mRvContentDay.addItemDecoration(new SmartItemDecorationDay(getActivity(), new SmartDecCallBack() {
            @Override
            public String getContent(int position) {
                String takeStatus = "";
                int status = yuyueDatailDayDataList.get(position).getStatus();
                if (status == 1) {
                    takeStatus = "待上课";
                } else if (status == 4) {
                    takeStatus = "已下课";
                }
                return takeStatus;
            }
        }));
        mRvContentDay.setAdapter(mAdapter);
        mRvContentDay.setLayoutManager(manager);
        mAdapter.setOnItemClickLitener(new DayManageAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), YuYueMonthDetailActivity.class);
                // With an empty list the detail screen still opens, only without the extras.
                if (yuyueDatailDayDataList!=null && yuyueDatailDayDataList.size()>0){
                    ManageYuYueDetailDayBean.YuyueDatailDayData yuyueDatailData = yuyueDatailDayDataList.get(position);
                    int status = yuyueDatailData.getStatus();
                    String coach_id = yuyueDatailData.getCoach_id();
                    intent.putExtra("status",status);
                    intent.putExtra("dateSelected",dateSelected);
                    intent.putExtra("coach_id",coach_id);
                }
                startActivity(intent);
            }
        });

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initDayData(dateSelected);
    }

    private void initDayData(String time) {
        // The dialog is closed both in analyseResult and in onFailed.
        showDia();
        // Asks for the bookings of the given time, sending the access token saved under the key
        // tooken.
        OkHttpManager.get("https://api.coachstudio.example/coach/class/about-manage-day?accesstoken=" + SpUtils.getInstance(getActivity()).getString("tooken",null) + "&time="+time, this, new OkHttpManager.OnResponse<String>() {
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
                } else {
                    ManageYuYueDetailDayBean bean = ParseUtils.parseJson(s, ManageYuYueDetailDayBean.class);
                    if (bean != null && bean.getCode() == 1) {
                        // A success code with no rows, or any other code, hides the list and shows
                        // the empty text but does not clear the old rows.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            // Clearing first stops the previous day's rows from staying in front
                            // of the new ones.
                            if (yuyueDatailDayDataList!=null && yuyueDatailDayDataList.size()>0){
                                yuyueDatailDayDataList.clear();
                            }
                            yuyueDatailDayDataList.addAll(bean.getData());
                            Log.i("yuyueMonthList", String.valueOf(yuyueDatailDayDataList.size()));
                            mAdapter.notifyDataSetChanged();
                            mRvContentDay.setVisibility(View.VISIBLE);
                            mTvEmpty.setVisibility(View.GONE);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mRvContentDay.setVisibility(View.GONE);
                        }
                    } else {
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mRvContentDay.setVisibility(View.GONE);
                        ToastUtils.showMessage("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * month is 1-based while Calendar months start at 0, so month 1 becomes 0, which is January.
     * The time-of-day fields keep the current time.
     */
    public static Calendar setCalendar(int year, int month, int date) {
        Calendar cl = Calendar.getInstance();
        cl.set(year, month - 1, date);
        return cl;
    }


    //获取得到目标日期的前一天
    private static Calendar getBeforeDay(Calendar cl) {
        // Changes and returns the same instance. A lenient Calendar turns day 0 into the last day
        // of the previous month, so stepping back from the 1st crosses into that month.
        int day = cl.get(Calendar.DATE);
        cl.set(Calendar.DATE, day - 1);
        return cl;
    }

    //获取得到目标日期的后一天
    private static Calendar getAfterDay(Calendar cl) {
        // A day past the end of the month, such as 32 in a 31-day month, rolls over to the 1st of
        // the next month.
        int day = cl.get(Calendar.DATE);
        cl.set(Calendar.DATE, day + 1);
        return cl;
    }

    /**
     * Builds the title from the month number, 月, the day string from DateUtil.change0To01, then 日;
     * the year is read but not used.
     */
    public static String getDate(Calendar cl) {
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DATE);
        String dayStr = DateUtil.change0To01(day);
        String date = month + "月" + dayStr + "日";
        return date;
    }

    public static String getDateStr(Calendar cl) {
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DATE);
        // Month and day carry no leading zeros here, so month 3 and day 7 give year-3-7; onClick's
        // parse and format turn that into year-03-07.
        String date = year + "-" + month + "-" + day;
        return date;
    }

    private void updateTitle(String date) {
        if (date != null) {
            mTvDate.setText(date);
        }
    }

    @Override
    public void onClick(View v) {
        // Formatting the parsed text gives zero-padded yyyy-MM-dd, the same shape dateSelected
        // holds at start.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.tv_left:
                Calendar beforeDay = getBeforeDay(calendar);
                String dateBefore = getDate(beforeDay);
                // The title changes before parsing, so if parsing fails the title shows the new
                // day while dateSelected and the list still hold the old one.
                updateTitle(dateBefore);
                String dateBeforeStr = getDateStr(beforeDay);
                Date timeBefore = null;
                try {
                    timeBefore = sdf.parse(dateBeforeStr);
                    String formatDateBefore = sdf.format(timeBefore);
                    dateSelected = formatDateBefore;
                    initDayData(dateSelected);
                }catch (ParseException e){
                    e.printStackTrace();
                }
                break;

            case R.id.tv_right:
                // Works like the left case, one day forward.
                Calendar afterDay = getAfterDay(calendar);
                String dateAfter = getDate(afterDay);
                updateTitle(dateAfter);
                String dateAfterStr = getDateStr(afterDay);
                Date timeAfter = null;
                try {
                    timeAfter = sdf.parse(dateAfterStr);
                    String formatDateAfter = sdf.format(timeAfter);
                    dateSelected = formatDateAfter;
                    initDayData(dateSelected);
                }catch (ParseException e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }
}

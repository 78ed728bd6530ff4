/*
 * Shows a coach's schedule records for the date range picked in a DataView calendar, as a vertical
 * list. initLogic sets the calendar to today, copies its date entries into mDatas and loads once.
 * Each later GetDataListener callback refreshes mDatas and loads again. initBottomData takes the
 * start and end dates from mDatas, shows a progress dialog and requests the records with the
 * stored access token. On a code-1 response it refills scheduleList, the list the adapter was
 * built on, and notifies the adapter.
 */
package com.evletix.coachapp.work.schedule;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.ScheduleAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.DateEntity;
import com.evletix.coachapp.bean.ScheduleBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.DateUtil;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.view.smartcalendar.DataView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 排课
 */
public class ScheduleActivity extends BaseActivity {


    @BindView(R.id.rv_schedule)
    RecyclerView mRvSchedule;
    @BindView(R.id.view_data)
    DataView mDataView;
    /**
     * The adapter was given this same instance, so responses are written into it in place and
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<ScheduleBean.DataBean> scheduleList = new ArrayList<>();
    private ScheduleAdapter mAdapter;

    ArrayList<DateEntity> mDatas;//存储选中的天数

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schedule);
    }

    @Override
    protected void initView() {
        setTitle("分配会员");

        // The adapter keeps the scheduleList reference created above, which is why later updates
        // only clear and refill it.
        mAdapter = new ScheduleAdapter(scheduleList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSchedule.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvSchedule.setLayoutManager(manager);
        mRvSchedule.setAdapter(mAdapter);

    }

    @Override
    protected void initLogic() {
        mDataView.getData(DateUtil.getCurrDate("yyyy-MM-dd"));//显示系统当前时间

        mDataView.setButtonClick(new DataView.BackButtonClick() {
            @Override
            public void backButtonClick() {
                finish();
            }
        });
        // Must be filled before the first initBottomData call below, because getDateStart and
        // getDateEnd index into it directly.
        mDatas = mDataView.getDatas();
        mDataView.setGetDataListener(new DataView.GetDataListener() {
            @Override
            public void getData() {
                // The calendar's entries are read again on every callback so the request uses the
                // range currently selected, not the one captured at startup.
                mDatas = mDataView.getDatas();
                initBottomData();
            }
        });

        initBottomData();

    }


    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        return false;
    }


    private void initBottomData() {
        String date_start = getDateStart();
        String date_end = getDateEnd();
        // Paired with cancelDia in analyseResult, which closes this dialog before onSuccess looks
        // at the body.
        showDia();
        OkHttpManager.get("https://api.coachapp.example/coach/schedule-record/index?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null)
                + "&date_start=" + date_start + "&date_end=" + date_end, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String scheduleResult) {
                Log.i("scheduleResult", scheduleResult);
             checkToken(scheduleResult);
                // An empty body is reported as a network error and leaves the current list on
                // screen untouched.
                if (TextUtils.isEmpty(scheduleResult)) {
                    ToastUtils.showMessage(UIUtils.getStr(ScheduleActivity.this, R.string.networkError));

                } else {
                    ScheduleBean scheduleBean = ParseUtils.parseJson(scheduleResult, ScheduleBean.class);
                    if (scheduleBean != null && scheduleBean.getCode() == 1) {
                        if (scheduleBean.getData() != null && scheduleBean.getData().size() > 0) {
                            scheduleList.clear();
                            scheduleList.addAll(scheduleBean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Clearing here stops rows from a previously selected range from
                            // staying visible when the new range has no records.
                            scheduleList.clear();
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showMessage(R.string.net_empty);
                        }
                    } else {
                        // A body that fails to parse or carries a code other than 1 only shows a
                        // toast; the list keeps its previous contents.
                        ToastUtils.showMessage("暂无数据");
                    }

                }
            }


        });
    }

    /**
     * 获取开始时间并转为String
     */
    private String getDateStart() {
        // Reads the entry at index 1 here and the last entry in getDateEnd, so mDatas must hold at
        // least two entries or the lookup throws IndexOutOfBoundsException; the million value is
        // passed as a string to DateUtil.stampToDate.
        long l = mDatas.get(1).million;
        String s = String.valueOf(l);
        return DateUtil.stampToDate(s);
    }

    /**
     * 获取最后一个时间并转为String
     */
    private String getDateEnd() {
        // With exactly two entries this reads index 1, the same entry getDateStart uses, so the
        // start and end dates come out equal.
        long l = mDatas.get(mDatas.size() - 1).million;
        String s = String.valueOf(l);
        return DateUtil.stampToDate(s);
    }


}

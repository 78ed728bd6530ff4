/*
 * Shows a week strip from the DataView widget and, below it, a list of bookings for the dates the
 * widget holds. initView wires the RecyclerView to an adapter that shares dataBeanXList. initData
 * points the widget at today, copies its date entries into mDatas and loads the list. Each time
 * the widget reports new data, mDatas is read again and the list reloads. initBottomData builds
 * start and end values from the second and last entries and refills the list from the server
 * reply.
 */
package com.evletix.coachapp.work.manageyuyue;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.WeekManageAdapter;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.DateEntity;
import com.evletix.coachapp.bean.WeekManageBean;
import com.evletix.coachapp.utils.DateUtil;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.view.smartcalendar.DataView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeekManageFragment extends BaseFragment {

    @BindView(R.id.view_data)
    DataView mDataView;
    /**
     * Date entries from the widget; the request reads index 1 and the last index, so it needs at
     * least two entries.
     */
    ArrayList<DateEntity> mDatas;
    @BindView(R.id.rv_week)
    RecyclerView mRvWeek;
    private WeekManageAdapter mAdapter;
    /**
     * The adapter uses this same list, so it is cleared and refilled in place and then followed by
     * notifyDataSetChanged.
     */
    private List<WeekManageBean.DataBeanX> dataBeanXList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yuyue_manage_week;
    }

    @Override
    protected void initView() {
        mAdapter = new WeekManageAdapter(dataBeanXList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvWeek.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        mRvWeek.setLayoutManager(manager);
        mRvWeek.setAdapter(mAdapter);
    }


    @Override
    protected void initData() {
        /**
         * 获取当前日期
         */
        mDataView.getData(DateUtil.getCurrDate("yyyy-MM-dd"));


        mDataView.setButtonClick(new DataView.BackButtonClick() {
            @Override
            public void backButtonClick() {
                getActivity().finish();
            }
        });

        // Read once here so the first load below has entries before the listener ever fires.
        mDatas = mDataView.getDatas();
        mDataView.setGetDataListener(new DataView.GetDataListener() {
            @Override
            public void getData() {
                mDatas = mDataView.getDatas();
                initBottomData();
            }
        });

        initBottomData();
    }


    private void initBottomData() {
        String start = getStart();
        String end = getEnd();
        showDia();
        OkHttpManager.get("https://api.coachstudio.example/coach/class/about-manage-week?accesstoken=" + SpUtils.getInstance(getActivity()).getString("tooken",null) +"&start="+start+"&end="+end, this, new OkHttpManager.OnResponse<String>() {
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
                    WeekManageBean bean = ParseUtils.parseJson(s, WeekManageBean.class);
                    // Any non-empty reply empties the list first, so a failed code or a failed
                    // parse leaves it blank; an empty reply keeps the old rows.
                    dataBeanXList.clear();
                    if ((bean != null && bean.getCode() == 1)) {
                        // A successful reply with no rows leaves the list empty.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            dataBeanXList.addAll(bean.getData());
                        }
                    } else {
                        ToastUtils.showMessage("暂无数据");
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    private String getStart() {
        // Keeps at most the first 10 digits of million; a 13-digit value loses its last three
        // digits, the same as integer division by 1000.
        long startLong = mDatas.get(1).million;
        String start = String.valueOf(startLong);
        if (start.length() >= 10) {
            start = start.substring(0, 10);
        }
        return start;
    }

    private String getEnd() {
        // Same trimming as getStart, applied to the last entry.
        long endLong = mDatas.get(mDatas.size() - 1).million;
        String end = String.valueOf(endLong);
        if (end.length() >= 10) {
            end = end.substring(0, 10);
        }
        return end;
    }

    /*
     * 将时间戳转换为时间
     */
    public static String stampToDate(String s) {
        // Reads s as milliseconds since the epoch and formats it as yyyy-MM-dd in the default time
        // zone; non-numeric text throws NumberFormatException.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

}

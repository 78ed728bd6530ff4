/*
 * Lists the bookings for one status and date in pages; it is opened from the day list with status,
 * dateSelected and coach_id extras. initView reads those extras, sets the title, wires up the list
 * and calls autoRefresh, whose onRefresh resets mPageNum to 1 and runs initData. Pulling up runs
 * initData again with the next page. Each non-empty page replaces the list when it is page 1 and
 * appends otherwise, then advances mPageNum and lets checkLoad turn off loading once the server's
 * page count is passed. Tapping a row opens the member detail screen for that row's member id.
 */
package com.evletix.coachapp.work.manageyuyueActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.YuYueMonthDetailAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.YuyueMonthDetailBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class YuYueMonthDetailActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView mRvYuyueMonthDetail;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;

    private YuYueMonthDetailAdapter mAdapter;
    private List<YuyueMonthDetailBean.DataBean> yuyueMonthDetailList = new ArrayList<>();
    /**
     * Next page to request: set to 1 on refresh and advanced only after a non-empty page.
     */
    private int mPageNum = 1;
    /**
     * Booking status from the intent, -1 when the extra is absent; sent as status in every
     * request.
     */
    private int Status;
    private String dateSelected;
    private String coachId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yu_yue_detail);
    }

    @Override
    protected void initView() {
        Status = getIntent().getIntExtra("status", -1);
        dateSelected = getIntent().getStringExtra("dateSelected");
        coachId = getIntent().getStringExtra("coach_id");
        // Only 1 and 4 set a title; any other value keeps the layout's default.
        if (Status == 1) {
            setTitle("待上课");
        } else if (Status == 4) {
            setTitle("已下课");
        }
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        mAdapter = new YuYueMonthDetailAdapter(yuyueMonthDetailList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvYuyueMonthDetail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvYuyueMonthDetail.setLayoutManager(manager);
        mRvYuyueMonthDetail.setAdapter(mAdapter);

        srLayout.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
        mRvYuyueMonthDetail.addOnItemTouchListener(mOnItemClickListener);

        // Starts the first load: the refresh callback resets paging and fetches page 1.
        srLayout.autoRefresh();
    }

    private RecyclerView.OnItemTouchListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(YuYueMonthDetailActivity.this,MemberDetailActivity.class);
            // Passes member_id as a string whatever its type in the row.
            intent.putExtra("member_id", String.valueOf(yuyueMonthDetailList.get(position).getMember_id()));
            YuYueMonthDetailActivity.this.startActivity(intent);
        }
    };

    @Override
    protected void initLogic() {

    }

    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Loads the page held in mPageNum, which the previous non-empty page already advanced.
            initData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            mPageNum = 1;// 下拉刷新,重置请求数据的页码为 "1"
            if (srLayout != null) {
                srLayout.setLoadmoreFinished(false);// 下拉刷新后,底部上拉加载自恢复可用
            }

            initData();
        }
    };

    private void initData() {

        // Every request carries the stored token, current page, status, date and coach id.
        String url = "https://api.coach-service.example/coach/class/index?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null) + "&page=" + mPageNum + "&status=" + Status + "&date=" + dateSelected + "&coach_id=" + coachId;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // Stops whichever refresh or load animation is running as soon as a response
                // arrives.
                cancelAnim();
                return result;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("AllottResult", result);
                checkToken(result);
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showMessage(UIUtils.getStr(YuYueMonthDetailActivity.this, R.string.networkError));
                } else {
                    YuyueMonthDetailBean bean = ParseUtils.parseJson(result, YuyueMonthDetailBean.class);
                    if (bean != null && (bean.getCode() == 1)) {
                        List<YuyueMonthDetailBean.DataBean> dataList = bean.getData();
                        if (dataList != null && dataList.size() > 0) {

                            // Page 1 clears the old rows first, so a refresh replaces the list
                            // while later pages append to it.
                            if (mPageNum == 1) {
                                yuyueMonthDetailList.clear();
                            }
                            yuyueMonthDetailList.addAll(dataList);
                            mAdapter.notifyDataSetChanged();
                            mPageNum++;// 加载之后，页码递增 "1"
                            checkLoad(bean.get_meta().getPageCount());// 校验剩余是否还有可加载的数据，如果没有，关闭上拉加载
                        } else {
                            // An empty page 1 clears the old rows, but an empty later page keeps
                            // them and only shows the toast; mPageNum is not advanced in either
                            // case.
                            if (mPageNum == 1) {
                                yuyueMonthDetailList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            ToastUtils.showMessage(R.string.net_empty);
                        }
                    } else {
                        ToastUtils.showMessage("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * 校验是否已经拉取完全部数据
     *
     * @param pageCount 服务器返回的总页数，超出后关闭上拉加载
     */
    private void checkLoad(int pageCount) {
        if (srLayout != null) {
            // Example: with pageCount 3, after page 3 loads mPageNum is 4, and 4 > 3 turns loading
            // off; after page 2 it is 3, which is not > 3, so loading stays on.
            srLayout.setLoadmoreFinished(mPageNum > pageCount);
        }
    }

    /**
     * 结束上拉加载和下拉刷新的动画
     */
    private void cancelAnim() {
        // Each helper acts only when its animation is active, so calling both is harmless
        // whichever gesture started the request.
        cancelLoad();
        cancelRefresh();
    }

    /**
     * 结束下拉刷新动画
     */
    private void cancelRefresh() {
        if (srLayout != null && srLayout.isRefreshing()) {
            srLayout.finishRefresh();
        }
    }

    /**
     * 结束上拉加载动画
     */
    private void cancelLoad() {
        if (srLayout != null && srLayout.isLoading()) {
            srLayout.finishLoadmore();
        }
    }

    @Override
    public boolean openEventBus() {
        // Returns false; onEventComing below is left empty.
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }
}

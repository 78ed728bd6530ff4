/*
 * Shows a paged list of members, lets the user tick several of them, then hands their ids to
 * AllManageActivity to choose a coach. Ticking a row's select area toggles its state flag and adds
 * or removes its id in uIds. Tapping elsewhere on the row opens MemberDetailActivity. Refresh
 * clears all ticks and reloads page 1 through initData, which adds pages and advances mPageNum.
 * Because openEventBus returns true, a MEMBERS_ASSIGNED event posted by AllManageActivity makes
 * this screen reload after an assignment.
 */
package com.evletix.coachapp.work.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.AllotManageAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.HyBean;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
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
import java.util.LinkedList;
import java.util.List;

public class AllotManageActivity extends BaseActivity {
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;

    private AllotManageAdapter mAdapter;
    /**
     * Multi-select toggle. State 0 becomes 1 and the member's id, as a string, is added; state 1
     * becomes 0 and that same string is removed. An id is added only when its row was unticked, so
     * each ticked member appears once in uIds.
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.rl_select) {
                if (beanList.get(position).state == 0) {
                    beanList.get(position).state = 1;
                    uIds.add(String.valueOf(beanList.get(position).getId()));
                } else {
                    beanList.get(position).state = 0;
                    uIds.remove(String.valueOf(beanList.get(position).getId()));
                }
                Log.i("allotResult",String.valueOf(uIds.size()));
                mAdapter.notifyItemChanged(position);
            }
        }
    };
    /**
     * Touch listener added to the RecyclerView in initView. A plain tap on a row opens that
     * member's details and passes the id as the string extra "member_id".
     */
    private RecyclerView.OnItemTouchListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(AllotManageActivity.this, MemberDetailActivity.class);
            intent.putExtra("member_id", String.valueOf(beanList.get(position).getId()));
            startActivity(intent);
        }
    };
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            initData();
        }

        // Clears uIds and every row's state before reloading, so the ticks and the id list cannot
        // drift apart when the rows are replaced.
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            //将数据清除
            uIds.clear();
            for (HyBean.DataBean bean : beanList) {
                bean.state = 0;
            }
            mAdapter.notifyDataSetChanged();
            mPageNum = 1;

            if (srLayout != null) {
                srLayout.setLoadmoreFinished(false);
            }

            initData();
        }
    };
    /**
     * Member rows; state 1 marks a ticked row whose id is held in uIds.
     */
    private ArrayList<HyBean.DataBean> beanList = new ArrayList<>();
    private int mPageNum = 1;
    /**
     * Ids of ticked members in tick order, removed by value, e.g. ticking ids 7 and 9 then
     * unticking 7 leaves ["9"].
     */
    private List<String> uIds = new LinkedList<>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allot_manage);

    }

    @Override
    protected void initView() {
        setTitle("分配会员");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        // Shows the toolbar icon; its click runs onViewClicked(View), which opens
        // SearchMemberActivity.
        ivToolbarMenu.setVisibility(View.VISIBLE);

        mAdapter = new AllotManageAdapter(beanList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvContent.setLayoutManager(manager);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mRvContent.setAdapter(mAdapter);

        srLayout.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
        mRvContent.addOnItemTouchListener(mOnItemClickListener);
        srLayout.autoRefresh();
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public boolean openEventBus() {
        // Returns true, unlike the other two screens, which pairs with the MEMBERS_ASSIGNED
        // handling below.
        return true;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        // When a MEMBERS_ASSIGNED event's MsgEvent reports isShow(), autoRefresh runs and
        // onRefresh reloads the list and clears the ticks from page 1.
        if (eventCenter.getEventCode() == C.EventCode.MEMBERS_ASSIGNED) {
            MsgEvent msgEvent = (MsgEvent) eventCenter.getData();
            if (msgEvent.isShow()) {
                srLayout.autoRefresh();
            }
        }
    }

    /**
     * Copies uIds into an ArrayList because putStringArrayListExtra takes one. With no member
     * ticked, a toast asks the user to choose members first.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (uIds != null){
            if (uIds.size() > 0){
                Intent intent = new Intent(AllotManageActivity.this, AllManageActivity.class);
                ArrayList<String> list = new ArrayList<>(uIds);
                intent.putStringArrayListExtra("ids",list);
                startActivity(intent);
            }else {
                ToastUtils.showMessage("请先选择会员");
            }
        }else {
            ToastUtils.showMessage("请先选择会员");
        }
    }

    @OnClick(R.id.iv_toolbarMenu)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbarMenu:
                startActivity(new Intent(this, SearchMemberActivity.class));
                break;
        }
    }

    /**
     * Loads page mPageNum of the member list with the manage and assign query flags. Page 1
     * replaces beanList and later pages append; an empty page leaves mPageNum unchanged.
     */
    private void initData() {
        final String tooken = SpUtils.getInstance(this).getString("tooken", null);
        OkHttpManager.get("https://api.coach-service.example/coach/member/index?accesstoken=" + tooken + "&page=" + mPageNum + "&manage=0&assign=1",
                this,
                new OkHttpManager.OnResponse<String>() {
                    @Override
                    public String analyseResult(String result) {
                        cancelAnim();
                        return result;
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i("AllottResult", s);
                        checkToken(s);
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showMessage(UIUtils.getStr(AllotManageActivity.this, R.string.networkError));
                        } else {
                            HyBean bean = ParseUtils.parseJson(s, HyBean.class);
                            if (bean != null && bean.getCode() == 1) {
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    if (mPageNum == 1) {
                                        beanList.clear();
                                    }
                                    beanList.addAll(bean.getData());
                                    mAdapter.notifyDataSetChanged();
                                    mPageNum++;

                                    checkLoad(bean.get_meta().getPageCount());
                                } else {
                                    if (mPageNum == 1) {
                                        beanList.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    ToastUtils.showMessage(R.string.net_empty);
                                }
                            } else {
                                // Any reply that fails to parse or has a code other than 1 shows
                                // the same no-data toast.
                                ToastUtils.showMessage("暂无数据");
                            }
                        }
                    }
                });

    }

    /**
     * mPageNum is already the next page here, so with 2 pages load-more stops once page 2 has
     * arrived and mPageNum is 3.
     */
    private void checkLoad(int SumPage) {
        if (srLayout != null) {
            srLayout.setLoadmoreFinished(mPageNum > SumPage);
        }
    }

    /**
     * 停止上下拉动画
     */
    private void cancelAnim() {
        cancelLoad();
        cancelRefresh();
    }

    /**
     * 取消下拉刷新
     */
    private void cancelRefresh() {
        if (srLayout != null) {
            if (srLayout.isRefreshing()) {
                srLayout.finishRefresh();
            }
        }
    }

    /**
     * 取消上拉加载更多
     */
    private void cancelLoad() {
        if (srLayout != null) {
            if (srLayout.isLoading()) {
                srLayout.finishLoadmore();
            }
        }
    }
}

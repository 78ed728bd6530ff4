/*
 * Shows a paged list of members from /member/index, with pull-to-refresh and load-more. The
 * intent's flag chooses between team members and the user's own members. Tapping a row opens that
 * member's detail screen, and the toolbar menu opens search with the same manage value. initView
 * fixes manage and the title. initLogic builds the list and adapter and ends with autoRefresh,
 * which loads page 1. The refresh listener and the request callback share mPageNum, memberList and
 * isFinish.
 */
package com.evletix.coachapp.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.SearchActivity;
import com.evletix.coachapp.adapter.MemberListAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.MemberDetailBean;
import com.evletix.coachapp.bean.MemberListBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.http.VolleyListenerInterface;
import com.evletix.coachapp.http.VolleyRequestUtil;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表
 */

public class MyMemberListActivity extends BaseActivity {

    /**
     * The adapter is given this same list, so replies are added into it in place.
     */
    private List<MemberDetailBean.DataBean> memberList;

    /**
     * Tag attached to every member list request.
     */
    private static final String MEMBERLIST_REQUEST = "memberlist_request";
    /**
     * Set in onDestroy. A reply that arrives afterwards stops its spinner and then returns before
     * touching any view or the list.
     */
    private boolean isFinish;
    private MemberListAdapter memberListAdapter;
    /**
     * 1 when the intent's flag is 1, otherwise 0. Sent as the manage query parameter and passed on
     * to the search screen.
     */
    private int manage;

    /**
     * Holds the next page to request. It advances only when a page brings rows.
     */
    private int mPageNum = 1;

    @BindView(R.id.sl_content) SmartRefreshLayout slContent;
    @BindView(R.id.recycleView) RecyclerView recyclerView;
    @BindView(R.id.iv_noData) ImageView ivNoData;
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {

        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Asks for the page in mPageNum, which already points past the last page loaded.
            // Nothing is requested when offline.
            if (NetUtil.isNetworkConnected()) {
                getMemberData();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Starting from page 1 with an emptied list makes the reply replace the old rows
            // rather than extend them.
            mPageNum = 1;
            memberList.clear();
            // Turns load-more back on, since an earlier last page may have switched it off.
            if (slContent != null) {
                slContent.setLoadmoreFinished(false);
            }
            if (NetUtil.isNetworkConnected()) {
                getMemberData();
            }
        }
    };



    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            Intent intent = new Intent(MyMemberListActivity.this,MemberDetailActivity.class);
            // The id is sent as text, not as a number.
            intent.putExtra("member_id",""+memberList.get(position).getId());
            startActivity(intent);
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_memberlist);
    }

    @Override
    protected void initLogic() {
        slContent.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
        memberList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(MyMemberListActivity.this, DividerItemDecoration.VERTICAL));
        memberListAdapter = new MemberListAdapter(this, memberList);
        recyclerView.setAdapter(memberListAdapter);
        //item点击事件
        recyclerView.addOnItemTouchListener(mOnItemClickListener);
        slContent.autoRefresh();
    }

    @Override
    protected void initView() {
        // A flag of 1 selects team members. Any other value selects the user's own members.
        int flag = UIUtils.getInt4Intent(this,"flag");
        if (flag == 1){
            manage=1;
            setTitle("团队会员");
        } else {
            manage=0;
            setTitle("我的会员");
        }
        // The back and menu icons come from the base class and are hidden until made visible here.
        ivToolbarBack.setVisibility(View.VISIBLE);
        ivToolbarMenu.setVisibility(View.VISIBLE);
        ivToolbarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyMemberListActivity.this, SearchActivity.class);
                intent.putExtra("manage",manage);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
    }

    private void getMemberData() {
        // For example, manage 1 and page 2 ask for /member/index?manage=1&page=2.
        VolleyRequestUtil.RequestGet(this,  "/member/index?manage="+manage+"&page=" + mPageNum, MEMBERLIST_REQUEST, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The spinner is stopped before the isFinish check, so it ends even when the reply
                // is then dropped.
                cancelRefreshLoading();
                if (isFinish) {
                    return;
                }
                MemberListBean memberBean = ParseUtils.parseJson(result, MemberListBean.class);
                // Codes other than 1 show a toast and leave the list and the page unchanged.
                if (memberBean.getCode() == 1) {
                        if (memberBean.getData().size()> 0) {
                            ivNoData.setVisibility(View.GONE);
                            memberList.addAll(memberBean.getData());
                            memberListAdapter.notifyDataSetChanged();
                            mPageNum++;
                            // With a page count of 2, after page 2 arrives mPageNum is 3, and 3 >
                            // 2 turns load-more off.
                            slContent.setLoadmoreFinished(mPageNum > memberBean.get_meta().getPageCount() ? true : false);
                        } else {
                            // Any empty page shows the no-data image, whatever the page number.
                            ivNoData.setVisibility(View.VISIBLE);
                        }

                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Only the spinners stop. mPageNum is unchanged, so a retry asks for the same
                // page.
                cancelRefreshLoading();
            }
        }, true);
    }
    /**
     * Refresh and load-more are finished separately because either one may be running.
     */
    private void cancelRefreshLoading() {
        if (slContent != null && slContent.isRefreshing()) {
            slContent.finishRefresh();
        }
        if (slContent != null && slContent.isLoading()) {
            slContent.finishLoadmore();
        }
    }

    @Override
    public boolean openEventBus() {
        return false;
    }
}

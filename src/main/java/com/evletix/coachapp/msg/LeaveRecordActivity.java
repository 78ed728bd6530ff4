/*
 * Shows a paged, pull-to-refresh list for one member, holding either leave records or class
 * records depending on the "type" extra. initView picks the endpoint from that type, wires up the
 * list and the refresh layout, and starts a refresh. Each refresh or load-more calls initData,
 * which fetches the page in mPageNum and hands the reply to checkJson. checkJson replaces the rows
 * on page 1, appends them on later pages, advances mPageNum and tells the layout when no pages
 * remain. Tapping a row opens a detail screen for that row's id, chosen by the same type.
 */
package com.evletix.coachapp.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.LeaveListAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.LeaveListBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.msg.leave.LeaveItemDetailActivity;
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

public class LeaveRecordActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout mSrLayout;
    String mMember_id;
    /**
     * Next page to request, starting at 1; a refresh resets it, and it grows only after a page
     * with rows arrives.
     */
    private int mPageNum = 1;
    private String mUrl;
    /**
     * Only -1 (leave records) and 2 (class records) select an endpoint and a detail screen; any
     * other value leaves mUrl null and makes rows open nothing.
     */
    private int mType;

    private OnRefreshLoadmoreListener mOnRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            initData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Going back to page 1 makes checkJson clear the old rows, and load-more is reopened
            // in case an earlier load had marked the end.
            mPageNum = 1;
            if (mSrLayout != null) {
                mSrLayout.setLoadmoreFinished(false);
            }
            initData();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = null;
            switch (mType) {
                case -1://会员请假记录
                    intent = new Intent(LeaveRecordActivity.this, LeaveItemDetailActivity.class);
                    break;
                case 2://上课记录
                    intent = new Intent(LeaveRecordActivity.this, PrivateClassRecordDetailActivity.class);
                    break;
            }
            if (intent != null) {
                // Rows are read from beanList, the same list the adapter shows, so the tapped
                // position matches the row on screen.
                intent.putExtra("id", beanList.get(position).getId());
                startActivity(intent);
            }
        }
    };
    private List<LeaveListBean.DataBean> beanList = new ArrayList<>();
    private LeaveListAdapter mAdapter;

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_record);
    }

    @Override
    protected void initView() {
        String title = UIUtils.getStr4Intent(this, "title");
        if (TextUtils.isEmpty(title)) {
            setTitle("会员请假记录");
        } else {
            setTitle(title);
        }
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        mMember_id = UIUtils.getStr4Intent(this, "member_id");
        mType = UIUtils.getInt4Intent(this, "type");
        switch (mType) {
            case -1://会员请假记录
                // The token comes from shared preferences and falls back to the literal string
                // "null" if absent; member_id comes from the intent.
                mUrl = "https://api.coach-service.example/coach/leave/index?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null") + "&member_id=" + mMember_id;
                break;
            case 2://上课记录
                mUrl = "https://api.coach-service.example/coach/member/course-list?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null") + "&member_id=" + mMember_id;
                break;
        }
        mAdapter = new LeaveListAdapter(beanList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(manager);
        mSrLayout.setOnRefreshLoadmoreListener(mOnRefreshLoadmoreListener);
        mRvContent.addOnItemTouchListener(mItemClickListener);
        // autoRefresh triggers onRefresh, which loads the first page; nothing is requested before
        // this.
        mSrLayout.autoRefresh();
    }

    private void initData() {
        // Example: with mPageNum at 2 the request is mUrl followed by "&page=2".
        String url = mUrl + "&page=" + mPageNum;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // The refresh or load-more spinner stops as soon as any reply arrives, before the
                // reply is checked.
                cancelAnim();
                return result;
            }

            @Override
            public void onSuccess(String s) {
                checkToken(s);
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showMessage(UIUtils.getStr(LeaveRecordActivity.this, R.string.networkError));
                } else {
                    checkJson(s);
                }
            }
        });

    }

    private void checkJson(String s) {
        LeaveListBean bean = ParseUtils.parseJson(s, LeaveListBean.class);
        if (bean != null && bean.getCode() == 1) {
            if (bean.getData() != null && bean.getData().size() > 0) {
                empty(1);
                if (mPageNum == 1) {
                    beanList.clear();
                }
                // Every leave-record row gets state 1 before it is shown; class-record rows keep
                // the state set by the parser.
                if(mType==-1){
                    for (int i = 0; i < bean.getData().size(); i++) {
                        bean.getData().get(i).state=1;
                    }
                }
                beanList.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();
                mPageNum += 1;
                // Example: with pageCount 3, after page 3 arrives mPageNum is 4, and since 4 > 3
                // load-more is closed; after page 2 it is 3, which is not greater, so load-more
                // stays open.
                checkLoad(bean.get_meta().getPageCount());
            } else {
                if (mPageNum == 1) empty(0); // a later page keeps the rows loaded
                ToastUtils.showMessage(R.string.net_empty);
            }
        } else {
            // A failed or unparsable reply hides the list only on the first page; later pages keep
            // the rows already shown.
            if (mPageNum == 1) empty(0);
            ToastUtils.showMessage(R.string.net_f);
        }
    }

    /**
     * A flag of 0 hides the refresh layout and shows the rl_nothing placeholder; any other value
     * does the reverse.
     */
    private void empty(int flag) {
        if (mSrLayout != null) {
            mSrLayout.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.rl_nothing).setVisibility(flag == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void checkLoad(int i) {
        if (mSrLayout != null) {
            mSrLayout.setLoadmoreFinished(mPageNum > i);
        }
    }

    /**
     * Stops whichever spinner is running, because refresh and load-more share this reply path.
     */
    private void cancelAnim() {
        cancelLoad();
        cancelRefresh();
    }

    private void cancelLoad() {
        if (mSrLayout != null) {
            if (mSrLayout.isLoading()) {
                mSrLayout.finishLoadmore();
            }
        }
    }

    private void cancelRefresh() {
        if (mSrLayout != null) {
            if (mSrLayout.isRefreshing()) {
                mSrLayout.finishRefresh();
            }
        }
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initLogic() {

    }
}

/*
 * Lists a member's cancelled classes page by page in a pull-to-refresh RecyclerView, and opens
 * CancelDetailsActivity for a tapped row. initView wires up the adapter and listeners, then calls
 * autoRefresh. The refresh callback resets mPageNum to 1 and calls initData, while load-more calls
 * initData with the current page. mPageNum, beanList and the adapter are shared state. A non-empty
 * page clears the list only when it is page 1, appends its rows and advances mPageNum, and
 * checkLoad compares mPageNum with the server's page count to stop further loading.
 */
package com.evletix.coachapp.msg.cancel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.CancelListAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.CancelListBean;
import com.evletix.coachapp.event.EventCenter;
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

/**
 * 取消
 *
 */
public class CancelListActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout mSrLayout;

    /**
     * The next page to request, counted from 1. It advances only after a page that returned rows,
     * and onRefresh resets it to 1.
     */
    private int mPageNum = 1;
    private String mMember_id;
    /**
     * The adapter is built over this list and notified after each change, and click positions
     * index into it directly.
     */
    private List<CancelListBean.DataBean> beanList = new ArrayList<>();
    private CancelListAdapter mAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancel_list);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initView() {
        setTitle("取消记录");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);

        mMember_id = UIUtils.getStr4Intent(this, "member_id");

        mAdapter = new CancelListAdapter(beanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(linearLayoutManager);
        mSrLayout.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
        mRvContent.addOnItemTouchListener(mOnItemClickListener);

        // autoRefresh fires onRefresh, which sends the first request. No request is made directly
        // in initView.
        mSrLayout.autoRefresh();
    }

    private void initData() {
        // status=2 and the page number are query parameters, and mPageNum decides which page is
        // fetched.
        String url = "https://api.fitness-coach.example/coach/class/index?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null") + "&member_id=" + mMember_id + "&status=2&page=" + mPageNum;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String json) {
                // Both animations are stopped before the body is handled, because either refresh
                // or load-more may have started this request.
                cancelAnim();
                return json;
            }

            @Override
            public void onSuccess(String response) {
                checkToken(response);
                // An empty body counts as a network error and leaves the list and the page counter
                // untouched.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showMessage(UIUtils.getStr(CancelListActivity.this, R.string.networkError));
                    return;
                }
                CancelListBean bean = ParseUtils.parseJson(response, CancelListBean.class);
                if (bean != null && bean.getCode() == 1) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        empty(1);
                        // Page 1 replaces the list, so a refresh does not duplicate rows. Later
                        // pages append to it.
                        if (mPageNum == 1) {
                            beanList.clear();
                        }
                        beanList.addAll(bean.getData());
                        mAdapter.notifyDataSetChanged();
                        // The counter is incremented only after appending, so the next load-more
                        // asks for the following page. For example, after page 1 it becomes 2.
                        mPageNum++;
                        // With a page count of 3, loading page 3 makes mPageNum 4. Since 4 > 3,
                        // load-more is marked finished.
                        checkLoad(bean.get_meta().getPageCount());
                    } else {
                        if (mPageNum == 1) empty(0); // a later page keeps the rows loaded
                        ToastUtils.showMessage(R.string.net_empty);
                    }
                } else {
                    // A failure on page 1 shows the empty view. A failure on a later page keeps
                    // the rows already shown.
                    if (mPageNum == 1) empty(0);
                    ToastUtils.showMessage(R.string.net_f);
                }
            }
        });
    }

    /**
     * A state of 0 hides the list and shows rl_nothing, and any other value does the reverse. The
     * null check skips this once the binding has cleared mSrLayout.
     */
    private void empty(int state) {
        if (mSrLayout != null) {
            mSrLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.rl_nothing).setVisibility(state != 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * size is the server's total page count, compared with mPageNum, which already points past the
     * last page loaded.
     */
    private void checkLoad(int size) {
        if (mSrLayout != null) {
            mSrLayout.setLoadmoreFinished(mPageNum > size);
        }
    }

    private void cancelAnim() {
        cancelLoad();
        cancelRefresh();
    }

    private void cancelRefresh() {
        if (mSrLayout != null && mSrLayout.isRefreshing()) {
            mSrLayout.finishRefresh();
        }
    }

    private void cancelLoad() {
        if (mSrLayout != null && mSrLayout.isLoading()) {
            mSrLayout.finishLoadmore();
        }
    }

    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            initData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            mPageNum = 1;
            if (mSrLayout != null) {
                // Clears the finished flag so load-more works again after a refresh that follows
                // reaching the last page.
                mSrLayout.setLoadmoreFinished(false);
            }
            initData();
        }
    };

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(CancelListActivity.this, CancelDetailsActivity.class);
            // position indexes beanList, the same list the adapter displays, so the row and the
            // record id match.
            intent.putExtra("id", beanList.get(position).getId());
            startActivity(intent);
        }
    };

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        // Event bus is off here too, so onEventComing stays empty.
        return false;
    }
}

/*
 * Lists a member's class records, one server page at a time. start builds the base URL from the
 * "type" status (4 for attended, 6 for missed) and the member id. initMyView sets up the
 * RecyclerView and refresh layout, then triggers the first refresh. Refresh resets to page 1,
 * while load-more requests mPageNum. initData fills beanList, advances the page and turns off
 * load-more past pageCount. Tapping a row opens SyActivity or FailDetailActivity with that row's
 * id.
 */
package com.evletix.coachapp.msg.viscidity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.MemberVisAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.CancelListBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员学习记录
 */

public class MemberVisListActivity extends BaseActivity {
    //课程类型,作为status参数：4：上课记录 6：爽约记录
    private int mType;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout mSrLayout;
    private MemberVisAdapter mAdapter;
    /**
     * Expects each row view's tag to hold its Integer position. When mType is neither 4 nor 6 the
     * intent stays null and the tap does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            if (mType == 4) {
                //上课记录详情
                intent = new Intent(MemberVisListActivity.this, SyActivity.class);
            } else if (mType == 6) {
                //爽约记录详情
                intent = new Intent(MemberVisListActivity.this, FailDetailActivity.class);
            }
            int position = (Integer) view.getTag();
            if (intent != null) {
                intent.putExtra("id", beanList.get(position).getId());
                startActivity(intent);
            }
        }
    };
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            initData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Resets to page 1 and re-enables load-more, so the next reply replaces the list.
            mPageNum = 1;
            if (mSrLayout != null) {
                mSrLayout.setLoadmoreFinished(false);
            }
            initData();
        }
    };
    /**
     * Holds the next page to request. It starts at 1 and grows by one after each non-empty page.
     */
    private int mPageNum = 1;
    private String mUrl;

    /**
     * The adapter shares this list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<CancelListBean.DataBean> beanList = new ArrayList<>();

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_vis_list);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }


    @Override
    protected void initView() {
        // start must run first, because the autoRefresh in initMyView leads to initData, which
        // reads mUrl.
        start();
        initMyView();
    }

    private void start() {
        mType = UIUtils.getInt4Intent(this, "type");
        int id = UIUtils.getInt4Intent(this, "id");
        setTitle(UIUtils.getStr4Intent(this, "title"));
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        // The base URL is built once; each request appends only &page=.
        mUrl = "https://api.coachapp.example/coach/class/index?accesstoken="
                + SpUtils.getInstance(this).getString("tooken", null) +
                "&status=" + mType + "&member_id=" + id;
    }


    private void initMyView() {
        mAdapter = new MemberVisAdapter(this, beanList, mOnClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(manager);
        mSrLayout.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
        // The automatic refresh calls onRefresh, which loads page 1.
        mSrLayout.autoRefresh();
    }

    private void initData() {
        String url = mUrl + "&page=" + mPageNum;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // Stops whichever refresh or load-more animation is running, whatever the reply.
                cancelAnim();
                return result;
            }

            @Override
            public void onSuccess(String s) {
                checkToken(s);
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showMessage(UIUtils.getStr(MemberVisListActivity.this, R.string.networkError));
                } else {
                    CancelListBean bean = ParseUtils.parseJson(s, CancelListBean.class);
                    if (bean != null && bean.getCode() == 1) {
                        if (bean.getData() == null || bean.getData().size() <= 0) {
                            if (mPageNum == 1) empty(0); // a later page keeps the rows loaded
                            ToastUtils.showMessage(R.string.net_empty);
                        } else {
                            empty(1);
                            // On page 1 the old rows are dropped first; later pages append to
                            // them.
                            if (mPageNum == 1) beanList.clear();
                            beanList.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            mPageNum++;
                            checkLoad(bean.get_meta().getPageCount());
                        }
                    } else {
                        // A failed code on page 1 hides the list, while a failure on a later page
                        // keeps the loaded rows.
                        if (mPageNum == 1) empty(0);
                        ToastUtils.showMessage(R.string.net_f);
                    }
                }
            }
        });
    }

    /**
     * 0 hides the list and shows the rl_nothing placeholder; any other value does the reverse.
     */
    private void empty(int empty) {
        if (mSrLayout != null) {
            mSrLayout.setVisibility(empty == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.rl_nothing).setVisibility(empty == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void checkLoad(int pageCount) {
        if (mSrLayout != null) {
            // With pageCount 3, loading page 3 leaves mPageNum at 4, and 4 > 3 ends load-more.
            mSrLayout.setLoadmoreFinished(mPageNum > pageCount);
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
}

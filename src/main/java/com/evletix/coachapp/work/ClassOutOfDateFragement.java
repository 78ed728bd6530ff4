/*
 * Shows a paged list of classes for the status passed in the fragment's arguments, with
 * pull-to-refresh and load-more, and opens the order detail screen for a tapped row. The refresh
 * listener, the item listener and the request callback share mPageNum and searchData, which feed
 * one adapter. initData builds the list and adapter and then calls autoRefresh, which runs
 * onRefresh. onRefresh clears the list and asks for page 1. Each successful reply appends rows and
 * advances the page. onDestroyView cancels any request still pending under this fragment's tag.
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

import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.SearchAdapter;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.SearchBean;
import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.http.VolleyListenerInterface;
import com.evletix.coachapp.http.VolleyRequestUtil;
import com.evletix.coachapp.msg.OrderDetailActivity;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class ClassOutOfDateFragement extends BaseFragment {


    @BindView(R.id.recycleView) RecyclerView recyclerView;
    @BindView(R.id.sl_content) SmartRefreshLayout slContent;
    /**
     * Shown only when page 1 comes back with no rows, and hidden again whenever a page brings
     * rows.
     */
    @BindView(R.id.iv_noData) ImageView ivNoData;

    /**
     * Read from the arguments in initData and sent as the status query parameter of every request.
     */
    private int status;

    /**
     * Tag put on every list request, so onDestroyView can cancel all of them through the shared
     * queue in one call.
     */
    private final String CLASSOUTOFDATE = "classOutOfDate";

    private int mPageNum = 1;

    private SearchAdapter searchAdapter;
    /**
     * The adapter is given this same list, so rows must be added to or cleared from it in place
     * and then followed by notifyDataSetChanged, not replaced.
     */
    private List<SearchBean.DataBean> searchData;


    /**
     * Both callbacks request the page in mPageNum. Without a network they only stop the spinner,
     * so the layout does not stay in its loading state.
     */
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {

        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            if (NetUtil.isNetworkConnected()) {
                getClassData();

            } else {
                cancelRefreshLoading();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Starting again from page 1 with an emptied list keeps the reply from being appended
            // after old rows.
            mPageNum = 1;
            searchData.clear();
            searchAdapter.notifyDataSetChanged();
            // Turns load-more back on, since an earlier last page may have switched it off.
            if (slContent != null) {
                slContent.setLoadmoreFinished(false);
            }
            if (NetUtil.isNetworkConnected()) {
                getClassData();

            } else {
                cancelRefreshLoading();
            }

        }
    };

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            // position indexes searchData, the list the adapter shows, so the clicked row maps to
            // the same bean.
            intent.putExtra("type",searchData.get(position).getStatus());
            intent.putExtra("id",searchData.get(position).getId());
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msglist;
    }

    @Override
    protected void initView() {
        slContent.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        status = arguments.getInt("status");
        searchData = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        searchAdapter = new SearchAdapter(mActivity, searchData);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.addOnItemTouchListener(mOnItemClickListener);
        // Runs the onRefresh path, which loads page 1. It comes last so that searchData and the
        // adapter already exist when the reply arrives.
        slContent.autoRefresh();
    }

    private void getClassData() {
        // For example, status 2 and page 3 ask for /class/index?status=2&page=3.
        VolleyRequestUtil.RequestGet(mActivity, "/class/index?status=" + status + "&page=" + mPageNum, CLASSOUTOFDATE, new VolleyListenerInterface(mActivity, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Stops whichever spinner is running before parsing, so it is cleared whatever the
                // reply holds.
                cancelRefreshLoading();
                SearchBean searchBean = ParseUtils.parseJson(result, SearchBean.class);
                // Code 1 marks success. Any other code only shows a toast and leaves the list and
                // the page number unchanged.
                if (searchBean.getCode() == 1) {
                    if (searchBean.getData().size()>0) {
                        ivNoData.setVisibility(View.GONE);
                        searchData.addAll(searchBean.getData());
                        searchAdapter.notifyDataSetChanged();
                        // mPageNum always holds the next page to request. It advances only when
                        // rows arrive; an empty later page turns load-more off below.
                        mPageNum++;
                        // With a page count of 3, after page 3 arrives mPageNum becomes 4, and 4 >
                        // 3 turns load-more off.
                        slContent.setLoadmoreFinished(mPageNum > searchBean.get_meta().getPageCount() ? true : false);

                    } else if (mPageNum == 1) {
                        ivNoData.setVisibility(View.VISIBLE);
                    } else {
                        slContent.setLoadmoreFinished(true);
                    }
                } else {
                    ToastUtils.showMessage("暂无数据");

                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Only the spinner stops. mPageNum is unchanged, so the next load-more asks for
                // the same page again.
                cancelRefreshLoading();
            }
        }, true);

    }

    /**
     * Refresh and load-more are finished separately because either one may be running. The null
     * checks cover calls made after slContent has been unbound.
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
    public void onDestroyView() {
        // Drops a page still on its way, as its views are unbound; a new view loads page 1 again.
        MyApplication.getHttpQueue().cancelAll(CLASSOUTOFDATE);
        super.onDestroyView();
    }
}

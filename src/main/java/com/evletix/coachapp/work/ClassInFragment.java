/*
 * Presents a refreshable, paged list of class records loaded from "/class/index" for the status
 * passed in the fragment arguments, and opens the order detail screen on tap. initData reads the
 * status, sets up the adapter over searchData and calls autoRefresh, whose refresh handler begins
 * again at page 1. Each page with rows is appended to searchData and moves mPageNum forward, and
 * load-more stops once mPageNum exceeds the server's page count. Indicators close on every
 * response or when offline, and requests tagged CLASSINDEX are cancelled in onDestroyView.
 */
package com.evletix.coachapp.work;

import android.content.Intent;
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

public class ClassInFragment extends BaseFragment {

    @BindView(R.id.sl_content)
    SmartRefreshLayout slContent;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_noData)
    ImageView ivNoData;
    /**
     * Status filter from the "status" argument, used as the status query parameter;
     * ClassClockInActivity passes 3 for this fragment.
     */
    private int status;

    /**
     * Tag given to every request so onDestroyView can cancel the pending ones.
     */
    private final String CLASSINDEX = "classIndex";

    /**
     * Next 1-based page to ask for; back to 1 on refresh and raised only after a page that has
     * rows.
     */
    private int mPageNum = 1;

    private SearchAdapter searchAdapter;
    /**
     * The adapter is built over this list, which is never reassigned afterwards; it is cleared or
     * appended in place and then the adapter is notified.
     */
    private List<SearchBean.DataBean> searchData;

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
        // A fragment created without arguments throws here; only the "status" int is read.
        status = getArguments().getInt("status");
        searchData = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        searchAdapter = new SearchAdapter(mActivity, searchData);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.addOnItemTouchListener(mOnItemClickListener);// 添加单击
        // Loading begins through the layout's refresh, so onRefresh does the first reset and
        // fetch.
        slContent.autoRefresh();
    }

    /**
     * 分页加载
     */
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // When offline no request goes out and the load-more indicator is closed immediately.
            if (NetUtil.isNetworkConnected()) {
                getClassData();
            } else {
                cancelRefreshLoading();
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Resetting the page and list before fetching makes page 1 replace the old rows;
            // load-more is turned back on in case an earlier final page had switched it off.
            mPageNum = 1;
            searchData.clear();
            searchAdapter.notifyDataSetChanged();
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

    private void getClassData() {
        // Example: status 3 on page 2 requests "/class/index?status=3&page=2"; the CLASSINDEX tag
        // lets onDestroyView cancel it.
        VolleyRequestUtil.RequestGet(mActivity, "/class/index?status=" + status + "&page=" + mPageNum, CLASSINDEX,
                new VolleyListenerInterface(mActivity, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // Indicators are closed first so they stop no matter what the response
                        // holds.
                        cancelRefreshLoading();
                        SearchBean searchBean = ParseUtils.parseJson(result, SearchBean.class);
                        // Only code 1 counts as data; any other code shows a toast without
                        // touching the list.
                        if (searchBean.getCode() == 1) {
                            if (searchBean.getData().size() > 0) {
                                ivNoData.setVisibility(View.GONE);
                                searchData.addAll(searchBean.getData());
                                searchAdapter.notifyDataSetChanged();
                                mPageNum++;
                                // Example with pageCount 1: after page 1 mPageNum becomes 2, which
                                // is above 1, so load-more is finished straight away.
                                slContent.setLoadmoreFinished(mPageNum > searchBean.get_meta().getPageCount() ? true : false);
                            } else if (mPageNum == 1) {
                                // A first page without rows shows the no-data image; the list was
                                // already cleared by onRefresh.
                                ivNoData.setVisibility(View.VISIBLE);
                            } else {
                                // A later page without rows turns load-more off.
                                slContent.setLoadmoreFinished(true);
                            }
                        } else {
                            ToastUtils.showMessage("暂无数据");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // The page number stays the same, so the next load-more requests that page
                        // again.
                        cancelRefreshLoading();
                    }
                }, true);
    }

    /**
     * Rv点击
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            // The detail screen always receives type 3 here, the same value ClassClockInActivity
            // passes as this tab's status, not the row's own status.
            intent.putExtra("type", 3);
            intent.putExtra("id", searchData.get(position).getId());
            startActivity(intent);
        }
    };

    /**
     * 取消刷新/加载
     */
    private void cancelRefreshLoading() {
        // slContent may be null once views are unbound; each indicator is finished only when it is
        // running.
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
        MyApplication.getHttpQueue().cancelAll(CLASSINDEX);
        super.onDestroyView();
    }
}

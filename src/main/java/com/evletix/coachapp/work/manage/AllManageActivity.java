/*
 * Lets the user pick one coach from a paged list and assign that coach to the member ids this
 * screen was started with. AllotManageActivity sends those ids as the "ids" extra. initView reads
 * the ids, wires up the list and starts an automatic refresh. The refresh/load-more listener calls
 * initData, which fetches one page, adds it to beanList and advances mPageNum. Row taps keep at
 * most one coach marked through mSelectedPosition and mCoachId. The toolbar save text posts the
 * ids with mCoachId; on success it broadcasts MEMBERS_ASSIGNED, finishes and returns to
 * ManageActivity.
 */
package com.evletix.coachapp.work.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.AllManageAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.ManageListBean;
import com.evletix.coachapp.bean.PostResultBean;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllManageActivity extends BaseActivity {
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;

    /**
     * Toolbar text view that acts as the save button; it is looked up in initView rather than
     * bound.
     */
    TextView tvMenu;

    private AllManageAdapter mAdapter;
    /**
     * Save handler that posts nothing until a coach is chosen (mCoachId is not -1) and at least
     * one member id has arrived. Otherwise it shows a toast asking for the missing choice.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCoachId == -1) {
                ToastUtils.showMessage("请先选择教练");
            } else {
                if (mIds != null && mIds.size() > 0) {
                    showDia();
                    // Ids are sent as indexed form fields alongside coach_id, e.g. ids ["12","40"]
                    // become member_ids[0]=12 and member_ids[1]=40.
                    HashMap<String, String> map = new HashMap<>();
                    for (int i = 0; i < mIds.size(); i++) {
                        map.put("member_ids[" + i + "]", mIds.get(i));
                    }
                    map.put("coach_id", String.valueOf(mCoachId));
                    // The access token stored under "tooken" goes into the query string; if it is
                    // missing, the null is concatenated as the text "null".
                    String tooken = SpUtils.getInstance(AllManageActivity.this).getString("tooken", null);
                    OkHttpManager.postForm("https://api.coach-service.example/coach/manage/assign?accesstoken=" + tooken, map, this,
                            new OkHttpManager.OnResponse<String>() {
                                @Override
                                public String analyseResult(String result) {
                                    // Closes the progress dialog opened by showDia whenever
                                    // analyseResult receives the body, whatever it contains.
                                    cancelDia();
                                    return result;
                                }

                                @Override
                                public void onSuccess(String s) {
                                    PostResultBean bean = ParseUtils.parseJson(s, PostResultBean.class);
                                    if (bean != null) {
                                        // The assignment counts as done only when code is 1 and
                                        // status is "success". Any other parsed reply shows a
                                        // toast, and an unparsable one reports a network failure.
                                        if (bean.getCode() == 1 && bean.getStatus().equals("success")) {
                                            ToastUtils.showMessage("分配成功");
                                            // MEMBERS_ASSIGNED with a true MsgEvent is the code
                                            // that AllotManageActivity checks in onEventComing to
                                            // reload its member list.
                                            EventCenter event = new EventCenter<>(C.EventCode.MEMBERS_ASSIGNED, new MsgEvent("", true));
                                            //通知界面更新
                                            EventBus.getDefault().post(event);
                                            // This screen finishes first, then ManageActivity is
                                            // started with FLAG_ACTIVITY_CLEAR_TOP. If
                                            // ManageActivity is already in the back stack, the
                                            // activities above it are cleared and the user lands
                                            // back on the hub.
                                            finish();
                                            Intent intent = new Intent(AllManageActivity.this, ManageActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } else {
                                            ToastUtils.showMessage("暂无数据");
                                        }
                                    } else {
                                        ToastUtils.showMessage("网络异常,分配失败");
                                    }
                                }
                            });
                } else {
                    ToastUtils.showMessage("请先选择会员");
                }
            }
        }
    };
    /**
     * Coach selection is single-choice. mSelectedPosition remembers the last tapped row, and
     * mCoachId holds the chosen coach id, or -1 when none is chosen.
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.rl_select) {
                //这里记录一个点击的item,保证每次只有一个被选中
                if (mSelectedPosition == position) {
                    if (beanList.get(mSelectedPosition).state == 0) {
                        beanList.get(mSelectedPosition).state = 1;
                        mCoachId = beanList.get(mSelectedPosition).getId();
                    } else {
                        beanList.get(mSelectedPosition).state = 0;
                        mCoachId = -1;
                    }
                    mAdapter.notifyItemChanged(mSelectedPosition);
                } else {
                    // Tapping a different row, e.g. row 5 while row 2 is selected, first clears
                    // and redraws row 2, then marks row 5 and takes its id.
                    if (mSelectedPosition != -1) {
                        beanList.get(mSelectedPosition).state = 0;
                        mCoachId = -1;
                        mAdapter.notifyItemChanged(mSelectedPosition);
                    }
                    mSelectedPosition = position;
                    beanList.get(mSelectedPosition).state = 1;
                    mCoachId = beanList.get(mSelectedPosition).getId();
                    mAdapter.notifyItemChanged(mSelectedPosition);
                }

            }
        }
    };
    /**
     * Load-more fetches the page in mPageNum. Refresh drops the coach choice, restarts at page 1
     * and re-enables load-more, which checkLoad may have switched off.
     */
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            initData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            mCoachId = -1;
            mPageNum = 1;

            if (srLayout != null) {
                srLayout.setLoadmoreFinished(false);
            }

            initData();
        }
    };
    /**
     * Coach rows shown by the adapter; a row's state field is 1 when it is the selected coach and
     * 0 otherwise.
     */
    private ArrayList<ManageListBean.DataBean> beanList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; initData increments it only after a non-empty page
     * arrives.
     */
    private int mPageNum = 1;
    /**
     * Member ids from the starting intent; stays null if there is no intent or no "ids" extra.
     */
    List<String> mIds;
    /**
     * 选中查看的教练id
     */
    private int mCoachId = -1;
    /**
     * 选中的查看哪个item
     */
    private int mSelectedPosition = -1;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allot_manage);

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is put as an ArrayList of String, so reading it as Serializable and
            // casting to List<String> holds.
            mIds = (List<String>) intent.getSerializableExtra("ids");
        }
        setTitle("分配教练");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        tvMenu = (TextView) findViewById(R.id.tv_toolbarMenu);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("保存");
        tvMenu.setOnClickListener(mOnClickListener);
        // The shared layout's submit button is hidden, and saving runs from the toolbar text
        // through mOnClickListener instead.
        mBtnSubmit.setVisibility(View.GONE);

        mAdapter = new AllManageAdapter(beanList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvContent.setLayoutManager(manager);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mRvContent.setAdapter(mAdapter);

        srLayout.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
        // autoRefresh triggers onRefresh, which loads the first page.
        srLayout.autoRefresh();
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public boolean openEventBus() {
        // Returns false, and onEventComing below has nothing to handle; this screen only posts
        // MEMBERS_ASSIGNED.
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {

    }

    /**
     * Requests page mPageNum of the coach list. Page 1 replaces beanList and resets
     * mSelectedPosition, because old positions no longer match; later pages append. An empty page
     * 1 empties the list, and any empty page shows the empty-data toast without advancing
     * mPageNum.
     */
    private void initData() {
        final String tooken = SpUtils.getInstance(this).getString("tooken", null);
        OkHttpManager.get("https://api.coach-service.example/coach/manage/coach-list?accesstoken=" + tooken + "&page=" + mPageNum, this,
                new OkHttpManager.OnResponse<String>() {
                    @Override
                    public String analyseResult(String result) {
                        // Stops whichever refresh or load-more animation is running, whatever the
                        // response holds.
                        cancelAnim();
                        return result;
                    }

                    @Override
                    public void onSuccess(String s) {
                        checkToken(s);
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showMessage(UIUtils.getStr(AllManageActivity.this, R.string.networkError));
                        } else {
                            ManageListBean bean = ParseUtils.parseJson(s, ManageListBean.class);
                            if (bean != null && bean.getCode() == 1) {
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    if (mPageNum == 1) {
                                        beanList.clear();
                                        mSelectedPosition = -1;
                                    }
                                    beanList.addAll(bean.getData());
                                    mAdapter.notifyDataSetChanged();
                                    mPageNum++;

                                    checkLoad(bean.get_meta().getPageCount());
                                } else {
                                    if (mPageNum == 1) {
                                        beanList.clear();
                                        mSelectedPosition = -1;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    ToastUtils.showMessage(R.string.net_empty);
                                }
                            } else {
                                // A reply whose code is not 1 shows the server's message; an
                                // unparsable one shows a generic no-data toast.
                                ToastUtils.showMessage(bean != null ? bean.getMessage() : "暂无数据");
                            }
                        }
                    }
                });

    }

    /**
     * Runs after mPageNum has been incremented, so it compares the next page with the page count.
     * With 3 pages, after page 3 loads mPageNum is 4, 4 > 3, and load-more is switched off.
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
            // Each finish call is guarded by the layout's current state, so only an animation that
            // is actually running gets ended.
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

/*
 * Shows a paged list of one message category, chosen by the "type" intent extra: 0 cancellations,
 * 1 bookings, 2 member leave. checkType sets the title and base URL, initMyView wires the adapter
 * and refresh listener, and autoRefresh loads page 1. getData appends mPageNum to mUrl, fills the
 * shared beanList and advances the page; checkLoad turns off load-more once the server's page
 * count is passed. Tapping an unread row marks it read locally and posts MESSAGE_READ so
 * MessageFragment reloads its counts. It then opens the detail screen that matches the type.
 */
package com.evletix.coachapp.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.OrderVisAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.HomeListBean;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderCourseListActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;
    private OrderVisAdapter mAdapter;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_messagelist);
    }

    @Override
    protected void initLogic() {

    }

    /**
     * Base URL without the page parameter, set by checkType.
     */
    private String mUrl;

    @Override
    protected void initView() {
        ivToolbarBack.setVisibility(View.VISIBLE);
        // The order matters: autoRefresh runs last because the load it triggers needs mUrl from
        // checkType and the adapter and listener from initMyView.
        checkType();
        initMyView();
        srLayout.autoRefresh();
    }

    private void getData() {
        // The page number is appended; for example mPageNum 3 gives "&page=3".
        final String url = mUrl + "&page=" + mPageNum;
        System.out.println(url);
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                return result;
            }

            @Override
            public void onSuccess(String response) {
                // The same callback serves refresh and load-more, so both animations are stopped
                // whatever the outcome.
                cancelAnim();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showMessage(UIUtils.getStr(OrderCourseListActivity.this, R.string.networkError));
                } else {
                    HomeListBean bean = ParseUtils.parseJson(response, HomeListBean.class);
                    if (bean != null && bean.getCode() == 1) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            empty(1);
                            // Only page 1 clears the list, so a refresh replaces the rows and a
                            // load-more appends to them.
                            if (mPageNum == 1)
                                beanList.clear();
                            beanList.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            // The counter advances only after a non-empty page, so a failed load
                            // retries the same page next time.
                            mPageNum++;
                            checkLoad(bean.get_meta().getPageCount());
                        } else {
                            if (mPageNum == 1) empty(0); // a later page keeps the rows loaded
                            ToastUtils.showMessage(R.string.net_empty);
                        }
                    } else {
                        // An error code on the first page shows the empty view; on later pages the
                        // loaded rows stay.
                        if (mPageNum == 1) empty(0);
                        ToastUtils.showMessage("暂无数据");
                    }

                }
            }
        });
    }

    /**
     * State 0 hides the list and shows rl_nothing; any other value does the reverse.
     */
    private void empty(int state) {
        if (srLayout != null) {
            srLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.rl_nothing).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * For example, with pageCount 3, loading page 3 leaves mPageNum at 4, which is above 3, so
     * load-more is switched off.
     */
    private void checkLoad(int pageCount) {
        if (srLayout != null)
            srLayout.setLoadmoreFinished(mPageNum > pageCount);

    }

    private void cancelAnim() {
        cancelLoad();
        cancelRefresh();
    }

    private void cancelLoad() {
        if (srLayout != null && srLayout.isLoading())
            srLayout.finishLoadmore();
    }

    private void cancelRefresh() {
        if (srLayout != null && srLayout.isRefreshing()) {
            srLayout.finishRefresh();
        }
    }


    /**
     * Stays -1 until checkType reads the extra. A value outside 0–2 matches no case in the click
     * listeners, so the intent stays null and nothing opens.
     */
    private int mType = -1;

    private void checkType() {
        mType = UIUtils.getInt4Intent(this, "type");
        switch (mType) {
            case 0:
                setTitle("取消课程");
                // Cancellations and bookings share one endpoint with status 2 and 1; leave uses a
                // separate endpoint without a status.
                mUrl = "https://api.fitness-coach.example/coach/class/index?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null") + "&status=2";
                break;
            case 1:
                setTitle("课程预约");
                mUrl = "https://api.fitness-coach.example/coach/class/index?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null") + "&status=1";
                break;
            case 2:
                setTitle("会员请假");
                mUrl = "https://api.fitness-coach.example/coach/leave/index?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null");
                break;

        }
    }

    private void initMyView() {

        mAdapter = new OrderVisAdapter(this, beanList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position comes from the clicked view's tag, which the adapter has to set
                // as an Integer index.
                int position = (int) v.getTag();
                // Only an unread row is flipped, so each item posts MESSAGE_READ at most once;
                // notifyItemChanged redraws just that row.
                if (beanList.get(position).getIs_read() == 0) {
                    beanList.get(position).setIs_read(1);
                    mAdapter.notifyItemChanged(position);
                    EventCenter<MsgEvent> event = new EventCenter<MsgEvent>(C.EventCode.MESSAGE_READ, new MsgEvent("", true));
                    EventBus.getDefault().post(event);
                }
                Intent intent = null;
                switch (mType) {
                    case 0:
                        intent = new Intent(OrderCourseListActivity.this, CancelDetailActivity.class);
                        break;
                    case 1:
                        intent = new Intent(OrderCourseListActivity.this, OrderDetailActivity.class);
                        intent.putExtra("type", 1);
                        break;
                    case 2:
                        intent = new Intent(OrderCourseListActivity.this, LeaveDetailActivity.class);
                        break;

                }
                if (intent != null) {
                    // Every detail screen receives the row's id.
                    intent.putExtra("id", beanList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvContent.setLayoutManager(manager);
        rvContent.setAdapter(mAdapter);
        srLayout.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
    }

    /**
     * Next page to request; it starts at 1 and is reset to 1 on refresh.
     */
    private int mPageNum = 1;
    private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            getData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Resetting to page 1 also re-enables load-more, which checkLoad may have switched off
            // on the last page.
            mPageNum = 1;
            if (srLayout != null)
                srLayout.setLoadmoreFinished(false);
            getData();
        }
    };

    /**
     * Shared with the adapter and changed in place, so the notify calls are what make changes
     * visible.
     */
    private List<HomeListBean.DataItem> beanList = new ArrayList<>();


    /**
     * Follows the same mark-read-then-open flow as the adapter listener. It differs in passing
     * type 3 to OrderDetailActivity and in redrawing the whole list.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (beanList.get(position).getIs_read() == 0) {
                beanList.get(position).setIs_read(1);
                mAdapter.notifyDataSetChanged();
                EventCenter<MsgEvent> event = new EventCenter<MsgEvent>(C.EventCode.MESSAGE_READ, new MsgEvent("", true));
                EventBus.getDefault().post(event);
            }
            Intent intent = null;
            switch (mType) {
                case 0:
                    intent = new Intent(OrderCourseListActivity.this, CancelDetailActivity.class);
                    break;
                case 1:
                    intent = new Intent(OrderCourseListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("type", 3);
                    break;
                case 2:
                    intent = new Intent(OrderCourseListActivity.this, LeaveDetailActivity.class);
                    break;

            }
            if (intent != null) {
                intent.putExtra("id", beanList.get(position).getId());
                startActivity(intent);
            }
        }
    };



    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    /**
     * onEventComing is empty and this returns false; this class only sends events, through its
     * direct posts to EventBus.getDefault.
     */
    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Ends any running refresh or load-more animation before the activity goes away.
        cancelAnim();
        super.onDestroy();
    }


}

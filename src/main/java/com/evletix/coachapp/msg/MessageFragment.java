/*
 * Shows the coach's message summary for three categories: bookings, cancellations and member
 * leave. Each category shows an unread badge, its latest content and its time. A pull-to-refresh
 * on slContent calls getData, which fetches the summary with the stored access token and hands a
 * successful result to notifyView. notifyView fills the views and posts the total unread count on
 * EventBus. The fragment reloads when a MESSAGE_READ event with isShow true arrives, and each row
 * opens OrderCourseListActivity with a type extra that selects the list.
 */
package com.evletix.coachapp.msg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.HomeMsgBean;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MessageFragment extends BaseFragment {
    /**
     * This trio belongs to the booking category, filled from data.getAbout(): the hint is the
     * unread-count badge, then the latest content and time.
     */
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_timeOrder)
    TextView mTvTimeOrder;
    /**
     * This trio shows the cancellation category, filled from data.getCancel().
     */
    @BindView(R.id.tv_hintCancel)
    TextView mTvHintCancel;
    @BindView(R.id.tv_contentCancel)
    TextView mTvContentCancel;
    @BindView(R.id.tv_timeCancel)
    TextView mTvTimeCancel;
    /**
     * This trio shows the member-leave category, filled from data.getLeave().
     */
    @BindView(R.id.tv_hintLeave)
    TextView mTvHintLeave;
    @BindView(R.id.tv_contentLeave)
    TextView mTvContentLeave;
    @BindView(R.id.tv_timeleave)
    TextView mTvTimeleave;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.sl_content)
    SmartRefreshLayout slContent;

    public MessageFragment() {
    }

    /**
     * The null check matters because unbinding clears the bound fields, and this runs from the
     * network callback and from onDestroy, possibly after the view is gone.
     */
    private void cancelRefresh() {
        if (slContent != null && slContent.isRefreshing())
            slContent.finishRefresh();
    }

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    /**
     * Only MESSAGE_READ events whose MsgEvent has isShow true cause a reload; other event codes
     * are ignored, and the cast expects MsgEvent data for this code.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMianThread(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == C.EventCode.MESSAGE_READ) {
            MsgEvent msgEvent = (MsgEvent) eventCenter.getData();
            if (msgEvent.isShow())
                slContent.autoRefresh();
        }
    }


    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().register(this);
        slContent.setOnRefreshListener(mRefreshListener);
    }


    /**
     * All three rows open the same list screen; the type extra picks the list there: 1 bookings, 0
     * cancellations, 2 leave.
     */
    @OnClick({R.id.rl_courseOrder, R.id.rl_courseCancel, R.id.rl_memberLeave})
    public void viewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_courseOrder:
                //课程预约
                intent = new Intent(mActivity, OrderCourseListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_courseCancel:
                //取消课程
                intent = new Intent(mActivity, OrderCourseListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);

                break;
            case R.id.rl_memberLeave:
                //会员请假
                intent = new Intent(mActivity, OrderCourseListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        // autoRefresh fires mRefreshListener, so the first load goes through the same getData path
        // as a manual pull.
        slContent.autoRefresh();
    }

    private OnRefreshListener mRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getData();
        }
    };

    private void getData() {
        // The access token is read from preferences under the key "tooken" and sent as a query
        // parameter.
        String url = "https://api.fitness-coach.example/coach/message/index?accesstoken=" + SpUtils.getInstance(mActivity).getString("tooken", "null");
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // Stopping the refresh here ends the pull animation; onSuccess never stops it
                // itself.
                cancelRefresh();
                return result;
            }

            @Override
            public void onSuccess(String response) {
                checkToken(response);
                // An empty body is reported as a network error.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showMessage(UIUtils.getStr(mActivity, R.string.networkError));
                } else {
                    HomeMsgBean bean = new HomeMsgBean().json2bean(response);
                    // Code 1 fills the views and code -1 asks the user to sign in again. Any other
                    // code, or a body that parses to null, only shows a toast.
                    if (bean != null && bean.getCode() == 1) {
                        notifyView(bean);
                    } else if (bean != null && bean.getCode() == -1) {
                        signIn();
                    } else
                        ToastUtils.showMessage("暂无数据");

                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its single button clears all
     * stored preferences, including the token, then opens LoginActivity.
     */
    private void signIn() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dia_title)
                .setMessage(R.string.dia_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.dia_btn_text, new DialogInterface.OnClickListener() {//设置取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SpUtils.getInstance(mActivity).clear();
                        startActivity(new Intent(mActivity, LoginActivity.class));
                    }
                }).show();
    }

    /**
     * Expects about, cancel and leave all to be non-null in the parsed data.
     */
    private void notifyView(HomeMsgBean bean) {
        HomeMsgBean.DataBean data = bean.getData();
        mTvHint.setText(String.valueOf(data.getAbout().getCount()));
        mTvContent.setText(data.getAbout().getContent());
        mTvTimeOrder.setText(data.getAbout().getTime());


        mTvHintCancel.setText(String.valueOf(data.getCancel().getCount()));
        mTvContentCancel.setText(data.getCancel().getContent());
        mTvTimeCancel.setText(data.getCancel().getTime());


        mTvHintLeave.setText(String.valueOf(data.getLeave().getCount()));
        mTvContentLeave.setText(data.getLeave().getContent());
        mTvTimeleave.setText(data.getLeave().getTime());

        // A badge is hidden when its count is 0.
        mTvHint.setVisibility(data.getAbout().getCount() == 0 ? View.GONE : View.VISIBLE);
        mTvHintCancel.setVisibility(data.getCancel().getCount() == 0 ? View.GONE : View.VISIBLE);
        mTvHintLeave.setVisibility(data.getLeave().getCount() == 0 ? View.GONE : View.VISIBLE);

        // When all three badges are hidden, "0" with false is posted. Otherwise the counts are
        // summed: for example 2 + 0 + 3 posts "5" with true.
        if (mTvHint.getVisibility() == View.GONE && mTvHintCancel.getVisibility() == View.GONE && mTvHintLeave.getVisibility() == View.GONE) {
            EventCenter<MsgEvent> eventCenter = new EventCenter<MsgEvent>(C.EventCode.UNREAD_COUNT, new MsgEvent("0", false));
            EventBus.getDefault().post(eventCenter);
        } else {
            int count = data.getAbout().getCount() + data.getCancel().getCount() + data.getLeave().getCount();
            EventCenter<MsgEvent> eventCenter = new EventCenter<MsgEvent>(C.EventCode.UNREAD_COUNT, new MsgEvent(count + "", true));
            EventBus.getDefault().post(eventCenter);
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelRefresh();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the view built by the base class, before any of them is used.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}

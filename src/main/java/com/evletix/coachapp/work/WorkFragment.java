/*
 * Runs a workbench screen. The first data load calls autoRefresh. Its listener, when the network
 * is up, empties the shared message list, stops the scrolling ticker and sends a GET tagged with
 * WORKHOMETAG. On success the callback ends the refresh and, for a code of 1, fills the top image,
 * three head counts and the ticker; tapping a ticker item opens a detail screen. A stored boolean
 * shows or hides the manage entry, tile clicks open other screens, and the same tag lets
 * onDestroyView drop the request.
 */
package com.evletix.coachapp.work;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.WorkHomeBean;
import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.http.VolleyListenerInterface;
import com.evletix.coachapp.http.VolleyRequestUtil;
import com.evletix.coachapp.msg.OrderCourseListActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.view.BaseAutoScrollUpTextView;
import com.evletix.coachapp.view.MainScrollUpAdvertisementView;
import com.evletix.coachapp.work.chart.ChartManageActivity;
import com.evletix.coachapp.work.manage.ManageActivity;
import com.evletix.coachapp.work.signin.SignInActivity;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 工作台界面
 */
public class WorkFragment extends BaseFragment {

    @BindView(R.id.iv_workTop)
    ImageView ivWorkTop;
    @BindView(R.id.scrollTextView)      //跟随滚动的广告
    MainScrollUpAdvertisementView scrollTextView;
    @BindView(R.id.tv_menNum)   //男人数
            TextView tvMenNum;
    @BindView(R.id.tv_totalNum)     //总数
            TextView tvTotalNum;
    @BindView(R.id.tv_womenNum)     //女人数
            TextView tvWomenNum;
    @BindView(R.id.ll_yuyue)        //预约
            LinearLayout llYuyue;
    @BindView(R.id.ll_manage)       //管理
            LinearLayout llManage;
    /**
     * Divider-like view that is shown or hidden together with llManage.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.sl_content)
    SmartRefreshLayout slContent;
    /**
     * The request in getWorkData and the cancelAll in onDestroyView must use this same tag, or
     * pending responses would not be dropped.
     */
    private final String WORKHOMETAG = "workHome";
    /**
     * Shared between initView, the refresh listener and the response callback. It is cleared
     * before each online request so a new response does not append to the old messages.
     */
    private ArrayList<String> messageList = new ArrayList<>();


    public static WorkFragment newInstance() {
        WorkFragment fragment = new WorkFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initView() {

        // A missing "manage" key reads as false, so the manage tile and its companion view stay
        // hidden unless the flag was stored as true.
        boolean manage = SpUtils.getInstance(mActivity).getBoolean("manage", false);
        if (manage) {
            llManage.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            llManage.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        // Hands the ticker the shared list before any response has arrived.
        scrollTextView.setData(messageList); //滚动的text
        scrollTextView.setTextSize(15);     //设置text字体大小
        slContent.setOnRefreshListener(mRefreshListener);

    }

    @Override
    protected void initData() {

        // Loading goes through the refresh listener, so the first load follows the same path as a
        // manual pull-down.
        slContent.autoRefresh();
    }


    private OnRefreshListener mRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // When offline, no request is sent: the old messages stay and the refresh ends.
            if (NetUtil.isNetworkConnected()) {
                // Clearing comes before the request so the callback starts from an empty list.
                // Stopping the ticker keeps it from scrolling through a list that is being
                // refilled.
                messageList.clear();
                scrollTextView.stop();
                getWorkData();
            } else {
                cancelRefresh();
            }
        }
    };

    //获取工作台首页信息
    private void getWorkData() {
        // The tag ties this request to the cancelAll in onDestroyView.
        VolleyRequestUtil.RequestGet(mActivity, "/work/index?1=1", WORKHOMETAG, new VolleyListenerInterface(mActivity,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Ends the refresh before parsing, whatever code comes back.
                cancelRefresh();
                final WorkHomeBean workHomeBean = ParseUtils.parseJson(result, WorkHomeBean.class);
                // Only a code of 1 updates the views. Any other code shows a toast; the counts and
                // image keep their old values, and messageList stays empty.
                if (workHomeBean.getCode() == 1) {
                    final WorkHomeBean.DataBean data = workHomeBean.getData();
                    Glide.with(mActivity).load(data.getPic())
                            .bitmapTransform(new CenterInsideTransformation(mActivity))
                            .placeholder(R.mipmap.place_holder)
                            .error(R.mipmap.place_holder)
                            .into(ivWorkTop);
                    // String concatenation turns each count into text before it is set.
                    tvTotalNum.setText("" + data.getNum().getTotal());//总数
                    tvMenNum.setText("" + data.getNum().getMan());//男生人数
                    tvWomenNum.setText("" + data.getNum().getWoman());//女生人数
                    // One message is set without a timer or start, so it stays still. Two or more
                    // get a 2000 ms timer and start scrolling; for example, 3 news items give a
                    // list of 3 that changes every 2 seconds.
                    if (data.getNews().size() > 0) {
                        if (data.getNews().size() == 1) {
                            messageList.add(data.getNews().get(0).getContent());
                            scrollTextView.setData(messageList); //滚动的text
                            scrollTextView.setTextSize(14);     //设置text字体大小
                        } else {
                            for (int i = 0; i < data.getNews().size(); i++) {
                                messageList.add(data.getNews().get(i).getContent());
                            }
                            scrollTextView.setData(messageList); //滚动的text
                            scrollTextView.setTextSize(14);     //设置text字体大小
                            scrollTextView.setTimer(2000);      //滚动的时间
                            scrollTextView.start();
                        }
                        // The position indexes data.getNews() directly. This works because
                        // messages were added in the same order as the news list. For position 2,
                        // the id of news item 2 is parsed to an int and sent as "id" with type 1.
                        // An empty id opens nothing.
                        scrollTextView.setMyOnItemClickListener(new BaseAutoScrollUpTextView.OnMyItemClickListener() {
                            @Override
                            public void onMyItemClick(int position) {
                                if (!TextUtils.isEmpty(data.getNews().get(position).getId())) {
                                    Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                                    intent.putExtra("id", Integer.parseInt(data.getNews().get(position).getId()));//选课id
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            }
                        });

                    } else {
                        // No news gives a single placeholder line, with no timer and no new click
                        // listener.
                        messageList.add("暂无消息");
                        scrollTextView.setData(messageList); //滚动的text
                        scrollTextView.setTextSize(14);     //设置text字体大小  “暂无消息”

                    }
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed request only ends the refresh, so the screen keeps whatever it showed
                // before.
                cancelRefresh();
            }
        }, true);
    }


    /**
     * 取消刷新数据
     */
    private void cancelRefresh() {

        // Both checks let this be called from the offline path and from the callbacks even when no
        // refresh is running or the view is gone.
        if (slContent != null && slContent.isRefreshing()) {
            slContent.finishRefresh();
        }
    }

    /**
     * Every id listed in the annotation has a case below, and each case opens one screen.
     */
    @OnClick({R.id.ll_yuyue, R.id.ll_MyMember, R.id.ll_classClockIn, R.id.ll_manage,R.id.ll_statistics, R.id.ll_sign_in, R.id.tv_moreMsg})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yuyue:         //进入预约制定课程
                startActivity(new Intent(mActivity, YuYueActivity.class));
                break;
            case R.id.ll_MyMember:      //进入我的会员
                startActivity(new Intent(mActivity, MyMemberListActivity.class));
                break;
            case R.id.ll_classClockIn: //进入班级打卡
                startActivity(new Intent(mActivity, ClassClockInActivity.class));
                break;
            case R.id.ll_manage:        //进入管理
                startActivity(new Intent(mActivity, ManageActivity.class));
                break;
            case R.id.ll_statistics:        //进入统计
                startActivity(new Intent(mActivity, ChartManageActivity.class));
                break;
            case R.id.ll_sign_in:           //进入签到
                startActivity(new Intent(mActivity, SignInActivity.class));
                break;
            case R.id.tv_moreMsg:   //查看更多信息  type 1 表示工作台选课界面
                // Passes type 1, the same type the ticker item clicks use.
                Intent intent = new Intent(mActivity,OrderCourseListActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops figures still on their way, as the views are unbound; a new view loads them again.
        MyApplication.getHttpQueue().cancelAll(WORKHOMETAG);
        super.onDestroyView();
    }
}

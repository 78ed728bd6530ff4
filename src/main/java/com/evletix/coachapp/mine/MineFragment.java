/*
 * Fragment for the "mine" tab, showing name, venue, signature and avatar from the get-my-profile
 * endpoint inside a pull-to-refresh layout. initView registers the fragment on the default
 * EventBus and installs the refresh listener that does the fetching; initData only starts an
 * automatic refresh, so the first load and manual pulls take the same path. AVATAR_CHANGED or
 * PROFILE_EDITED events carrying the show flag, sent from MineActivity among others, reload the
 * data, and onDestroy unregisters from the bus. The remaining rows open the profile, password,
 * about and settings screens.
 */
package com.evletix.coachapp.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.MineBean;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_venueName)
    TextView mTvVenueName;
    @BindView(R.id.tv_comName)
    TextView mTvComName;
    @BindView(R.id.tv_workState)
    TextView mTvWorkState;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.ll_alertPwd)
    LinearLayout mLlAlertPwd;
    @BindView(R.id.ll_aboutOur)
    LinearLayout mLlAboutOur;
    @BindView(R.id.ll_setting)
    LinearLayout mLlSetting;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onDestroy() {
        // Unregistering undoes the registration in initView, so no events reach the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMianThread(EventCenter eventCenter) {
        //主线程运行,修改数据需要在主线程运行
        if (eventCenter.getEventCode() == C.EventCode.AVATAR_CHANGED || eventCenter.getEventCode() == C.EventCode.PROFILE_EDITED) {
            MsgEvent mMsgEvent = (MsgEvent) eventCenter.getData();
            if (mMsgEvent.isShow()) {
                initData();
            }
        }
    }

    @Override
    protected void initView() {
        // The refresh listener has to be set here before initData runs, since autoRefresh calls
        // whatever listener exists at that moment.
        EventBus.getDefault().register(this);
        //刷新
        srLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                OkHttpManager.get("https://api.fitcoach.example/coach/user/get-my-profile?accesstoken=" + SpUtils.getInstance(mActivity).getString("tooken", null),
                        MineFragment.this,
                        new OkHttpManager.OnResponse<String>() {
                            @Override
                            public String analyseResult(String result) {
                                // The refresh spinner is stopped as soon as a response is
                                // delivered, before parsing, and only if the layout still exists
                                // and is refreshing.
                                if (srLayout != null && srLayout.isRefreshing()) {
                                    srLayout.finishRefresh();
                                }
                                return result;
                            }

                            @Override
                            public void onSuccess(String result) {
                                //检测tooken是否过期
                                checkToken(result);
                                MineBean bean = ParseUtils.parseJson(result, MineBean.class);
                                if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                                    initMyData(bean.getData());
                                } else {
                                    ToastUtils.showMessage("暂无数据");
                                }
                            }
                        });
            }
        });

    }

    private void initMyData(MineBean.DataBean data) {
        mTvName.setText(data.getName());
        mTvVenueName.setText(data.getVenue());
        mTvWorkState.setText(data.getSignature());
        // A null or empty picture URL is stored as "1", so the "user_pic" key always holds a
        // non-empty value.
        SpUtils.getInstance(mActivity).put("user_pic", !TextUtils.isEmpty(data.getPic()) ? data.getPic() : "1");
        // The avatar uses a corner value of px2dip(8) and the square placeholder, unlike
        // MineActivity, which uses 160 and the round placeholder.
        Glide.with(mActivity)
                .load(data.getPic())
                .bitmapTransform(new CenterInsideTransformation(mActivity),
                        new GlideRoundTransform(mActivity, UIUtils.px2dip(mActivity, 8)))//中心切图, 根据需要添加
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(mIvHead);
    }

    @Override
    protected void initData() {
        // This goes through the refresh listener set in initView, so there is no separate
        // first-load request.
        srLayout.autoRefresh();
    }

    @OnClick({R.id.ll_content, R.id.ll_alertPwd, R.id.ll_aboutOur, R.id.ll_setting, R.id.ll_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_content:
                startActivity(new Intent(mActivity, MineActivity.class));
                break;
            // The message row is bound but does nothing when tapped.
            case R.id.ll_msg:
                break;
            case R.id.ll_alertPwd:
                startActivity(new Intent(mActivity, EditPswdActivity.class));
                break;
            case R.id.ll_aboutOur:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
        }
    }
}

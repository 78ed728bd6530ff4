/*
 * Drives a clock-in/clock-out screen that lets a tap through only when the device's WiFi BSSID
 * starts with one of the prefixes the server returns. Each onResume and each refresh tap calls
 * initData, which reads the BSSID, fetches the day's clock state and passes it to ininMyData.
 * ininMyData sets mMac, canWork, mType and the server time mNow, and restarts a one-minute ticker
 * that advances mNow. A tap on the circle view checks the BSSID again and calls work with the
 * endpoint that mType selects. A successful response cross-fades to the result panel and blocks
 * taps until the next load restores them.
 */
package com.evletix.coachapp.work.signin;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.PostResultBean;
import com.evletix.coachapp.bean.WorkBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.DateUtil;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

import java.util.List;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_location)
    TextView tvLoc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private SmartCircleView scView;
    @BindView(R.id.tv_doc)
    TextView tvDoc;
    @BindView(R.id.tv_docs)
    TextView tvDocs;
    private ImageView mIvRefresh;
    @BindView(R.id.cl_content_ac)
    ConstraintLayout clAc;
    @BindView(R.id.cl_content_pp)
    ConstraintLayout clPp;
    @BindView(R.id.tv_time_pp)
    TextView tvTimePp;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Bound to the main looper so handleMessage can touch tvTime directly. Each message posts the
     * next one, so the loop runs until removeCallbacksAndMessages clears it. The shown time is the
     * server's now plus 60 per elapsed minute, not the device clock.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mNow = mNow + 60;
            tvTime.setText(DateUtil.getTime(mNow));
            mHandler.sendEmptyMessageDelayed(0, 1000 * 60);//1分钟执行一次
        }
    };
    private AlertDialog mErrorDia;
    private String mLMac;
    /**
     * Allowed BSSID prefixes from the last successful load; null until ininMyData has run, which
     * the tap handler treats as a network problem.
     */
    private List<String> mMac;
    /**
     * Server time from the last load, advanced by the handler; ininMyData replaces it on every
     * load.
     */
    private long mNow;


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap is judged on the BSSID read at tap time, not the one captured in initData, so
            // switching networks after loading is noticed.
            boolean can = false;
            mLMac = getInfo();
            if (mMac != null && mMac.size() > 0) {

                if (!TextUtils.isEmpty(mLMac)) {
                    for (int i = 0; i < mMac.size(); i++) {
                        String s = mMac.get(i);
                        // Prefix match: for example a BSSID starting with an allowed entry
                        // "aa:bb:cc" passes whatever its trailing octets are.
                        can = mLMac.startsWith(s);
                        if (can) {
                            break;
                        }
                    }
                    if (can) {
                        //需要卡机 只关注mType
                        if (mType != 0 && canWork) {
                            if (mType == 1) {
                                work(true);

                            } else if (mType == 2) {
                                work(false);
                            } else {
                                ToastUtils.showMessage("打卡失败");
                                return;
                            }
                            // The circle animation starts only after the request has been sent and
                            // runs until analyseResult in work calls endAnim.
                            if (!scView.isRun()) {
                                scView.startAnim();
                            }

                        } else {
                            if (mType == 0) {
                                ToastUtils.showMessage("今日任务已完毕");
                                return;
                            } else if (!canWork) {
                                ToastUtils.showMessage("不在打卡范围内");
                                tvContent.setTextColor(Color.parseColor("#E32424"));
                                tvContent.setText("不在打卡范围内");
                                tvLoc.setText("未连接到公司指定WiFi");
                            }

                        }


                    } else {
                        ToastUtils.showMessage("不在打卡范围内");
                        tvContent.setTextColor(Color.parseColor("#E32424"));
                        tvContent.setText("不在打卡范围内");
                        tvLoc.setText("未连接到公司指定WiFi");
                        // A failed match here also reloads, so the panel and canWork reflect the
                        // current network afterwards.
                        initData();

                    }
                } else {
                    // Reached when not on WiFi (getInfo returns an empty string) or when the BSSID
                    // is null.
                    ToastUtils.showMessage("不在打卡范围内");
                    tvContent.setTextColor(Color.parseColor("#E32424"));
                    tvContent.setText("不在打卡范围内");
                    tvLoc.setText("未连接到公司指定WiFi");


                }


            } else {
                ToastUtils.showMessage("网络异常");
            }

        }
    };
    private int mType = -1;//0-今日完成 1-上班打卡  2-下班打卡
    private boolean canWork = true;//在规定范围内
    private Drawable mDrawable;
    private ObjectAnimator animIn;
    private ObjectAnimator animOut;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_in);
    }

    @Override
    protected void initView() {


        scView = (SmartCircleView) findViewById(R.id.sc_view);
        scView.setOnClickListener(mOnClickListener);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        // Lets the user reload the clock state and re-run the WiFi check without leaving the
        // screen.
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initLogic means every return to the screen re-fetches the
        // state and re-checks the network.
        initData();
    }

    /**
     * 显示菊花
     */
    private void showLoc() {
        ivLocation.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses showLoc; called first in onSuccess so the spinner is gone before the content text
     * is updated.
     */
    private void disLoc() {
        ivLocation.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);
    }

    /**
     * 获取内容
     */
    private void initData() {

        showLoc();

        // Captured before the request so ininMyData compares the server's list against the BSSID
        // seen when the load began.
        mLMac = getInfo();
        OkHttpManager.get("https://api.coachapp.example/coach/work/clock?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null), this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                return result;
            }

            @Override
            public void onSuccess(String s) {
                disLoc();
                checkToken(s);
                WorkBean workBean = ParseUtils.parseJson(s, WorkBean.class);
                if (workBean != null) {
                    // A code-1 response without data is treated like an empty result and opens the
                    // retry dialog with "暂无数据"; an unparseable body gets the generic network
                    // message.
                    if (workBean.getCode() == 1 && workBean.getData() != null) {
                        ininMyData(workBean.getData());
                    } else {
                        dateError("暂无数据");
                    }
                } else {
                    dateError();
                }
            }
        });


    }

    private void ininMyData(WorkBean.DataBean data) {
        mMac = data.getMac();

        boolean can = false;
        // The loop condition also guards a null list and an empty BSSID, leaving can false so both
        // end in the out-of-range state below.
        for (int i = 0; mMac != null && !TextUtils.isEmpty(mLMac) && i < mMac.size(); i++) {
            String s = mMac.get(i);
            can = mLMac.startsWith(s);
            if (can) {
                break;
            }
        }
        if (TextUtils.isEmpty(mLMac) || !can) {
            tvContent.setTextColor(Color.parseColor("#E32424"));
            tvContent.setText("不在打卡范围内");
            tvLoc.setText("未连接到公司指定WiFi");
            canWork = false;
        } else {
            canWork = true;
            tvContent.setText("您已在打卡范围内");
            tvContent.setTextColor(Color.GREEN);
            tvLoc.setText("花园路农业路丹尼斯我爱运动");
        }

        // getNow must be a numeric string, otherwise Long.parseLong throws NumberFormatException.
        mNow = Long.parseLong(data.getNow());
        //init
        tvTime.setText(DateUtil.getTime(mNow));
        tvTimePp.setText(DateUtil.getTime(mNow));
        // A clock-in shown before leaving gives way to the fresh state, whose button takes taps again.
        clAc.setAlpha(1F);
        clPp.setAlpha(0F);
        scView.setClickable(true);
        mIvRefresh.setClickable(true);
        //识别type
        if (data.getIn_time() == 0) {
            // Type order: no in_time yet means clock-in (1); with in_time set but out_time 0 it is
            // clock-out (2); with both non-zero the day is done (0) and taps only show a toast.
            mType = 1;
            setTitle("上班打卡");

            tvDoc.setText("上班打卡");
            tvDocs.setText("请在 " + data.getIn() + " 之前打卡");

        } else if (data.getOut_time() == 0) {
            mType = 2;
            setTitle("下班打卡");

            tvDoc.setText("下班打卡");
            tvDocs.setText("请在 " + data.getOut() + " 之后打卡");

        } else {
            mType = 0;
            setTitle("已完成今日打卡");

            tvDoc.setText("已完成今日打卡");
            tvDocs.setText("已完成今日打卡");

        }
        //循环handler
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 1000 * 60);//1分钟执行一次

    }

    private void dateError() {
        dateError("网络异常,请重试");

    }

    private void dateError(String msg) {
        // Only the latest dialog is kept in mErrorDia, which is what disError and onDestroy
        // dismiss. It cannot be cancelled by back or outside taps, so the user must either retry,
        // which calls initData again, or cancel, which closes the screen.
        mErrorDia = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disError();
                        initData();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disError();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void disError() {
        if (mErrorDia != null && mErrorDia.isShowing()) {
            mErrorDia.dismiss();
        }
    }

    private String getInfo() {

        String s = "";
        // Any connection other than WiFi yields an empty string, which callers treat as out of
        // range.
        if (UIUtils.getNetWorkState(this) != ConnectivityManager.TYPE_WIFI) {
            return s;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // getBSSID can return null when there is no active WiFi association; callers check with
        // TextUtils.isEmpty, which covers null as well as empty.
        s = wifiInfo.getBSSID();

        return s;
    }

    @Override
    protected void onDestroy() {
        // Stops the animation, dialog, fades and tick loop so nothing posted or running touches
        // the views after the activity is destroyed.
        scView.endAnim();
        disError();
        disAnim();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void disAnim() {
        // Only running animators are cancelled; both stay null until showSuccess has run once.
        if (animIn != null && animIn.isRunning()) {
            animIn.cancel();
        }
        if (animOut != null && animOut.isRunning()) {
            animOut.cancel();
        }

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    /**
     * 上班 / 下班 打卡
     *
     * @param clockIn 是否 上班打卡
     */
    private void work(final boolean clockIn) {
        String url;
        if (clockIn) {//上班打卡
            url = "https://api.coachapp.example/coach/work/in?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null);
        } else {//下班打卡
            url = "https://api.coachapp.example/coach/work/out?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null);

        }
        // clockIn picks the in or out endpoint; both carry the same stored access token.
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // Stops the circle animation started in the tap handler as soon as a response
                // arrives, whatever its content.
                scView.endAnim();
                return result;
            }

            @Override
            public void onSuccess(String s) {
                checkToken(s);
                PostResultBean workBean = ParseUtils.parseJson(s, PostResultBean.class);
                if (workBean != null) {
                    // Success needs both code 1 and status "success"; any other parseable response
                    // shows the server's message and leaves the panel unchanged so the user can
                    // tap again.
                    if (workBean.getCode() == 1 && workBean.getStatus().equals("success")) {
                        //打卡成功
                        if (mType == 1) {
                            ToastUtils.showMessage("上班成功");
                        } else if (mType == 2) {
                            ToastUtils.showMessage("下班成功");

                        }
                        showSuccess();
                    } else {
                        ToastUtils.showMessage(workBean.getMessage());
                    }


                } else {
                    ToastUtils.showMessage("网络异常");
                }

            }


        });
    }

    private void showSuccess() {
        //打卡成功
        tvTimePp.setText(tvTime.getText().toString().trim());

        // The animators are built once and reused, so later successes replay the same 500 ms
        // fades.
        if (animIn == null) {
            animIn = new ObjectAnimator();
            animIn = ObjectAnimator.ofFloat(clAc, "alpha", 1F, 0F).setDuration(500);
        }
        if (animOut == null) {
            animOut = new ObjectAnimator();
            animOut = ObjectAnimator.ofFloat(clPp, "alpha", 0F, 1.0F).setDuration(500);

        }

        // Both fades run together: the action panel goes from opaque to transparent while the
        // result panel goes the other way.
        animIn.start();
        animOut.start();

        // Taps stay blocked until ininMyData resets both alphas and clickability on the next load.
        scView.setClickable(false);
        mIvRefresh.setClickable(false);

    }


}

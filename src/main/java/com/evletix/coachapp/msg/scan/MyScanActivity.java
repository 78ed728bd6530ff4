/*
 * Runs a QR scanner through which the coach confirms a member's class check-in or check-out.
 * initView reads the type, class id and member id from the intent, and the lifecycle methods start
 * and stop the ZXing camera. onScanQRCodeSuccess splits the scan on "@" and passes both parts to
 * changeState, which checks them against the intent ids and calls the in or out endpoint. A
 * successful response leads through showSuccess to ClassEndActivity. Every failure path restarts
 * spotting so the coach can scan again.
 */
package com.evletix.coachapp.msg.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.PostResultBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

/**
 * 扫一扫,供教练打卡
 */

public class MyScanActivity extends BaseActivity implements QRCodeView.Delegate {
    //type 1：上课打卡 3：下课打卡
    int mType;
    //课程的id
    private String mID;
    //会员id
    private String mMID;
    /**
     * Assigned in initContentView, so it exists before onStart drives the camera.
     */
    private QRCodeView mZvScan;
    /**
     * Mirrors the torch state, because the click handler must know which way to toggle.
     */
    private boolean mFlashOn = false;

    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.iv_light)
    ImageView mIvLight;

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_scan);
        mZvScan = (ZXingView) findViewById(R.id.zx_scan_code_view);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        setTitle("扫一扫");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        mType = UIUtils.getInt4Intent(this, "type");
        mID = UIUtils.getStr4Intent(this, "id");
        // mID and mMID are the values a scan must match in changeState.
        mMID = UIUtils.getStr4Intent(this, "member_id");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The delegate is attached before the camera starts, so results reach onScanQRCodeSuccess.
        mZvScan.setDelegate(this);
        mZvScan.changeToScanQRCodeStyle();
        mZvScan.startCamera();
        mZvScan.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recognition begins 500 ms after each resume, not at once.
        mZvScan.startSpotDelay(500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mZvScan.stopCamera();
        // the light goes off with the camera
        mFlashOn = false;
        mIvLight.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the base class tears the activity down.
        mZvScan.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.iv_light, R.id.iv_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_light:
                if (mFlashOn) {
                    mZvScan.closeFlashlight();
                    mIvLight.setSelected(false);
                } else {
                    mZvScan.openFlashlight();
                    mIvLight.setSelected(true);
                }
                // The flag flips after the branch, so the branch acts on the old state: false
                // opens the light, then becomes true.
                mFlashOn = !mFlashOn;
                break;
            case R.id.iv_type:
                // Tapping the type icon restarts recognition by hand.
                mZvScan.startSpot();
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            mZvScan.startSpot();
            ToastUtils.showMessage("解析失败,请重试");
        } else {
            mZvScan.stopSpot();
            // The expected form is memberId@classId. For "12@34", id[0]="12" is checked against
            // mMID and id[1]="34" against mID. Extra parts are ignored, and "12@" yields a single
            // element because split drops trailing empties, so it fails.
            String[] id = result.split("@");
            //如果长度为2，代表都有了
            if (id.length < 2) {
                mZvScan.startSpot();
                ToastUtils.showMessage("解析失败,请重试");
            } else {
                mZvScan.stopSpot();
                changeState(id[0], id[1]);
            }
        }
    }

    private void changeState(final String hId, final String yId) {
        // Both ids must match the intent extras, otherwise the toast "课程不符" is shown and scanning
        // restarts.
        if (mID.equals(yId) && mMID.equals(hId)) {
            showDia();
            String url = "";
            // Only types 1 and 3 have an endpoint. Any other type closes the dialog and returns
            // before any request.
            if (mType == 1) {
                url = "https://api.coachapp.example/coach/class/in?accesstoken=";
            } else if (mType == 3) {
                url = "https://api.coachapp.example/coach/class/out?accesstoken=";
            } else {
                cancelDia();
                mZvScan.startSpot();
                ToastUtils.showMessage("类型错误,请重试");
                return;
            }
            // The access token is read from preferences under "tooken"; the class id and member id
            // come from the scan.
            OkHttpManager.get(url + SpUtils.getInstance(this).getString("tooken", null)
                    + "&id=" + yId + "&member_id=" + hId, this, new OkHttpManager.OnResponse<String>() {
                @Override
                public String analyseResult(String result) {
                    // Closes the dialog that showDia opened and passes the body on unchanged.
                    cancelDia();
                    return result;
                }

                @Override
                public void onSuccess(String s) {
                    checkToken(s);
                    PostResultBean bean = ParseUtils.parseJson(s, PostResultBean.class);
                    if (bean != null) {
                        // Success needs both code 1 and status "success"; any other reply restarts
                        // scanning.
                        if (bean.getCode() == 1 && bean.getStatus().equals("success")) {
                            showSuccess();
                        } else {
                            mZvScan.startSpot();
                            ToastUtils.showMessage("暂无数据");
                        }
                    } else {
                        mZvScan.startSpot();
                        ToastUtils.showMessage("网络异常,请稍后重试");
                    }
                }
            });
        } else {
            mZvScan.startSpot();
            ToastUtils.showMessage("课程不符,请重试");
        }

    }

    /**
     * The dialog cannot be cancelled, so the coach must confirm. Only types 1 and 3 reach this
     * point, so the else text means check-out. Confirming hands mType to ClassEndActivity and
     * finishes this activity, so back does not return to the scanner.
     */
    private void showSuccess() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(mType == 1 ? "上课成功" : "下课成功")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(MyScanActivity.this, ClassEndActivity.class);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }


    @Override
    public void onScanQRCodeOpenCameraError() {

    }
}

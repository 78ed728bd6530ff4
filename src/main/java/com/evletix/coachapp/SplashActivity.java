/*
 * Shows the splash layout and runs MigrationManager, then after a two-second delay opens the main
 * screen if the stored login_state flag is true, or the login screen otherwise. There is also an
 * update flow. checkVersion fetches UpdateInfo on a worker thread and reports to handler.
 * handler's messages then lead to an update dialog, an apk download, or the usual delayed routing.
 * The download runs on a second thread. The static cancelDownLoad flag, set from the progress
 * dialog, decides on completion whether to install or just continue.
 */
package com.evletix.coachapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.apkupdate.APIClient;
import com.evletix.coachapp.apkupdate.UpdateInfo;
import com.evletix.coachapp.utils.DensityUtil;
import com.evletix.coachapp.utils.MigrationManager;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.view.MAlertDialog;

import java.text.NumberFormat;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar pd;
    private TextView tvProgress;
    private UpdateInfo updateInfo;
    /**
     * Message codes that the worker threads send to handler so their results are acted on in
     * handleMessage.
     */
    protected static final int REQUEST_UPDATE_SUCCESS = 1;
    protected static final int REQUEST_UPDATE_ERROR = 2;
    protected static final int REQUEST_DOWNLOAD_SUCCESS = 3;
    protected static final int REQUEST_DOWNLOAD_ERROR = 4;
    /**
     * Cleared each time the download dialog opens and set by its cancel button; read only when the
     * download finishes.
     */
    public static boolean cancelDownLoad = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initLogic();

    }

    private void initView() {

        setContentView(R.layout.activity_splash);
        //版本变更后执行的继承性操作
        MigrationManager.migrate(this);
    }

    private void initLogic() {

        openHome();
    }

    /**
     * An optional update gets a dialog whose second button continues via into. A forced update
     * passes true, an empty cancel label and a cancel handler that does nothing, so downloading is
     * the only way forward.
     */
    private void showUpdateDialog(){
        if (!updateInfo.isMustUpdate()){
            MAlertDialog.show(SplashActivity.this, "更新", false, "检测到有新版本", "立即更新", "稍后再说", new MAlertDialog.OnConfirmListener() {
                @Override
                public void onConfirmClick(String msg) {
                    startDownloadApk();
                }

                @Override
                public void onCancelClick() {
                    into();
                }
            }, false);
        }else {
            MAlertDialog.show(SplashActivity.this, "更新", true, "检测到有新版本", "立即更新", "", new MAlertDialog.OnConfirmListener() {
                @Override
                public void onConfirmClick(String msg) {
                    startDownloadApk();
                }

                @Override
                public void onCancelClick() {

                }
            }, false);
        }
    }

    /**
     * Does nothing when there is no network, and then no routing happens from here. The fetch runs
     * off the main thread, and its outcome is posted to handler rather than acted on in the
     * thread.
     */
    private void checkVersion(){
        //验证是否联网
        if (NetUtil.isNetworkConnected()){
            new Thread(){
                @Override
                public void run() {
                    try{
                        updateInfo = APIClient.getUpdateInfo(SplashActivity.this);
                        handler.sendEmptyMessage(REQUEST_UPDATE_SUCCESS);
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.sendEmptyMessage(REQUEST_UPDATE_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * The dialog is offered only when isFile and isUpdate are both true. Any other result, and a
     * failed fetch, fall back to the normal delayed routing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case REQUEST_UPDATE_SUCCESS:
                    if (updateInfo.isFile()){
                        if(updateInfo.isUpdate()){
                            showUpdateDialog();
                        }else {
                            openHome();
                        }
                    }else {
                        openHome();
                    }
                    break;
                case REQUEST_UPDATE_ERROR:
                    ToastUtils.showMessage("请求更新信息失败");
                    openHome();
                    break;
                case REQUEST_DOWNLOAD_SUCCESS:
                    // If the user closed the progress dialog, the finished download leads straight
                    // to into with no delay; otherwise the activity finishes and installation
                    // starts.
                    if (cancelDownLoad){
                        into();
                    }else {
                        finish();
                        APIClient.installApk(SplashActivity.this);
                    }
                    break;
                case REQUEST_DOWNLOAD_ERROR:
                    ToastUtils.showMessage("下载apk失败");
                    openHome();
                    break;
            }
            return false;
        }
    });

    /**
     * login_state defaults to false, so a missing value goes to login. finish keeps the splash out
     * of the back stack.
     */
    private void into(){
        if (SpUtils.getInstance(this).getBoolean("login_state", false)){
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }else{
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        finish();
    }

    /**
     * Routing waits 2000 ms on a new main-thread Handler, so the splash layout stays visible
     * meanwhile.
     */
    private void openHome(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                into();
            }
        }, 2000);

    }

    private void showDownloadDialog() {
        View view = View.inflate(this, R.layout.downloaddialog, null);
        view.setBackgroundResource(R.drawable.alert_shape);

        pd = (ProgressBar) view.findViewById(R.id.pb_update);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);


        // Not cancelable by back or outside touch, so the cancel button is the only way to close
        // it. Its width is three quarters of the screen: with 1080 px, 1080/4 = 270 and 270*3 =
        // 810.
        final AlertDialog downLoadDialog = new AlertDialog.Builder(this, R.style.myDialog).create();
        downLoadDialog.setCancelable(false);
        downLoadDialog.show();
        downLoadDialog.setContentView(view);
        downLoadDialog.getWindow().setLayout(DensityUtil.getWidth(this)/4*3, LinearLayout.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadDialog.dismiss();
                cancelDownLoad = true;
            }
        });
        // Reset each time, so a cancel from an earlier download does not carry over to this one.
        cancelDownLoad = false;
    }

    static NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Message fields are arg1 = bytes so far, arg2 = total and obj = the TextView to update. For
     * 512 of 2048 this gives 0.25, then 25.0, shown as "25%". The default NumberFormat keeps up to
     * three decimals, so 1 of 3 shows as "33.333%".
     */
    public static Handler uiHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            int progress = msg.arg1;
            int max = msg.arg2;

            float result = (float)progress / max;
            float percentage = result * 100;

            String text = numberFormat.format(percentage) + "%";
            TextView tvProgress = (TextView) msg.obj;
            tvProgress.setText(text);
        };
    };

    /**
     * The file is created and the dialog shown before the thread starts, because
     * showDownloadDialog assigns pd and tvProgress, which downloadApk then receives.
     */
    private void startDownloadApk(){
        //创建File对象用于存储下载的apk文件
        APIClient.createApkFile(this);
        showDownloadDialog();
        //子线程下载apk
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    APIClient.downloadApk(updateInfo.getApkUrl(), pd, tvProgress);
                    handler.sendEmptyMessage(REQUEST_DOWNLOAD_SUCCESS);
                }catch (Exception e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(REQUEST_DOWNLOAD_ERROR);
                }
            }
        }).start();

    }
}

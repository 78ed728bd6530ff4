/*
 * Settings screen offering logout, a manual upgrade check through Bugly's Beta, and a link to
 * FadeBackActivity. Logout asks for confirmation in one AlertDialog that is built on first use and
 * reused. Confirming removes the "manage", "login_state" and "tooken" keys from the inherited
 * spUtils, opens LoginActivity with flag 1 and finishes this screen. onDestroy dismisses the
 * dialog if it exists.
 */
package com.evletix.coachapp.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.login.LoginActivity;
import com.tencent.bugly.beta.Beta;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.ll_check_version)
    LinearLayout mLlCheckVersion;
    @BindView(R.id.ll_fade_back)
    LinearLayout mLlFadeBack;
    /**
     * Stays null until the first logout tap and is then reused, so the dialog is built at most
     * once per activity.
     */
    AlertDialog mDialog;

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        //展示返回箭头
        View view = findViewById(R.id.iv_toolbarBack);
        view.setVisibility(View.VISIBLE);
        //展示标题
        setTitle("设置");
    }

    @Override
    protected void initLogic() {
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
    }

    @OnClick({R.id.btn_sign_out, R.id.ll_check_version, R.id.ll_fade_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_out:
                showDias();
                break;
            case R.id.ll_check_version:
                // The arguments ask Beta for a user-started, non-silent upgrade check.
                Beta.checkUpgrade(true, false);
                break;
            case R.id.ll_fade_back:
                startActivity(new Intent(this, FadeBackActivity.class));
                break;
        }
    }

    private void showDias() {
        // Repeated logout taps show the same dialog again instead of building a new one.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否现在退出登录.")
                    .setNegativeButton("否",null)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDia();
                            // The three keys are removed before LoginActivity starts, and this
                            // activity then finishes so that Back does not return to it.
                            spUtils.remove("manage");
                            spUtils.remove("login_state");
                            spUtils.remove("tooken");
                            //退出登录，回到登录页
                            Intent mIntent = new Intent(SettingActivity.this, LoginActivity.class);
                            mIntent.putExtra("flag",1);
                            startActivity(mIntent);
                            finish();
                        }
                    }).create();
        }
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // the activity's window.
        cancelDias();
        super.onDestroy();
    }

    private void cancelDias() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

/*
 * Resets the password with an SMS code in two steps. The get-code action checks that the typed
 * phone is a valid mobile number equal to the one stored under "user_phone" and asks the server
 * for a code. Once the code is sent, the action disables itself for a 60-second countdown, driven
 * by a main-looper Handler that ticks once per second. Submitting checks the phone, a
 * six-character code and a non-empty password, then posts them. On success it stores the returned
 * access token and manage flag in SpUtils before closing, and onDestroy clears the active flag and
 * pending messages so the countdown stops with the screen.
 */
package com.evletix.coachapp.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.EditPswdBean;
import com.evletix.coachapp.bean.PostResultBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.MatchRule;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;

import java.util.HashMap;

public class EditPswdActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    EditText mTvPhone;
    @BindView(R.id.tv_get_token)
    TextView mTvGetToken;
    @BindView(R.id.tv_token)
    EditText mTvToken;
    @BindView(R.id.tv_pswd)
    EditText mTvPswd;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Cleared in onDestroy; handleMessage ignores any tick once it is false, so no view is touched
     * after the screen is gone.
     */
    private boolean active = true;

    @Override
    protected void onDestroy() {
        active=false;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_pswd);
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @OnClick({R.id.tv_get_token, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_token:
                getToken();
                break;
            case R.id.btn_submit:
                update();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, phone rejected by MatchRule,
     * empty code, code length other than 6 (for example, "12345" is refused), and empty password.
     */
    private void update() {
        String phone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage("手机号不能为空");
            return;
        } else if (!MatchRule.isMobileNO(phone)) {
            ToastUtils.showMessage("请输入正确的手机号");
            return;
        }
        String token = mTvToken.getText().toString().trim();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showMessage("验证码不能为空");
            return;
        } else if (token.length() != 6) {
            ToastUtils.showMessage("请输入正确的验证码");
            return;
        }
        String pswd = mTvPswd.getText().toString().trim();
        if (TextUtils.isEmpty(pswd)) {
            ToastUtils.showMessage("新密码不能为空");
            return;
        }
        // The progress dialog opens only after validation passes and is closed in analyseResult
        // when the reply text arrives.
        showDia();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", token);
        map.put("newpwd", pswd);
        OkHttpManager.postForm("https://api.gymcoach.example/coach/site/find-pwd", map, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String json) {
                checkToken(json);
                EditPswdBean editPswdBean = ParseUtils.parseJson(json, EditPswdBean.class);
                // Success needs a parsed bean, code 1, status "success" and non-null data; the new
                // token replaces the one under "tooken" that EditActivity sends with profile
                // updates.
                if (editPswdBean != null && editPswdBean.getCode() == 1 && editPswdBean.getStatus().equals("success") && editPswdBean.getData() != null) {
                    ToastUtils.showMessage("修改成功");
                    SpUtils.getInstance(EditPswdActivity.this).put("tooken", editPswdBean.getData().getAccesstoken());
                    SpUtils.getInstance(EditPswdActivity.this).put("manage", editPswdBean.getData().isManage());
                            // Stops any running countdown before the screen closes.
                            mHandler.removeCallbacksAndMessages(null);
                    finish();
                } else if (editPswdBean != null) {
                    ToastUtils.showMessage(editPswdBean.getMessage());
                }
            }
        });
    }

    private void getToken() {
        String phone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage("手机号不能为空");
            return;
        } else if (!MatchRule.isMobileNO(phone)) {
            ToastUtils.showMessage("请输入正确的手机号");
            return;
        }
        // With no stored number the default is null, equals returns false, and the request is
        // refused.
        String lPhone = SpUtils.getInstance(this).getString("user_phone", null);
        if (!phone.equals(lPhone)) {
            ToastUtils.showMessage("手机号错误");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        showDia();
        OkHttpManager.postForm("https://product.gymcoach.example/v1/api-member/create-code", map, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String json) {
                checkToken(json);
                PostResultBean postResultBean = ParseUtils.parseJson(json, PostResultBean.class);
                // Here success needs code 1 and non-empty data, with no status check; disabling
                // the get-code view blocks another request until the countdown ends.
                if (postResultBean != null && postResultBean.getCode() == 1 && !TextUtils.isEmpty(postResultBean.getData())) {
                    mPhone = phone;
                    mTvGetToken.setEnabled(false);
                    ToastUtils.showMessage("验证码已发送");
                    // Countdown trace: recLen starts at 60, and the first tick one second later
                    // makes it 59 and shows the seconds left. Each tick reschedules the next,
                    // until the tick that reaches 0 restores the resend text and re-enables the
                    // view, about 60 seconds in all.
                    recLen = 60;
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else if (postResultBean != null) {
                    ToastUtils.showMessage(postResultBean.getMessage());
                }
            }
        });
    }

    /**
     * Number the last code was sent to; set only after the server confirms sending.
     */
    private String mPhone;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (active) {
                recLen--;
                if (recLen == 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    mTvGetToken.setText("重发验证码");
                    mTvGetToken.setEnabled(true);
                } else {
                    mTvGetToken.setText(recLen + "秒后重发");
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };
    /**
     * Starts at -1 and is meaningful only after getToken sets it to 60; the Handler reads and
     * decrements it on the main thread.
     */
    private int recLen = -1;
}

/*
 * Runs the login screen, which has two modes: phone number plus password, or phone number plus SMS
 * verification code. A single toggle label records the current mode, and the login button's
 * handler reads that label to pick the flow. Each flow checks the input, shows a progress dialog,
 * then posts to the server. On success it saves the login state, management flag, token and phone
 * number to preferences, opens MainActivity and finishes. Requesting a code starts a 60-second
 * countdown on a Handler, and onDestroy stops that countdown and cancels the tagged requests.
 */
package com.evletix.coachapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.LoginBackBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.http.VolleyListenerInterface;
import com.evletix.coachapp.http.VolleyRequestUtil;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.AppManager;
import com.evletix.coachapp.utils.GlideUtils;
import com.evletix.coachapp.utils.MatchRule;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.StringUtil;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_authCode)
    EditText etAuthCode;
    @BindView(R.id.tv_getAuthCode)
    TextView tvGetAuthCode;
    @BindView(R.id.tv_changeLogin)
    TextView tvLoginChange;
    @BindView(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.rl_authCode)
    RelativeLayout rlCode;
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_showHide)
    TextView tvShowHint;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_login)
    ImageView ivLogin;
    /**
     * Seconds left before another code may be requested; reset to 60 on each request and counted
     * down by runnable.
     */
    private int recLen = 60;
    /**
     * Request tags let onDestroy cancel these calls by name.
     */
    private final String PWDLOGIN_TAG = "pwdLogin";
    private final String AUTHCODELOGIN_TAG = "authCodeLogin";
    private final String GETAUTHCODE_TAG = "getAuthCode";
    private String data;
    Handler handler = new Handler();
    /**
     * Fires once per second after a code request. Starting from 60, the first tick shows 59, and
     * so on. On the sixtieth tick recLen reaches 0, so it stops rescheduling and re-enables the
     * resend label.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen == 0) {
                handler.removeCallbacks(runnable);
                tvGetAuthCode.setText("重发验证码");
                tvGetAuthCode.setEnabled(true);
            } else {
                tvGetAuthCode.setText(recLen + "秒后重发");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initLogic() {
        // Shows the saved avatar from preferences if one exists, otherwise the plain login image;
        // an empty stored value counts as absent.
        if (TextUtils.isEmpty(spUtils.getString("user_pic",""))){
            ivLogin.setVisibility(View.VISIBLE);
            ivHead.setVisibility(View.GONE);
        }else{
            ivLogin.setVisibility(View.GONE);
            ivHead.setVisibility(View.VISIBLE);
            GlideUtils.loadImageViewLoding(this,spUtils.getString("user_pic",""),ivHead,R.mipmap.place_holder,R.mipmap.place_holder);
        }

        // Prefills the phone number saved by the last successful login and moves the cursor to the
        // end of it.
        if (TextUtils.isEmpty(spUtils.getString("user_phone",""))){
            etPhone.setText("");
        }else{
            etPhone.setText(spUtils.getString("user_phone",""));
            etPhone.setSelection(etPhone.getText().toString().length());
        }
        // A flag of 1 in the launching intent makes AppManager finish the tracked MainActivity, so
        // only the one opened after the next login remains.
        int flag = UIUtils.getInt4Intent(this, "flag");
        if (flag == 1){
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
    }

    @OnClick({R.id.tv_getAuthCode, R.id.tv_changeLogin, R.id.tv_userProtocol, R.id.tv_forgetPwd, R.id.btn_login, R.id.tv_showHide})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The toggle label names the mode the user would switch to, not the current one.
                // So a label equal to authCodeLogin means password mode is showing and pwdLogin
                // runs; any other label text runs neither flow.
                if (TextUtils.equals(tvLoginChange.getText().toString(), getString(R.string.authCodeLogin))) {//密码登录
                    pwdLogin();
                } else if (TextUtils.equals(tvLoginChange.getText().toString(), getString(R.string.pwdLogin))) {//验证码登录
                    codeLogin();
                }
                break;
            case R.id.tv_getAuthCode://获取验证码
                // The phone number must pass MatchRule before any request is sent. With no
                // network, nothing happens and the countdown does not start.
                if (!MatchRule.isMobileNO(etPhone.getText().toString())) {
                    ToastUtils.showMessage("请输入正确的手机号");
                } else {
                    //获取网络状态,请求
                    if (NetUtil.isNetworkConnected()) {
                        // Disabling the label before posting keeps repeated taps from stacking
                        // several runnables, which would speed up the countdown.
                        tvGetAuthCode.setEnabled(false);
                        recLen = 60;
                        handler.postDelayed(runnable, 1000);
                        getAuthCode();
                    }
                }
                break;
            case R.id.tv_changeLogin://切换登录方式
                // Swaps which input row is visible and flips the label. The forgot-password link
                // only appears in password mode.
                if (TextUtils.equals(tvLoginChange.getText().toString(), getString(R.string.authCodeLogin))) {//验证码
                    rlCode.setVisibility(View.VISIBLE);
                    rlPwd.setVisibility(View.GONE);
                    tvForgetPwd.setVisibility(View.GONE);
                    tvLoginChange.setText(getString(R.string.pwdLogin));
                } else {//密码
                    rlCode.setVisibility(View.GONE);
                    rlPwd.setVisibility(View.VISIBLE);
                    tvForgetPwd.setVisibility(View.VISIBLE);
                    tvLoginChange.setText(getString(R.string.authCodeLogin));
                }
                break;
            case R.id.tv_userProtocol://进入用户协议界面
                startActivity(new Intent(LoginActivity.this, UserProtocolActivity.class));
                break;
            case R.id.tv_forgetPwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
            case R.id.tv_showHide:
                //是否显示密码
                if (TextUtils.equals(tvShowHint.getText().toString(), getString(R.string.show))) {
                    tvShowHint.setText(getString(R.string.hide));
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    tvShowHint.setText(getString(R.string.show));
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type puts the cursor back at the start, so it is moved to the
                // end of the text again.
                etPwd.setSelection(etPwd.getText().length());
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        // Sends the phone number as a form post through OkHttpManager. A code of 1 in the JSON
        // reply counts as sent; otherwise the server's message is shown. If the reply cannot be
        // parsed, only a stack trace is printed.
        HashMap<String,String> param = new HashMap<>();
        param.put("mobile",etPhone.getText().toString());
        OkHttpManager.postForm("https://api.example/v1/api-member/create-code", param, GETAUTHCODE_TAG, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                return result;
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 1) {
                        ToastUtils.showMessage("验证码发送成功");
                    } else {
                        ToastUtils.showMessage(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure handling is left to OkHttpManager's default, and the countdown keeps
            // running.
            @Override
            public void onFailed(int errCode, String errMsg, String msg) {
                super.onFailed(errCode, errMsg, msg);
            }
        });

    }

    /**
     * 验证码登录
     */
    private void codeLogin() {
        //判断输入数据的合法性
        if (StringUtil.isNullOrEmpty(etPhone.getText().toString())) {//手机号为空
            // The checks run in order and stop at the first failure, each with its own toast:
            // empty phone, badly formed phone, then empty code.
            ToastUtils.showMessage("手机号不能为空");
        } else if (!MatchRule.isMobileNO(etPhone.getText().toString())) {//手机号格式错误
            ToastUtils.showMessage("请输入正确的手机号");
        } else if (StringUtil.isNullOrEmpty(etAuthCode.getText().toString())) {//验证码为空
            ToastUtils.showMessage("验证码不能为空");
        } else {
            // The keyboard is hidden before the network check, so it closes even when no request
            // is sent.
            hideSoftInput(etAuthCode);
            if (NetUtil.isNetworkConnected()) {
                showDia();
                //请求
                loginCode();
            }
        }
    }

    /**
     * Posts the phone and code to the code-login path. The dialog opened by codeLogin is dismissed
     * in both callbacks.
     */
    private void loginCode() {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", etPhone.getText().toString());
        param.put("code", etAuthCode.getText().toString());
        VolleyRequestUtil.RequestPost(this, "/site/login-code", AUTHCODELOGIN_TAG, param, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                cancelDia();
                LoginBackBean loginBackBean = ParseUtils.parseJson(result,LoginBackBean.class);
                // Only code 1 counts as success. On success the stored phone number prefills the
                // field on the next visit, and finish removes this screen from the back stack.
                if (loginBackBean.getCode() == 1){
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    spUtils.put("login_state",true);
                    spUtils.put("manage",loginBackBean.getData().isManage());
                    spUtils.put("tooken",loginBackBean.getData().getAccesstoken());
                    spUtils.put("user_phone",etPhone.getText().toString());
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtils.showMessage(loginBackBean.getMessage());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network or Volley error only the dialog is closed; no message is shown
                // here.
                cancelDia();
            }
        }, true);
    }

    /**
     * 密码登录
     */
    private void pwdLogin() {
        // Same checks as codeLogin, except the last one tests the password field instead of the
        // code.
        if (StringUtil.isNullOrEmpty(etPhone.getText().toString())) {//手机号为空
            ToastUtils.showMessage("手机号不能为空");
        } else if (!MatchRule.isMobileNO(etPhone.getText().toString())) {//手机号格式错误
            ToastUtils.showMessage("请输入正确的手机号");
        } else if (StringUtil.isNullOrEmpty(etPwd.getText().toString())) {//密码为空
            ToastUtils.showMessage("密码不能为空");
        } else {
            hideSoftInput(etPwd);
            if (NetUtil.isNetworkConnected()) {
                showDia();
                //请求
                loginPwd();
            }
        }
    }

    /**
     * Same as loginCode apart from the path and the password parameter. Success stores the same
     * four preference values and opens MainActivity.
     */
    private void loginPwd() {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", etPhone.getText().toString());
        param.put("password", etPwd.getText().toString());
        VolleyRequestUtil.RequestPost(this, "/site/login", PWDLOGIN_TAG, param, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                cancelDia();
                LoginBackBean loginBackBean = ParseUtils.parseJson(result,LoginBackBean.class);
                if (loginBackBean.getCode() == 1){
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    spUtils.put("login_state",true);
                    spUtils.put("manage",loginBackBean.getData().isManage());
                    spUtils.put("tooken",loginBackBean.getData().getAccesstoken());
                    spUtils.put("user_phone",etPhone.getText().toString());
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtils.showMessage(loginBackBean.getMessage());
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                cancelDia();
            }
        }, true);
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes every pending callback, so the countdown cannot update views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Cancels any queued or running Volley requests carrying these tags, so their callbacks do
        // not reach a destroyed activity.
        MyApplication.getHttpQueue().cancelAll(PWDLOGIN_TAG);
        MyApplication.getHttpQueue().cancelAll(AUTHCODELOGIN_TAG);
        MyApplication.getHttpQueue().cancelAll(GETAUTHCODE_TAG);
    }
}

/*
 * Screen where a user resets the password with a mobile number, an SMS code and a new password,
 * and on success is logged straight in. Tapping the code link validates the phone, disables the
 * link, starts a 60-second countdown driven by handler and runnable, and posts the number through
 * OkHttpManager. Tapping the find button validates input and posts mobile, code and new password
 * through VolleyRequestUtil. A reply with code 1 stores the session in spUtils and opens
 * MainActivity as a fresh task. initLogic prefills avatar and phone from the same preferences, and
 * onDestroy clears any pending countdown.
 */
package com.evletix.coachapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.LoginBackBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.http.Constant;
import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.http.VolleyListenerInterface;
import com.evletix.coachapp.http.VolleyRequestUtil;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.GlideUtils;
import com.evletix.coachapp.utils.MatchRule;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.StringUtil;
import com.evletix.coachapp.utils.ToastUtils;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_authCode)
    EditText etAuthCode;
    /**
     * Seconds left before the code link is re-enabled. It is reset to 60 on each tap, before the
     * first tick is posted.
     */
    private int recLen = 60;
    private String data;
    private final String FINDPWD_TAG = "findPwd";
    private final String GETAUTHCODE_TAG = "getAuthCode";
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_login)
    ImageView ivLogin;
    @BindView(R.id.tv_getAuthCode)
    TextView tvGetAuthCode;

    Handler handler = new Handler();
    /**
     * Each run subtracts one and, unless the count is zero, reposts itself one second later; here
     * this is the same object as the runnable field. Trace: a tap sets 60 and posts after 1 s, so
     * the first run shows 59. The sixtieth run, 60 s after the tap, reaches 0 and re-enables the
     * link with no further post.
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
                //启动定时功能
                handler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgetpwd);
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLogic() {
        // A saved user_pic switches from the default login image to the avatar, which is loaded
        // with place_holder passed for both image slots.
        if (TextUtils.isEmpty(spUtils.getString("user_pic", ""))) {
            ivLogin.setVisibility(View.VISIBLE);
            ivHead.setVisibility(View.GONE);
        } else {
            ivLogin.setVisibility(View.GONE);
            ivHead.setVisibility(View.VISIBLE);
            GlideUtils.loadImageViewLoding(this, spUtils.getString("user_pic", ""), ivHead, R.mipmap.place_holder, R.mipmap.place_holder);
        }
        if (TextUtils.isEmpty(spUtils.getString("user_phone", "")))
            etPhone.setText("");
        else {
            etPhone.setText(spUtils.getString("user_phone", ""));
            // Places the cursor after the prefilled number so typing continues at its end.
            etPhone.setSelection(etPhone.getText().toString().length());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so runnable does not touch tvGetAuthCode after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.btn_find, R.id.tv_getAuthCode})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find:
                // The checks run in order and stop at the first failure: empty phone, phone not
                // matching MatchRule.isMobileNO, then empty password. The auth code field is not
                // checked here.
                if (StringUtil.isNullOrEmpty(etPhone.getText().toString()))
                    ToastUtils.showMessage("手机号不能为空");
                else if (!MatchRule.isMobileNO(etPhone.getText().toString()))
                    ToastUtils.showMessage("请输入正确的手机号");
                else if (StringUtil.isNullOrEmpty(etPwd.getText().toString()))
                    ToastUtils.showMessage("密码不能为空");
                else {
                    hideSoftInput(etPwd);
                    // With no connection, neither the progress dialog nor the request starts. The
                    // dialog opened by showDia is closed in both callbacks of findPwd.
                    if (NetUtil.isNetworkConnected()) {
                        showDia();
                        findPwd();//找回密码
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getAuthCode:
                // Only the phone format is checked. The link is disabled and the countdown begins
                // before any reply arrives, so the countdown keeps running even if sending the
                // code fails.
                if (!MatchRule.isMobileNO(etPhone.getText().toString()))
                    ToastUtils.showMessage("请输入正确的手机号");
                else if (NetUtil.isNetworkConnected()) {
                    tvGetAuthCode.setEnabled(false);
                    recLen = 60;
                    handler.postDelayed(runnable, 1000);
                    getAuthCode();
                }
                break;
        }
    }

    /**
     * find password
     */

    private void findPwd() {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", etPhone.getText().toString());
        param.put("code", etAuthCode.getText().toString());
        param.put("newpwd", etPwd.getText().toString());
        // The listener arguments are the shared static values, which the constructor simply stores
        // again; the callbacks that matter are the two overrides below.
        VolleyRequestUtil.RequestPost(this, Constant.FINDPWD, FINDPWD_TAG, param, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                cancelDia();
                LoginBackBean loginBackBean = ParseUtils.parseJson(result, LoginBackBean.class);
                String msg = loginBackBean.getMessage();
                // Code 1 means the reset succeeded and the reply carries login data. getData() is
                // used without a null check, so a code-1 reply must include it. Any other code
                // shows the server message.
                if (loginBackBean.getCode() == 1) {
                    Intent intent = new Intent(ForgetPwdActivity.this, MainActivity.class);
                    // the reset and login screens go: Back from the main screen leaves the app
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // login_state, manage and tooken are the same keys VolleyListenerInterface
                    // removes on a -1 reply, so session storage stays consistent. They are written
                    // before startActivity so they are already in place when MainActivity starts.
                    spUtils.put("login_state", true);
                    spUtils.put("manage", loginBackBean.getData().isManage());
                    spUtils.put("tooken", loginBackBean.getData().getAccesstoken());
                    spUtils.put("user_phone", etPhone.getText().toString());
                    startActivity(intent);
                } else {
                    ToastUtils.showMessage(msg);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                cancelDia();
            }
        }, true);
    }

    /**
     * get auth code
     */
    private void getAuthCode() {
        //get auth code
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", etPhone.getText().toString());
        // This request goes through OkHttpManager rather than Volley, so the -1 relogin dialog in
        // VolleyListenerInterface does not apply. analyseResult passes the raw body through
        // unchanged, and onSuccess parses it.
        OkHttpManager.postForm(Constant.POST_GET_PHONE_TOKEN, hashMap, GETAUTHCODE_TAG, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                return result;
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Code 1 confirms the SMS was sent; any other code shows the server's message
                    // field. A body that is not JSON is only logged.
                    if (jsonObject.optInt("code") == 1)
                        ToastUtils.showMessage("验证码发送成功");
                    else
                        ToastUtils.showMessage(jsonObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorType, String errorMsg, String url) {
                // Only the base handling runs. The countdown is not stopped, so the link stays
                // disabled until the count reaches zero.
                super.onFailed(errorType, errorMsg, url);
            }
        });
    }
}

/*
 * Drives LoginActivity and ForgetPwdActivity through the shared Screens helpers against the stub
 * backend. It covers password and SMS-code login, input checks, the resend countdown, the password
 * mask, the agreement page, password reset and an expired token. Tests type into fields and click,
 * then poll the main looper with waitFor until the expected toast or started activity appears,
 * since server answers arrive asynchronously. Results are read from SpUtils, where a login is
 * stored, and from the stub's data, which records issued SMS codes and tokens.
 */
package com.evletix.coachapp.login;

import static com.evletix.coachapp.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.http.Constant;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.work.MyMemberListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Screens {

    /**
     * A coach in the stub data whose password 123456 logs in and whose login stores manage as
     * true, as the assertions below require.
     */
    private static final String MOBILE = "13800000001";

    /**
     * Preferences are read directly to check what a login stored, so these keys, including the
     * spelling tooken, must match what the app writes.
     */
    private final SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());

    private static void waitForMain(Activity a) throws Exception {
        // peek leaves the intent in place, so next can then take it and check that it is
        // MainActivity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, MainActivity.class);
    }

    private static void waitForToast(String text) throws Exception {
        // The latest toast is compared on each poll, so an earlier toast with other text does not
        // end the wait.
        waitFor(() -> text.equals(toast()));
    }

    private LoginActivity pwdLogin(String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_pwd, password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    private void requestCode(Activity a) throws Exception {
        type(a, R.id.et_phone, MOBILE);
        click(a.findViewById(R.id.tv_getAuthCode));
    }

    @Test
    public void passwordLoginSavesTheLoginAndOpensTheMainScreen() throws Exception {
        LoginActivity login = pwdLogin("123456");
        waitForMain(login);
        assertTrue(login.isFinishing());
        assertTrue(sp.getBoolean("login_state", false));
        assertTrue(sp.getBoolean("manage", false));
        assertEquals(MOBILE, sp.getString("user_phone", ""));
        assertEquals(MOBILE, backend.server.data.coachOfToken(sp.getString("tooken", "")).get("mobile").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // 654321 is not the stub's password, so the server's message must reach a toast while the
        // screen stays open and nothing is stored.
        LoginActivity login = pwdLogin("654321");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(sp.getBoolean("login_state", false));
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        // Each click fixes one problem and expects the next message, so the checks run in this
        // order: empty phone, malformed phone, empty password and, after switching to code login,
        // empty code.
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_login));
        assertEquals("手机号不能为空", toast());
        // Ten digits, one fewer than MOBILE's eleven, is rejected.
        type(login, R.id.et_phone, "2380000000");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone, MOBILE);
        click(login.findViewById(R.id.btn_login));
        assertEquals("密码不能为空", toast());
        click(login.findViewById(R.id.tv_changeLogin));
        click(login.findViewById(R.id.btn_login));
        assertEquals("验证码不能为空", toast());
        // A malformed number must be rejected before any code request. The button stays enabled
        // and the stub records no codes, which shows that nothing was sent.
        type(login, R.id.et_phone, "1380000000");
        click(login.findViewById(R.id.tv_getAuthCode));
        assertEquals("请输入正确的手机号", toast());
        assertTrue(login.findViewById(R.id.tv_getAuthCode).isEnabled());
        assertTrue(backend.server.data.codes.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        requestCode(login);
        waitForToast("验证码发送成功");
        TextView button = login.findViewById(R.id.tv_getAuthCode);
        assertFalse(button.isEnabled());
        // The countdown runs on main-looper delays, so idleFor drives it: after one second it
        // shows 59 left, and after sixty in all the button is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重发验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void theIssuedSmsCodeLogsInAndAnotherDoesNot() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_changeLogin));
        // After switching to code login, the toggle offers password login.
        assertEquals(login.getString(R.string.pwdLogin), ((TextView) login.findViewById(R.id.tv_changeLogin)).getText().toString());
        requestCode(login);
        waitForToast("验证码发送成功");
        String code = backend.server.data.codes.get(MOBILE);
        // Picks a wrong code that always differs from the issued one, whatever that is.
        type(login, R.id.et_authCode, code.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.btn_login));
        waitForToast("验证码错误");
        type(login, R.id.et_authCode, code);
        click(login.findViewById(R.id.btn_login));
        waitForMain(login);
        assertTrue(sp.getBoolean("login_state", false));
    }

    @Test
    public void showHideTogglesThePasswordMask() {
        LoginActivity login = open(LoginActivity.class, null);
        EditText pwd = login.findViewById(R.id.et_pwd);
        TextView toggle = login.findViewById(R.id.tv_showHide);
        click(login.findViewById(R.id.tv_showHide));
        assertEquals(login.getString(R.string.hide), toggle.getText().toString());
        // Masking with TYPE_MASK_VARIATION drops the input class, so only the visible or hidden
        // password variation is compared.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(login.findViewById(R.id.tv_showHide));
        assertEquals(login.getString(R.string.show), toggle.getText().toString());
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void userAgreementOpensTheAgreementPage() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_userProtocol));
        UserProtocolActivity page = follow(login, UserProtocolActivity.class);
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_protocol)).getLastLoadedUrl();
        // The page loads the agreement from the stub's URL because Backend points the app's server
        // property at it, and Constant.USERPROTOCOL must keep the same path.
        assertEquals(backend.server.url("/coach/purchase-card/user"), url);
        assertTrue(Constant.USERPROTOCOL.endsWith("/coach/purchase-card/user"));
    }

    @Test
    public void forgotPasswordSetsANewPasswordAndLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_forgetPwd));
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        requestCode(forget);
        // Waits for the stub to record the code instead of for a toast, then types that code.
        waitFor(() -> backend.server.data.codes.containsKey(MOBILE));
        type(forget, R.id.et_authCode, backend.server.data.codes.get(MOBILE));
        type(forget, R.id.et_pwd, "new-pass");
        click(forget.findViewById(R.id.btn_find));
        waitForMain(forget);
        assertTrue(sp.getBoolean("login_state", false));
        // Clearing preferences drops the saved login, so the logins below start from a logged-out
        // state.
        sp.clear();

        pwdLogin("123456");
        // The old password now fails, which shows that the reset changed it on the stub.
        waitForToast("密码错误");
        LoginActivity again = pwdLogin("new-pass");
        waitForMain(again);
    }

    @Test
    public void anExpiredTokenAsksToLogInAgain() throws Exception {
        sp.put("login_state", true);
        sp.put("manage", true);
        // This token was never issued by the stub, so the member-list request is answered as an
        // expired login.
        sp.put("tooken", "expired");
        MyMemberListActivity screen = open(MyMemberListActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.dia_msg), shadowOf(dialog).getMessage().toString());
        // After the negative button is pressed, login_state must be false, the token empty and
        // LoginActivity started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sp.getBoolean("login_state", false));
        assertEquals("", sp.getString("tooken", ""));
        next(screen, LoginActivity.class);
    }

    @Test
    public void aNetworkFailureReachesTheScreen() throws Exception {
        // Stopping the server before the request makes the connection fail, and the activity must
        // show its network error string and store no login.
        backend.server.stop();
        LoginActivity login = pwdLogin("123456");
        waitForToast(login.getString(R.string.networkError));
        assertFalse(sp.getBoolean("login_state", false));
    }
}

/*
 * Robolectric tests of the change-password screen opened from the mine tab. They cover sending a
 * verification code, its sixty-second countdown, the input checks, and the server's answer.
 * screen() reaches EditPswdActivity through MineFragment's entry. submit fills the mobile, code
 * and new-password fields and taps submit. The fake server keeps sent codes in
 * backend.server.data.codes, which the tests read to submit the right code or to check that none
 * was sent. The token stored under the key tooken is compared before and after a change.
 */
package com.evletix.coachapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditPswdTest extends Screens {

    private static final String MOBILE = "13800000001";

    private EditPswdActivity screen() throws Exception {
        MainActivity main = mineTab();
        click(page(main, MineFragment.class).findViewById(R.id.ll_alertPwd));
        return follow(main, EditPswdActivity.class);
    }

    private static void submit(EditPswdActivity screen, String mobile, String code, String password) {
        type(screen, R.id.tv_phone, mobile);
        type(screen, R.id.tv_token, code);
        type(screen, R.id.tv_pswd, password);
        click(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void codeCountdownThenNewPasswordLogsIn() throws Exception {
        EditPswdActivity screen = screen();
        SpUtils sp = SpUtils.getInstance(screen);
        // Saved so the test can check that a successful change stores a new token.
        String oldToken = sp.getString("tooken", null);
        TextView getCode = screen.findViewById(R.id.tv_get_token);
        type(screen, R.id.tv_phone, MOBILE);
        click(getCode);
        Backend.waitFor(() -> "验证码已发送".equals(toast()));
        // The main looper is advanced one second at a time. During seconds 1 to 59 the button
        // stays disabled and counts down; after the first second it reads 59.
        for (int second = 1; second < 60; second++) {
            assertFalse(getCode.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals((60 - second) + "秒后重发", getCode.getText().toString());
        }
        // At the sixtieth second the countdown ends, the label turns to the resend text, and the
        // button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重发验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Submits the code the server recorded for this mobile.
        submit(screen, MOBILE, backend.server.data.codes.get(MOBILE), "654321");
        Backend.waitFor(screen::isFinishing);
        assertEquals("修改成功", toast());
        String token = sp.getString("tooken", null);
        assertNotEquals(oldToken, token);
        // The new token belongs to coach 1, the account behind MOBILE.
        assertEquals(1, backend.server.data.coachOfToken(token).get("id").getAsInt());

        // Logging in with the new password shows that the server stored it.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_pwd, "654321");
        click(login.findViewById(R.id.btn_login));
        Backend.waitFor(login::isFinishing);
        next(login, MainActivity.class);
    }

    @Test
    public void codeIsOnlySentToTheLoggedInMobile() throws Exception {
        EditPswdActivity screen = screen();
        // An empty mobile, a malformed one, and another coach's mobile are each refused with their
        // own toast.
        String[][] cases = {{"", "手机号不能为空"}, {"12345", "请输入正确的手机号"}, {"13800000002", "手机号错误"}};
        for (String[] c : cases) {
            type(screen, R.id.tv_phone, c[0]);
            click(screen.findViewById(R.id.tv_get_token));
            assertEquals(c[1], toast());
        }
        // A short wait lets any stray request arrive. No recorded code and a still-enabled button
        // mean no code was sent and no countdown started.
        Backend.waitMillis(200);
        assertTrue(backend.server.data.codes.isEmpty());
        assertTrue(screen.findViewById(R.id.tv_get_token).isEnabled());
    }

    @Test
    public void submitChecksInputThenShowsTheServersRefusal() throws Exception {
        EditPswdActivity screen = screen();
        // Each case breaks one field, in the order mobile, code, password. A single space counts
        // as an empty password.
        String[][] cases = {
                {"", "123456", "x", "手机号不能为空"}, {"1380000000", "123456", "x", "请输入正确的手机号"},
                {MOBILE, "", "x", "验证码不能为空"}, {MOBILE, "12345", "x", "请输入正确的验证码"},
                {MOBILE, "123456", " ", "新密码不能为空"}};
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // The server holds a different code from the one submitted, so the refusal comes from the
        // server and the stored password stays 123456.
        backend.server.data.codes.put(MOBILE, "111111");
        submit(screen, MOBILE, "222222", "654321");
        Backend.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        assertEquals("123456", backend.server.data.byId("coaches", 1).get("password").getAsString());
    }
}

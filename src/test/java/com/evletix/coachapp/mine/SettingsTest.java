/*
 * Robolectric tests of the settings screen reached from the mine tab: the update check, logging
 * out behind a confirmation dialog, and sending feedback. settings() opens the screen through the
 * tab and records main. The logout test later checks that main is finishing once the login screen
 * is opened.
 */
package com.evletix.coachapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

    private MainActivity main;

    private SettingActivity settings() throws Exception {
        main = mineTab();
        click(page(main, MineFragment.class).findViewById(R.id.ll_setting));
        return follow(main, SettingActivity.class);
    }

    @Test
    public void checkForUpdateAsksBugly() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_check_version));
        // A fixed wait gives the outside check time to end before the test asserts that no screen
        // or dialog appeared.
        Backend.waitMillis(1000);
        // Bugly's servers can't be reached: the check shows nothing and the screen stays.
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void logOutAsksThenClearsTheLoginAndClosesTheMainScreen() throws Exception {
        SettingActivity settings = settings();
        SpUtils sp = SpUtils.getInstance(settings);
        click(settings.findViewById(R.id.btn_sign_out));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否现在退出登录.", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling must leave the stored login state untouched.
        assertTrue(sp.getBoolean("login_state", false));

        click(settings.findViewById(R.id.btn_sign_out));
        // The dialog from the first tap is reused here, so the test relies on the second tap
        // showing that same dialog.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(sp.getString("tooken", null));
        assertFalse(sp.getBoolean("manage", false));
        assertFalse(sp.getBoolean("login_state", false));
        // Logging out clears the token, the manage flag and the login state, while the phone
        // number stays stored.
        assertEquals("13800000001", sp.getString("user_phone", null));
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The login intent carries flag 1. Opening the login screen with that intent is followed
        // by checking that the main screen is finishing.
        assertEquals(1, next.getIntExtra("flag", 0));
        open(LoginActivity.class, next);
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_fade_back));
        FadeBackActivity feedback = follow(settings, FadeBackActivity.class);
        // Surrounding spaces are typed so that the saved content shows they were trimmed.
        type(feedback, R.id.et_content, "  希望增加课程提醒 ");
        click(feedback.findViewById(R.id.tv_toolbarMenu));
        Backend.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", toast());
        List<JsonObject> advice = backend.server.data.table("advice");
        assertEquals(1, advice.size());
        assertEquals("希望增加课程提醒", advice.get(0).get("content").getAsString());
        // The feedback row is tied to the logged-in coach's id, 1.
        assertEquals(1, advice.get(0).get("coach_id").getAsInt());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        backend.loginAs("13800000001");
        // Opened directly with no intent, so the login above is what supplies the coach.
        FadeBackActivity feedback = open(FadeBackActivity.class, null);
        type(feedback, R.id.et_content, "   ");
        click(feedback.findViewById(R.id.tv_toolbarMenu));
        assertEquals("反馈内容不能为空", toast());
        assertFalse(feedback.isFinishing());
        // The empty-input toast is checked right away. The wait afterwards gives any request time
        // to arrive before the advice table is checked to be empty.
        Backend.waitMillis(200);
        assertTrue(backend.server.data.table("advice").isEmpty());
    }
}

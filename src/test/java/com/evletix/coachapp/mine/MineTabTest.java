package com.evletix.coachapp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineScreens {

    @Test
    public void showsTheCoachFromTheServerAndRefreshesOnPull() throws Exception {
        MainActivity main = mineTab();
        View tab = tab(main);
        assertEquals("朝阳健身中心", text(tab, R.id.tv_venueName));
        assertEquals("坚持就是胜利", text(tab, R.id.tv_workState));
        assertEquals("1", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_pic", null));

        backend.server.data.byId("coaches", 1).addProperty("sign", "每天进步一点");
        View layout = tab.findViewById(R.id.sr_layout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        Backend.waitFor(() -> "每天进步一点".equals(text(tab, R.id.tv_workState)));
    }

    @Test
    public void rowsOpenProfilePasswordAboutAndSettings() throws Exception {
        MainActivity main = mineTab();
        View tab = tab(main);
        int[] rows = {R.id.ll_content, R.id.ll_alertPwd, R.id.ll_aboutOur, R.id.ll_setting};
        Class<?>[] screens = {MineActivity.class, EditPswdActivity.class, AboutActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(tab.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        MainActivity main = mineTab();
        click(tab(main).findViewById(R.id.ll_aboutOur));
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("版本：1.0", text(about, R.id.tv_version));
    }
}

/*
 * Robolectric tests of the mine tab inside the main screen, run against the stub backend that
 * Screens provides. The first test reads the venue, the signature and the stored picture key. It
 * then changes the coach's signature on the server and pulls to refresh until the tab shows it.
 * The second test taps each row in turn and checks which screen it starts.
 */
package com.evletix.coachapp.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends Screens {

    @Test
    public void showsTheCoachFromTheServerAndRefreshesOnPull() throws Exception {
        MainActivity main = mineTab();
        View tab = page(main, MineFragment.class);
        assertEquals("朝阳健身中心", text(tab, R.id.tv_venueName));
        assertEquals("坚持就是胜利", text(tab, R.id.tv_workState));
        // The picture value the tab fetched is kept in shared preferences under user_pic, the same
        // key the profile tests wait on after an upload.
        assertEquals("1", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user_pic", null));

        backend.server.data.byId("coaches", 1).addProperty("sign", "每天进步一点");
        // The new signature exists only on the server, so it can reach the tab only through the
        // refresh that this downward drag starts.
        drag(tab.findViewById(R.id.sr_layout), 10, 600);
        Backend.waitFor(() -> "每天进步一点".equals(text(tab, R.id.tv_workState)));
    }

    @Test
    public void rowsOpenProfilePasswordAboutWithTheVersionNameAndSettings() throws Exception {
        MainActivity main = mineTab();
        View tab = page(main, MineFragment.class);
        int[] rows = {R.id.ll_content, R.id.ll_alertPwd, R.id.ll_aboutOur, R.id.ll_setting};
        Class<?>[] screens = {MineActivity.class, EditPswdActivity.class, AboutActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(tab.findViewById(rows[i]));
            // Only the about screen is actually opened, to read its version label; for every other
            // row, just the started intent is checked.
            if (screens[i] != AboutActivity.class) next(main, screens[i]);
            else assertEquals("版本：1.0", text(follow(main, AboutActivity.class), R.id.tv_version));
        }
    }
}

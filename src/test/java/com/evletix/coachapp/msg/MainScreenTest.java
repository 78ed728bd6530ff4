/*
 * Robolectric tests of the main screen: its bottom tabs, the unread badge on the message tab,
 * pressing back twice to exit, and restoring the pages after recreation. Tab switching is driven
 * by clicking each tab's parent view. The test then checks which fragment is visible, each tab's
 * text colour and its icon resource from DataGenerator, and whether the toolbar search icon shows.
 */
package com.evletix.coachapp.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.SearchActivity;
import com.evletix.coachapp.main.DataGenerator;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.mine.MineFragment;
import com.evletix.coachapp.work.WorkFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Screens {

    @Test
    public void eachTabShowsItsPageRecoloursTheTabsAndShowsSearchOnMessageAndWork() throws Exception {
        MainActivity main = messageTab("13800000001");
        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        Class<?>[] pages = {MessageFragment.class, WorkFragment.class, MineFragment.class};
        // The order 1, 2, 0 ends on the message tab, so the search icon tapped after the loop
        // belongs to that page.
        for (int i : new int[]{1, 2, 0}) {
            click((View) tabs.getTabAt(i).getCustomView().getParent());
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                // Only the clicked tab's fragment is visible; the other pages stay added but
                // hidden.
                assertEquals(page.getClass() == pages[i], !page.isHidden());
            }
            for (int j = 0; j < 3; j++) {
                View tab = tabs.getTabAt(j).getCustomView();
                int colour = ContextCompat.getColor(main, j == i ? R.color.colorPrimary : R.color.color_wordgrey);
                assertEquals(colour, ((TextView) tab.findViewById(R.id.tab_content_text)).getCurrentTextColor());
                ImageView icon = tab.findViewById(R.id.tab_content_image);
                // The selected tab uses the pressed icon at its index and the others use the
                // normal one, so both DataGenerator arrays are indexed by tab position.
                assertEquals(j == i ? DataGenerator.mTabResPressed[j] : DataGenerator.mTabRes[j],
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            // The search icon shows on the message and work pages and is hidden on mine, index 2.
            assertEquals(i != 2, shown(main, R.id.iv_toolbarMenu));
            if (i == 1) {
                click(main.findViewById(R.id.tv_moreMsg));
                // The work page's more link opens the course list with type 1.
                assertEquals(1, next(main, OrderCourseListActivity.class).getIntExtra("type", -1));
            }
        }
        click(main.findViewById(R.id.iv_toolbarMenu));
        next(main, SearchActivity.class);
    }

    @Test
    public void badgeShowsTheUnreadCountAndHidesOnceAllIsReadAndPulled() throws Exception {
        MainActivity main = messageTab("13800000001");
        TextView badge = ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(0).getCustomView().findViewById(R.id.tv_hint);
        assertTrue(badge.getVisibility() == View.VISIBLE);
        // After every row in both tables is marked read and the page is pulled, the badge must
        // disappear.
        assertEquals("7", badge.getText().toString());

        for (String table : new String[]{"classes", "leaves"}) {
            for (JsonObject row : backend.server.data.table(table)) row.addProperty("read", true);
        }
        // The downward drag on the message page's scroll view starts the refresh that fetches the
        // counts again.
        drag(page(main, MessageFragment.class).findViewById(R.id.sl_content), 10, 410);
        Backend.waitFor(() -> badge.getVisibility() == View.GONE);
        assertFalse(page(main, MessageFragment.class).findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = messageTab("13800000001");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", toast());
        // Sleeping past two seconds makes the next press count as a first press again, so it only
        // shows the toast. The press right after it, within the window, finishes the activity.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenReusesItsPagesAndShowsOnlyTheMessagePage() throws Exception {
        backend.loginAs("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i : new int[]{1, 2}) {
            click((View) ((TabLayout) controller.get().findViewById(R.id.bottom_tab_layout)).getTabAt(i).getCustomView().getParent());
        }
        // The recreated activity is checked to hold exactly three pages with only the message page
        // visible, even though mine was the last tab chosen.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            List<Fragment> pages = main.getSupportFragmentManager().getFragments();
            assertEquals(3, pages.size());
            for (Fragment page : pages) {
                assertEquals(page instanceof MessageFragment, !page.isHidden());
            }
        } finally {
            // Tears the activity down even when an assertion above fails.
            controller.pause().stop().destroy();
        }
    }
}

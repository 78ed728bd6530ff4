/*
 * Robolectric tests for the class clock-in screen, whose four tabs each host a fragment listing
 * classes in one state. The static list helper finds a tab's RecyclerView through that fragment's
 * page and returns null when there is none, so each wait checks for null before counting rows. The
 * tests click tab headers, wait for rows, and check three things: the started intents, what a pull
 * does with the network removed, and a response that arrives after its tab was left.
 */
package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassClockInTest extends Screens {

    /**
     * Looks up the tab's list by fragment class and yields null instead of throwing when the
     * fragment has no page, as happens after its tab is left.
     */
    private static RecyclerView list(ClassClockInActivity screen, Class<? extends Fragment> type) {
        View page = page(screen, type);
        return page == null ? null : page.findViewById(R.id.recycleView);
    }

    @Test
    public void eachStateTabListsItsClassesAndRowsOpenTheBooking() throws Exception {
        MainActivity main = workTab("13800000001");
        click(page(main, WorkFragment.class).findViewById(R.id.ll_classClockIn));
        ClassClockInActivity screen = follow(main, ClassClockInActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tab_title);
        String[] titles = {"待审核", "上课中", "已下课", "已爽约"};
        Class<?>[] types = {ClassHandleFragment.class, ClassInFragment.class, ClassEndFragment.class, ClassOutOfDateFragement.class};
        // Expected row counts per tab from the fixture: 6 awaiting review, 1 in class, 4 finished,
        // 3 missed.
        int[] counts = {6, 1, 4, 3};
        // the first row of each tab: its class id and the type the booking detail gets
        int[][] first = {{1046, 1}, {1004, 3}, {1010, 4}, {1019, 6}};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            final int tab = i;
            // The cast holds because every entry of types is a Fragment subclass; the lambda uses
            // the copied index tab because i changes on each pass.
            Backend.waitFor(() -> list(screen, (Class<? extends Fragment>) types[tab]) != null
                    && rows(list(screen, (Class<? extends Fragment>) types[tab])) == counts[tab]);
            RecyclerView rows = list(screen, (Class<? extends Fragment>) types[i]);
            tapRow(rows, 0);
            Intent detail = next(screen, OrderDetailActivity.class);
            assertEquals(first[i][0], detail.getIntExtra("id", 0));
            assertEquals(first[i][1], detail.getIntExtra("type", 0));
        }
    }

    /** Offline, a pull on each tab ends at once and empties its list, so a tap on a row still drawn opens nothing. */
    @Test
    public void anOfflinePullEndsAndEmptiesEachTab() throws Exception {
        backend.loginAs("13800000001");
        ClassClockInActivity screen = open(ClassClockInActivity.class, null);
        ViewGroup tabs = (ViewGroup) ((TabLayout) screen.findViewById(R.id.tab_title)).getChildAt(0);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is saved so each pass can restore it before switching tabs;
        // otherwise the next tab's first load would also run offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Class<?>[] types = {ClassHandleFragment.class, ClassInFragment.class, ClassEndFragment.class, ClassOutOfDateFragement.class};
        for (int i = 0; i < types.length; i++) {
            Class<? extends Fragment> type = (Class<? extends Fragment>) types[i];
            shadowOf(cm).setActiveNetworkInfo(online);
            tabs.getChildAt(i).performClick();
            Backend.waitFor(() -> list(screen, type) != null && rows(list(screen, type)) > 0);
            RecyclerView rows = list(screen, type);
            View first = row(rows, 0);
            // Records the vertical middle of the first row while it is drawn, for the tap made
            // after the list has been emptied.
            int y = first.getTop() + first.getHeight() / 2;
            shadowOf(cm).setActiveNetworkInfo(null);
            SmartRefreshLayout refresh = page(screen, type).findViewById(R.id.sl_content);
            // With no active network, the pull must stop refreshing straight away.
            drag(refresh, 10, 600);
            assertFalse(refresh.isRefreshing());
            drag(rows, y, y); // a tap on the first row, still drawn
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** The page that comes after its tab was left, its views unbound, is dropped. */
    @Test
    public void aPageThatComesAfterItsTabWasLeftIsDropped() throws Exception {
        backend.loginAs("13800000001");
        ClassClockInActivity screen = open(ClassClockInActivity.class, null);
        ViewGroup tabs = (ViewGroup) ((TabLayout) screen.findViewById(R.id.tab_title)).getChildAt(0);
        // Opens the missed tab (index 3) and waits for its 3 rows. It then starts a pull and
        // switches to the first tab before the refresh can answer.
        tabs.getChildAt(3).performClick();
        Backend.waitFor(() -> list(screen, ClassOutOfDateFragement.class) != null && rows(list(screen, ClassOutOfDateFragement.class)) == 3);
        drag(page(screen, ClassOutOfDateFragement.class).findViewById(R.id.sl_content), 10, 600);
        tabs.getChildAt(0).performClick();
        assertNull(page(screen, ClassOutOfDateFragement.class));
        // Gives the pending refresh response a second to arrive after the page is gone; the test
        // passes only if nothing fails while it is handled.
        Backend.waitMillis(1000);
    }
}

/*
 * Robolectric tests for the work tab of the main screen: member totals, a news ticker of unread
 * bookings, and entry points to the other work screens. The news helper reads the text of the
 * TextSwitcher's current child, and the tests advance the main looper's clock to see whether the
 * ticker moves. Fixture bookings are marked read before the tab loads, or before a pull-down, to
 * set how many news items there are.
 */
package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.OrderCourseListActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;
import com.evletix.coachapp.work.chart.ChartManageActivity;
import com.evletix.coachapp.work.manage.ManageActivity;
import com.evletix.coachapp.work.signin.SignInActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WorkTabTest extends Screens {

    private static String news(MainActivity main) {
        return ((TextView) ((TextSwitcher) main.findViewById(R.id.scrollTextView)).getCurrentView()).getText().toString();
    }

    @Test
    public void showsTotalsScrollsTheNewsAndOpensEachEntry() throws Exception {
        MainActivity main = workTab("13800000001");
        // This coach's totals are 3 members, 1 male and 2 female, and the manage entry is visible
        // for this login.
        assertEquals("3", text(main, R.id.tv_totalNum));
        assertEquals("1", text(main, R.id.tv_menNum));
        assertEquals("2", text(main, R.id.tv_womenNum));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_manage).getVisibility());
        String first = news(main);
        assertEquals("陈十预约了" + backend.server.data.date(0) + " 14:00的普拉提", first);
        // Idling the main looper for 2100 ms advances the ticker to its next item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("周五预约了" + backend.server.data.date(2) + " 11:00的普拉提", news(main));

        main.findViewById(R.id.scrollTextView).performClick();
        Intent detail = next(main, OrderDetailActivity.class);
        assertEquals(1031, detail.getIntExtra("id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
        // The more link opens the booking list with type 1.
        click(main.findViewById(R.id.tv_moreMsg));
        assertEquals(1, next(main, OrderCourseListActivity.class).getIntExtra("type", 0));

        int[] entries = {R.id.ll_yuyue, R.id.ll_MyMember, R.id.ll_classClockIn, R.id.ll_manage, R.id.ll_statistics, R.id.ll_sign_in};
        Class<?>[] screens = {YuYueActivity.class, MyMemberListActivity.class, ClassClockInActivity.class,
                ManageActivity.class, ChartManageActivity.class, SignInActivity.class};
        // Each entry is clicked in turn and must start the screen at the same index.
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            next(main, screens[i]);
        }
    }

    @Test
    public void oneNewsItemStaysAndNoneShowsThePlaceholder() throws Exception {
        // With bookings 1032 and 1035 read, this coach has a single news item, which must stay in
        // place after 5 seconds. For this login the manage entry and the view with id view are
        // gone.
        backend.server.data.byId("classes", 1032).addProperty("read", true);
        backend.server.data.byId("classes", 1035).addProperty("read", true);
        MainActivity main = workTab("13800000002");
        assertEquals(View.GONE, main.findViewById(R.id.ll_manage).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view).getVisibility());
        String only = news(main);
        assertEquals("吴六预约了" + backend.server.data.date(0) + " 14:00的增肌训练", only);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(only, news(main));

        // Marking booking 1008 read and pulling down leaves no news, so the ticker shows its
        // placeholder text.
        backend.server.data.byId("classes", 1008).addProperty("read", true);
        drag(page(main, WorkFragment.class).findViewById(R.id.sl_content), 10, 600);
        Backend.waitFor(() -> "暂无消息".equals(news(main)));
    }

    @Test
    public void anOfflinePullEnds() throws Exception {
        MainActivity main = workTab("13800000001");
        // With the active network removed, the pull ends without refreshing and the totals loaded
        // earlier stay on screen.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SmartRefreshLayout refresh = page(main, WorkFragment.class).findViewById(R.id.sl_content);
        drag(refresh, 10, 600);
        assertFalse(refresh.isRefreshing());
        assertEquals("3", text(main, R.id.tv_totalNum));
    }
}

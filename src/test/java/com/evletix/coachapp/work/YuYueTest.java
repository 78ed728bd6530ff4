/*
 * Robolectric tests of the booking screen's day, week and month views, run against the backend the
 * Screens base provides. The day and week views load fixed pages into WebViews and are checked
 * only through the last JavaScript each WebView evaluated, which must carry the stored token and
 * the shown day or week range. The month view is checked through its calendar cells, its grouped
 * booking list and the detail screen a row opens. Each view is a fragment in id_content_main, so
 * each step first waits through shown() for the expected fragment to have a view before touching
 * it.
 */
package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.view.smartcalendarYuyue.SmartCalendarViewYuyueHelper;
import com.evletix.coachapp.work.yuyue.DayFragment;
import com.evletix.coachapp.work.yuyue.WeekFragment;
import com.evletix.coachapp.work.yuyue.YueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class YuYueTest extends Screens {

    /**
     * Waits until the fragment in id_content_main is of exactly this class and has inflated its
     * view, then returns that view. The check uses getClass() ==, so a subclass does not count.
     */
    private static View shown(YuYueActivity screen, Class<? extends Fragment> type) throws Exception {
        Backend.waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.id_content_main);
            return f != null && f.getClass() == type && f.getView() != null;
        });
        return screen.getSupportFragmentManager().findFragmentById(R.id.id_content_main).getView();
    }

    private static String script(WebView web) throws Exception {
        // Passes once through waitFor with a condition that is already true, then reads the script
        // that Robolectric's shadow last recorded for this WebView.
        Backend.waitFor(() -> true);
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static String token() {
        // Gives the stored "tooken" value, or null when none is stored. The expected scripts
        // concatenate it, so a missing token would be expected as the text null.
        return SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("tooken", null);
    }

    /**
     * Both helpers ask the backend's data for the day at this offset from today: day gives the
     * Calendar, and date gives the text the pages receive.
     */
    private Calendar day(int offset) {
        return backend.server.data.day(offset);
    }

    private String date(int offset) {
        return backend.server.data.date(offset);
    }

    @Test
    public void dayAndWeekViewsHandTheirPagesTheTokenAndTheDays() throws Exception {
        MainActivity main = workTab("13800000001");
        click(page(main, WorkFragment.class).findViewById(R.id.ll_yuyue));
        YuYueActivity screen = follow(main, YuYueActivity.class);

        View dayView = shown(screen, DayFragment.class);
        WebView dayWeb = dayView.findViewById(R.id.wb_day);
        assertEquals("https://api.fitness-host.example/phoneWebCoachYyb/day.html", shadowOf(dayWeb).getLastLoadedUrl());
        // Robolectric does not run the page, so the test fires onPageFinished itself; the next
        // assertion shows that the client then asks the page for today's data.
        shadowOf(dayWeb).getWebViewClient().onPageFinished(dayWeb, shadowOf(dayWeb).getLastLoadedUrl());
        assertEquals("javascript:requireData(\"" + token() + "\",\"" + date(0) + "\")", script(dayWeb));
        // tv_right steps one day forward. By the M月dd日 pattern, the title shows the month unpadded
        // and the day padded to two digits.
        dayView.findViewById(R.id.tv_right).performClick();
        assertEquals("javascript:requireData(\"" + token() + "\",\"" + date(1) + "\")", script(dayWeb));
        assertEquals(new SimpleDateFormat("M月dd日").format(day(1).getTime()), text(dayView, R.id.tv_title));
        // Two steps back from day +1 land on day -1, so each left click moves exactly one day.
        dayView.findViewById(R.id.tv_left).performClick();
        dayView.findViewById(R.id.tv_left).performClick();
        assertEquals("javascript:requireData(\"" + token() + "\",\"" + date(-1) + "\")", script(dayWeb));

        // the week runs from Monday 00:00 to Sunday 00:00, in seconds
        screen.findViewById(R.id.my_radiobtn_week).performClick();
        View weekView = shown(screen, WeekFragment.class);
        WebView weekWeb = weekView.findViewById(R.id.wb_week);
        assertEquals("https://api.fitness-host.example/phoneWebCoachYyb/week.html", shadowOf(weekWeb).getLastLoadedUrl());
        int monday = backend.server.data.monday();
        String week = "javascript:requireData(\"" + token() + "\",\"%d\",\"%d\")";
        assertEquals(String.format(week, day(monday).getTimeInMillis() / 1000, day(monday + 6).getTimeInMillis() / 1000), script(weekWeb));
        // data_view_next shifts both ends of the range by seven days, so the offsets become
        // monday+7 and monday+13.
        weekView.findViewById(R.id.data_view_next).performClick();
        assertEquals(String.format(week, day(monday + 7).getTimeInMillis() / 1000, day(monday + 13).getTimeInMillis() / 1000), script(weekWeb));
    }

    /** A tall screen, so the list under the month still has room for its rows. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void monthViewMarksBookedDaysListsAPickedDayAndMovesMonths() throws Exception {
        backend.loginAs("13800000001");
        // Opens the screen directly instead of through the work tab; the month view is reached
        // through its radio button.
        YuYueActivity screen = open(YuYueActivity.class, null);
        screen.findViewById(R.id.my_radiobtn_yue).performClick();
        View month = shown(screen, YueFragment.class);
        RecyclerView rows = month.findViewById(R.id.rv_content);
        SmartCalendarViewYuyueHelper calendar = month.findViewById(R.id.smartCalendarViewHelper);
        // today: 1001 booked 09:00, 1007 booked 14:00, 1010 ended 16:00
        Backend.waitFor(() -> rows(rows) == 3);
        assertEquals("赵一", text(row(rows, 0), R.id.tv_name));
        assertEquals("10:00", text(row(rows, 0), R.id.tv_end_time));
        // The first item decoration draws the group headers, and a non-zero top offset marks the
        // first row of a group. Rows 0 and 1 share a group, so row 1 gets 0; row 2 starts another
        // group with the same header height.
        RecyclerView.ItemDecoration headers = rows.getItemDecorationAt(0);
        int[] tops = new int[3];
        for (int i = 0; i < 3; i++) {
            Rect offsets = new Rect();
            headers.getItemOffsets(offsets, row(rows, i), rows, new RecyclerView.State());
            tops[i] = offsets.top;
        }
        assertNotEquals(0, tops[0]);
        assertEquals(0, tops[1]);
        assertEquals(tops[0], tops[2]);
        // The decoration keeps its text source in the private field mCallBack, read here by
        // reflection. getContent(i) gives the header text for row i.
        java.lang.reflect.Field callBack = headers.getClass().getDeclaredField("mCallBack");
        callBack.setAccessible(true);
        com.evletix.coachapp.view.smartrecyclerdec.SmartDecCallBack content =
                (com.evletix.coachapp.view.smartrecyclerdec.SmartDecCallBack) callBack.get(headers);
        assertEquals("待上课", content.getContent(0));
        assertEquals("已下课", content.getContent(2));

        Calendar today = day(0);
        // Picks a day four days away that stays in this month, using today-4 when today+4 crosses
        // into the next month. For example, on the 29th of a 30-day month, +4 is the 3rd of the
        // next month, so free is -4, the 25th.
        int free = day(4).get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 4 : -4;
        // Calendar cells are found by their day-of-month tag. A booked day's GradientDrawable
        // background has a stroke, while the free day's stroke width is 0.
        assertNotEquals(0, shadowOf((GradientDrawable) calendar.findViewWithTag(today.get(Calendar.DAY_OF_MONTH)).getBackground()).getStrokeWidth());
        assertEquals(0, shadowOf((GradientDrawable) calendar.findViewWithTag(day(free).get(Calendar.DAY_OF_MONTH)).getBackground()).getStrokeWidth());
        // Picking a day with no bookings hides the list and shows tv_empty.
        calendar.findViewWithTag(day(free).get(Calendar.DAY_OF_MONTH)).performClick();
        Backend.waitFor(() -> month.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());

        calendar.findViewWithTag(today.get(Calendar.DAY_OF_MONTH)).performClick();
        Backend.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows(rows) == 3);
        // Row 2 is the ended 16:00 booking, and tapping its rl_item_month opens the detail screen
        // with that booking's id and type extras.
        row(rows, 2).findViewById(R.id.rl_item_month).performClick();
        Intent detail = next(screen, OrderDetailActivity.class);
        assertEquals(1010, detail.getIntExtra("id", 0));
        assertEquals(4, detail.getIntExtra("type", 0));

        // Calendar.MONTH counts from 0, hence the +1; the title pads the year to four digits and
        // the month to two.
        String title = String.format("%04d年%02d月", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        // The empty view shows for the next month, and the title changes. Going back restores the
        // three rows and the original title.
        calendar.tvRight.performClick();
        Backend.waitFor(() -> month.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertNotEquals(title, text(calendar, R.id.tv_title));
        calendar.tvLeft.performClick();
        Backend.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows(rows) == 3);
        assertEquals(title, text(calendar, R.id.tv_title));
    }
}

/*
 * Robolectric tests of the bookings screen reached from the hub's tv_two entry, covering its day,
 * week and month fragments. Before each test the manager logs in and MakeClassActivity is opened
 * through the hub. shown() flushes pending fragment transactions before it looks up the fragment
 * in id_content_main, so the fragment switched in by each radio button is the one the test sees.
 * Expected numbers are recounted from the fake server's classes table by booked, which counts
 * statuses 1 and 4 for one coach and day. showsWeek compares those counts with every cell of the
 * week table. The last test turns off coach 1's manage flag to check that a refused answer hides
 * each view's list.
 */
package com.evletix.coachapp.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.work.MakeClassActivity;
import com.evletix.coachapp.work.manage.ManageActivity;
import com.evletix.coachapp.work.manageyuyue.DayManageFragment;
import com.evletix.coachapp.work.manageyuyue.WeekManageFragment;
import com.evletix.coachapp.work.manageyuyue.YueManageFragment;
import com.evletix.coachapp.work.manageyuyueActivity.YuYueMonthDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BookingsTest extends Screens {

    /**
     * Set once per test by openFromTheHub; every test and helper reaches the fragments through it.
     */
    private MakeClassActivity bookings;

    @Before
    public void openFromTheHub() {
        backend.loginAs("13800000001");
        ManageActivity hub = open(ManageActivity.class, null);
        click(hub.findViewById(R.id.tv_two));
        bookings = follow(hub, MakeClassActivity.class);
    }

    private Fragment shown() {
        // Without running pending transactions, a fragment swapped in by a tab click may not be
        // attached yet, and findFragmentById could still return the previous one.
        bookings.getSupportFragmentManager().executePendingTransactions();
        return bookings.getSupportFragmentManager().findFragmentById(R.id.id_content_main);
    }

    /** The booked (1) and ended (4) classes of the coach on the day. */
    private int booked(int coach, int day) {
        int n = 0;
        // The day field holds an offset from today, so it is compared as an int. For example,
        // booked(2, -1) counts coach 2's status-1 and status-4 classes held yesterday.
        for (JsonObject c : backend.server.data.where("classes", "coach_id", coach)) {
            int status = c.get("status").getAsInt();
            if ((status == 1 || status == 4) && c.get("day").getAsInt() == day) n++;
        }
        return n;
    }

    /**
     * Unlike the inherited three-argument list helper, this one looks inside the fragment's own
     * view and returns the RecyclerView at once.
     */
    private static RecyclerView list(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    @Test
    public void dayViewGroupsCoachesByStatusAndItsArrowsMoveTheDay() throws Exception {
        Fragment day = shown();
        assertTrue(day instanceof DayManageFragment);
        final RecyclerView rows = list(day, R.id.rv_content_day);
        // Six rows for today: each of the three coaches appears once in each of two status groups.
        Backend.waitFor(() -> rows(rows) == 6);
        assertEquals("张伟", text(row(rows, 0), R.id.tv_coach_name));
        assertEquals("2节", text(row(rows, 0), R.id.tv_class_count));
        assertEquals("1节", text(row(rows, 3), R.id.tv_class_count));

        // back one day: only ended classes (the cancelled ones are not bookings)
        click(day.getView().findViewById(R.id.tv_left));
        // Three rows yesterday: a single status group with each coach once.
        Backend.waitFor(() -> rows(rows) == 3);
        // Row 1 is coach 2. The detail intent carries the coach id as a string, the status group
        // as an int (4 here), and the date formatted as date(-1) formats yesterday.
        click(row(rows, 1).findViewById(R.id.rl_item));
        Intent detail = next(bookings, YuYueMonthDetailActivity.class);
        assertEquals("2", detail.getStringExtra("coach_id"));
        assertEquals(4, detail.getIntExtra("status", 0));
        assertEquals(backend.server.data.date(-1), detail.getStringExtra("dateSelected"));

        // The captured intent is replayed into a newly opened detail screen, so that screen's
        // content depends only on those extras.
        YuYueMonthDetailActivity classes = open(YuYueMonthDetailActivity.class, detail);
        assertEquals("已下课", text(classes, R.id.tv_toolbarTitle));
        tapRow(list(classes, R.id.rv_content, 1), 0);
        // 113 is the member of the one class in that group.
        assertEquals("113", next(classes, MemberDetailActivity.class).getStringExtra("member_id"));
    }

    @Test
    public void weekViewCountsEachCoachsDaysOfTheStrip() throws Exception {
        click(bookings.findViewById(R.id.my_radiobtn_week));
        final Fragment week = shown();
        assertTrue(week instanceof WeekManageFragment);
        final RecyclerView rows = list(week, R.id.rv_week);
        Backend.waitFor(() -> rows(rows) == 3);
        // monday() is the day offset of this week's Monday, so column d shows the count for offset
        // monday + d.
        final int monday = backend.server.data.monday();
        // Rows come in coach id order, because showsWeek reads row coach - 1 for coach ids 1 to 3.
        assertTrue(showsWeek(rows, monday));
        // the strip's next week
        click(week.getView().findViewById(R.id.data_view_next));
        // The next-week arrow moves every column on by seven day offsets.
        Backend.waitFor(() -> showsWeek(rows, monday + 7));
    }

    /**
     * Returns false at the first cell that differs from booked, so waitFor keeps polling until the
     * whole table matches. Cells show bare numbers, for example "0" for a day without bookings.
     */
    private boolean showsWeek(RecyclerView rows, int monday) {
        int[] columns = {R.id.tv_week_0, R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3,
                R.id.tv_week_4, R.id.tv_week_5, R.id.tv_week_6};
        for (int coach = 1; coach <= 3; coach++) {
            for (int d = 0; d < 7; d++) {
                String shown = text(row(rows, coach - 1), columns[d]);
                if (!shown.equals(String.valueOf(booked(coach, monday + d)))) return false;
            }
        }
        return true;
    }

    /** A tall screen, so the list under the month still has room for its rows. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void monthViewListsThePickedDay() throws Exception {
        click(bookings.findViewById(R.id.my_radiobtn_yue));
        final Fragment month = shown();
        assertTrue(month instanceof YueManageFragment);
        final RecyclerView rows = list(month, R.id.rv_content);
        // the month's booked days came, so today's list is asked for
        Backend.waitFor(() -> rows(rows) == 6);

        // yesterday or tomorrow, whichever lies in this month: one row per coach
        Calendar picked = Calendar.getInstance();
        // Picks yesterday unless today is the first of the month, in which case it picks tomorrow,
        // so the tapped cell always lies in the month on screen. For example, on the 1st the
        // offset is 1 and the cell tagged 2 is tapped.
        final int offset = picked.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1;
        picked.add(Calendar.DAY_OF_MONTH, offset);
        // Day cells are found by a tag equal to their day of month, passed as an autoboxed
        // Integer.
        click(month.getView().findViewWithTag(picked.get(Calendar.DAY_OF_MONTH)));
        // Checking dateSelected as well confirms that the fragment's own state moved to the picked
        // day, not just its list.
        Backend.waitFor(() -> rows(rows) == 3
                && backend.server.data.date(offset).equals(((YueManageFragment) month).dateSelected));
        click(row(rows, 0).findViewById(R.id.rl_item));
        Intent detail = next(bookings, YuYueMonthDetailActivity.class);
        assertEquals(backend.server.data.date(offset), detail.getStringExtra("dateSelected"));

        // a day without bookings shows the empty text
        for (JsonObject c : backend.server.data.where("classes", "day", offset)) c.addProperty("status", 2);
        // Tapping the same day again asks the server anew; with every class there now at status 2,
        // nothing matches the booked statuses.
        click(month.getView().findViewWithTag(picked.get(Calendar.DAY_OF_MONTH)));
        Backend.waitFor(() -> month.getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    /** A refused answer (the coach is no longer a manager) leaves no other day's or week's bookings on screen. */
    @Test
    public void aRefusedAnswerLeavesNoOtherDaysBookings() throws Exception {
        JsonObject manager = backend.server.data.byId("coaches", 1);
        final Fragment day = shown();
        final RecyclerView dayRows = list(day, R.id.rv_content_day);
        Backend.waitFor(() -> rows(dayRows) == 6);
        // Turning manage off just before a request makes the server refuse it. The day list must
        // then be hidden rather than left showing today's six rows.
        manager.addProperty("manage", false);
        click(day.getView().findViewById(R.id.tv_left));
        Backend.waitFor(() -> dayRows.getVisibility() == View.GONE);

        // Each view is first loaded with manage on, so it has rows to lose, and is then refused on
        // its next request.
        manager.addProperty("manage", true);
        click(bookings.findViewById(R.id.my_radiobtn_week));
        final RecyclerView weekRows = list(shown(), R.id.rv_week);
        Backend.waitFor(() -> rows(weekRows) == 3);
        manager.addProperty("manage", false);
        click(shown().getView().findViewById(R.id.data_view_next));
        // In the week view the refusal is seen as zero rows rather than a hidden list.
        Backend.waitFor(() -> rows(weekRows) == 0);

        manager.addProperty("manage", true);
        click(bookings.findViewById(R.id.my_radiobtn_yue));
        final Fragment month = shown();
        final RecyclerView monthRows = list(month, R.id.rv_content);
        Backend.waitFor(() -> rows(monthRows) == 6);
        manager.addProperty("manage", false);
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_MONTH, picked.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
        click(month.getView().findViewWithTag(picked.get(Calendar.DAY_OF_MONTH)));
        Backend.waitFor(() -> monthRows.getVisibility() == View.GONE);
    }
}

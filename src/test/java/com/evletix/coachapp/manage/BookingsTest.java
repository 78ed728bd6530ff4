package com.evletix.coachapp.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.work.MakeClassActivity;
import com.evletix.coachapp.work.manage.ManageActivity;
import com.evletix.coachapp.work.manageyuyue.DayManageFragment;
import com.evletix.coachapp.work.manageyuyue.WeekManageFragment;
import com.evletix.coachapp.work.manageyuyue.YueManageFragment;
import com.evletix.coachapp.work.manageyuyueActivity.YuYueMonthDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

    @Rule
    public Backend backend = new Backend();

    private MakeClassActivity bookings;

    @Before
    public void openFromTheHub() {
        backend.loginAs("13800000001");
        ManageActivity hub = Ui.open(ManageActivity.class, new Intent());
        Ui.click(hub.findViewById(R.id.tv_two));
        bookings = Ui.next(hub, MakeClassActivity.class);
    }

    private Fragment shown() {
        bookings.getSupportFragmentManager().executePendingTransactions();
        return bookings.getSupportFragmentManager().findFragmentById(R.id.id_content_main);
    }

    /** The booked (1) and ended (4) classes of the coach on the day. */
    private int booked(int coach, int day) {
        int n = 0;
        for (JsonObject c : backend.server.data.where("classes", "coach_id", coach)) {
            int status = c.get("status").getAsInt();
            if ((status == 1 || status == 4) && c.get("day").getAsInt() == day) n++;
        }
        return n;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    @Test
    public void dayViewGroupsCoachesByStatusAndItsArrowsMoveTheDay() throws Exception {
        Fragment day = shown();
        assertTrue(day instanceof DayManageFragment);
        final RecyclerView rows = list(day, R.id.rv_content_day);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        assertEquals("张伟", Ui.text(Ui.row(rows, 0), R.id.tv_coach_name));
        assertEquals("2节", Ui.text(Ui.row(rows, 0), R.id.tv_class_count));
        assertEquals("1节", Ui.text(Ui.row(rows, 3), R.id.tv_class_count));

        // back one day: only ended classes (the cancelled ones are not bookings)
        Ui.click(day.getView().findViewById(R.id.tv_left));
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        Ui.click(Ui.row(rows, 1).findViewById(R.id.rl_item));
        Intent detail = shadowOf(bookings).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("coach_id"));
        assertEquals(4, detail.getIntExtra("status", 0));
        assertEquals(backend.server.data.date(-1), detail.getStringExtra("dateSelected"));

        final YuYueMonthDetailActivity classes = Ui.open(YuYueMonthDetailActivity.class, detail);
        assertEquals("已下课", Ui.title(classes));
        Backend.waitFor(() -> Ui.rows(classes, R.id.rv_content) == 1);
        Ui.tapRow((RecyclerView) classes.findViewById(R.id.rv_content), 0);
        Intent profile = shadowOf(classes).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("113", profile.getStringExtra("member_id"));
    }

    @Test
    public void weekViewCountsEachCoachsDaysOfTheStrip() throws Exception {
        Ui.click(bookings.findViewById(R.id.my_radiobtn_week));
        final Fragment week = shown();
        assertTrue(week instanceof WeekManageFragment);
        final RecyclerView rows = list(week, R.id.rv_week);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        final int monday = -((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
        assertTrue(showsWeek(rows, monday));
        // the strip's next week
        Ui.click(week.getView().findViewById(R.id.data_view_next));
        Backend.waitFor(() -> showsWeek(rows, monday + 7));
    }

    private boolean showsWeek(RecyclerView rows, int monday) {
        int[] columns = {R.id.tv_week_0, R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3,
                R.id.tv_week_4, R.id.tv_week_5, R.id.tv_week_6};
        for (int coach = 1; coach <= 3; coach++) {
            for (int d = 0; d < 7; d++) {
                String shown = Ui.text(Ui.row(rows, coach - 1), columns[d]);
                if (!shown.equals(String.valueOf(booked(coach, monday + d)))) return false;
            }
        }
        return true;
    }

    @Test
    public void monthViewListsThePickedDay() throws Exception {
        Ui.click(bookings.findViewById(R.id.my_radiobtn_yue));
        final Fragment month = shown();
        assertTrue(month instanceof YueManageFragment);
        final RecyclerView rows = list(month, R.id.rv_content);
        // the month's booked days came, so today's list is asked for
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 6);

        // yesterday or tomorrow, whichever lies in this month: one row per coach
        Calendar picked = Calendar.getInstance();
        final int offset = picked.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1;
        picked.add(Calendar.DAY_OF_MONTH, offset);
        Ui.click(month.getView().findViewWithTag(picked.get(Calendar.DAY_OF_MONTH)));
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 3
                && backend.server.data.date(offset).equals(((YueManageFragment) month).dateSelected));
        Ui.click(Ui.row(rows, 0).findViewById(R.id.rl_item));
        Intent detail = shadowOf(bookings).getNextStartedActivity();
        assertEquals(YuYueMonthDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(backend.server.data.date(offset), detail.getStringExtra("dateSelected"));

        // a day without bookings shows the empty text
        for (JsonObject c : backend.server.data.where("classes", "day", offset)) c.addProperty("status", 2);
        Ui.click(month.getView().findViewWithTag(picked.get(Calendar.DAY_OF_MONTH)));
        Backend.waitFor(() -> ((View) month.getView().findViewById(R.id.tv_empty)).getVisibility() == View.VISIBLE);
    }
}

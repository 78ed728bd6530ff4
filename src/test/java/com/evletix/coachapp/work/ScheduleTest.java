/*
 * Robolectric tests for the weekly schedule screen, which lists one row per coach with a shift
 * text in each of seven weekday columns and can step to the next or previous week. The tests edit
 * schedule rows in the fixture, then check the columns. They also check that moving between weeks
 * fetches the data again.
 */
package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.work.schedule.ScheduleActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends Screens {

    @Test
    public void showsEachCoachsWeekByWeekdayAndReloadsWhenTheWeekMoves() throws Exception {
        // Moving a shift to week -1 takes it out of the shown week, so this coach keeps only
        // weekdays 3 and 5. These land in columns 2 and 4, and the other columns are blank.
        for (JsonObject shift : backend.server.data.where("schedule", "coach_id", 3)) {
            int day = shift.get("weekday").getAsInt();
            if (day != 3 && day != 5) shift.addProperty("week", -1); // 王强 works Wednesday and Friday only
        }
        backend.loginAs("13800000002");
        ScheduleActivity screen = open(ScheduleActivity.class, null);
        RecyclerView rows = list(screen, R.id.rv_schedule, 3);
        View first = row(rows, 0);
        assertEquals("张伟", text(first, R.id.tv_coach_name));
        String[] shifts = {"晚班", "休息", "早班", "晚班", "休息", "早班", "晚班"};
        int[] days = {R.id.tv_week_0, R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5, R.id.tv_week_6};
        for (int i = 0; i < 7; i++) assertEquals(shifts[i], text(first, days[i]));
        View gaps = row(rows, 2);
        assertEquals("王强", text(gaps, R.id.tv_coach_name));
        String[] gapShifts = {"", "", "休息", "", "晚班", "", ""};
        for (int i = 0; i < 7; i++) assertEquals(gapShifts[i], text(gaps, days[i]));

        // Editing coach 1's first shift before moving weeks shows that going back fetches again.
        // The next week is empty and raises a toast, and on return the first column reads the
        // edited shift.
        backend.server.data.where("schedule", "coach_id", 1).get(0).addProperty("shift", "早班");
        screen.findViewById(R.id.data_view_next).performClick();
        String empty = screen.getString(R.string.net_empty);
        Backend.waitFor(() -> empty.equals(toast()));
        screen.findViewById(R.id.data_view_prev).performClick();
        Backend.waitFor(() -> rows(rows) == 3 && "早班".equals(text(row(rows, 0), R.id.tv_week_0)));
    }

    @Test
    public void aWeekWithoutShiftsShowsNoCoach() throws Exception {
        backend.loginAs("13800000002");
        ScheduleActivity screen = open(ScheduleActivity.class, null);
        list(screen, R.id.rv_schedule, 3);
        screen.findViewById(R.id.data_view_next).performClick();
        // The following week has no shifts, so the list empties to zero rows and the empty-result
        // toast shows.
        list(screen, R.id.rv_schedule, 0);
        assertEquals(screen.getString(R.string.net_empty), toast());
    }
}

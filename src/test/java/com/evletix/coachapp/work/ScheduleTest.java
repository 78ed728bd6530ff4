package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.work.schedule.ScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends WorkScreens {

    @Test
    public void showsEachCoachsWeekAndReloadsWhenTheWeekMoves() throws Exception {
        backend.loginAs("13800000002");
        ScheduleActivity screen = open(ScheduleActivity.class, null);
        RecyclerView rows = screen.findViewById(R.id.rv_schedule);
        Backend.waitFor(() -> rows(rows) == 3);
        layout(rows);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("张伟", text(first, R.id.tv_coach_name));
        String[] shifts = {"晚班", "休息", "早班", "晚班", "休息", "早班", "晚班"};
        int[] days = {R.id.tv_week_0, R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5, R.id.tv_week_6};
        for (int i = 0; i < 7; i++) assertEquals(shifts[i], text(first, days[i]));
        assertEquals("王强", text(rows.getLayoutManager().findViewByPosition(2), R.id.tv_coach_name));

        backend.server.data.where("schedule", "coach_id", 1).get(0).addProperty("shift", "早班");
        screen.findViewById(R.id.data_view_next).performClick();
        String empty = RuntimeEnvironment.getApplication().getString(R.string.net_empty);
        Backend.waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.data_view_prev).performClick();
        Backend.waitFor(() -> {
            layout(rows);
            return "早班".equals(text(rows.getLayoutManager().findViewByPosition(0), R.id.tv_week_0));
        });
    }
}

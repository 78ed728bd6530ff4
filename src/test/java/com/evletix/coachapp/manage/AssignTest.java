/*
 * Robolectric tests of the manager's member-assignment flow. It runs from the management hub to
 * the list of members without a coach, then through choosing a coach, searching, and opening a
 * member's profile. Each test logs in as the manager first. The tests drive screens through the
 * inherited Screens helpers and read or change the fake server's tables on backend.server.data
 * directly. The expected ids, coach numbers and row counts therefore follow from that data.
 * coachOf reads what an assignment actually stored, not what a screen shows.
 */
package com.evletix.coachapp.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.work.MakeClassActivity;
import com.evletix.coachapp.work.MyMemberListActivity;
import com.evletix.coachapp.work.chart.ChartManageActivity;
import com.evletix.coachapp.work.manage.AllManageActivity;
import com.evletix.coachapp.work.manage.AllotManageActivity;
import com.evletix.coachapp.work.manage.ManageActivity;
import com.evletix.coachapp.work.manage.SearchMemberActivity;
import com.evletix.coachapp.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AssignTest extends Screens {

    /**
     * Runs before every test, so each screen opened below talks to the fake backend as the manager
     * account.
     */
    @Before
    public void manager() {
        backend.loginAs("13800000001");
    }

    /**
     * Returns the coach_id stored for a member id in the fake server's members table; after the
     * assignment test, 0 is what member 109 still holds, as the asserts show.
     */
    private int coachOf(int member) {
        return backend.server.data.byId("members", member).get("coach_id").getAsInt();
    }

    @Test
    public void hubOpensItsFourEntries() throws Exception {
        MainActivity main = workTab("13800000001");
        click(main.findViewById(R.id.ll_manage));
        ManageActivity hub = follow(main, ManageActivity.class);
        // The three arrays run in parallel: tapping entries[i] must start screens[i] with the flag
        // extra equal to flags[i]. getIntExtra falls back to 0, so where 0 is expected, a missing
        // extra also passes.
        int[] entries = {R.id.tv_left, R.id.tv_center, R.id.tv_two, R.id.tv_right};
        Class<?>[] screens = {AllotManageActivity.class, MyMemberListActivity.class, MakeClassActivity.class, ChartManageActivity.class};
        // the team's members and the team's chart: flag 1
        int[] flags = {0, 1, 0, 1};
        for (int i = 0; i < entries.length; i++) {
            click(hub.findViewById(entries[i]));
            assertEquals(flags[i], next(hub, screens[i]).getIntExtra("flag", 0));
        }
    }

    @Test
    public void tickedMembersGoToTheChosenCoach() throws Exception {
        AllotManageActivity allot = open(AllotManageActivity.class, null);
        RecyclerView list = list(allot, R.id.rv_content, 3);
        // Submitting with nothing ticked must only raise the choose-a-member-first toast.
        click(allot.findViewById(R.id.btn_submit));
        assertEquals("请先选择会员", toast());
        // Rows 0 and 1 are ticked, and row 2 is ticked and then tapped again. Only 107 and 108 are
        // expected in the ids extra, which checks that a second tap removes a selection.
        click(row(list, 0).findViewById(R.id.rl_select));
        click(row(list, 1).findViewById(R.id.rl_select));
        click(row(list, 2).findViewById(R.id.rl_select));
        click(row(list, 2).findViewById(R.id.rl_select));
        click(allot.findViewById(R.id.btn_submit));
        // peekNextStartedActivity reads the started intent without taking it off Robolectric's
        // queue.
        Intent toCoach = shadowOf(allot).peekNextStartedActivity();
        assertEquals(Arrays.asList("107", "108"), toCoach.getStringArrayListExtra("ids"));

        final AllManageActivity coaches = follow(allot, AllManageActivity.class);
        RecyclerView coachList = list(coaches, R.id.rv_content, 3);
        click(coaches.findViewById(R.id.tv_toolbarMenu));
        assertEquals("请先选择教练", toast());
        // Coach rows 1 and 2 are both tapped, yet both members end with coach 3. The screen
        // therefore keeps a single coach choice, and the later tap replaces the earlier one.
        click(row(coachList, 1).findViewById(R.id.rl_select));
        click(row(coachList, 2).findViewById(R.id.rl_select));
        click(coaches.findViewById(R.id.tv_toolbarMenu));
        // The assignment completes asynchronously, and waiting for isFinishing keeps the toast and
        // data checks below from racing it.
        Backend.waitFor(() -> coaches.isFinishing());

        assertEquals("分配成功", toast());
        assertEquals(3, coachOf(107));
        assertEquals(3, coachOf(108));
        assertEquals(0, coachOf(109));
        // On success the coach screen is expected to start the management hub.
        next(coaches, ManageActivity.class);
        // the list still open hears of it and reloads
        Backend.waitFor(() -> rows(list) == 1);
        // Only member 109 is left, because 107 and 108 now have a coach.
        assertEquals("冯九", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void membersAssignedMeanwhileLeaveTheRefreshedList() throws Exception {
        final AllotManageActivity allot = open(AllotManageActivity.class, null);
        RecyclerView list = list(allot, R.id.rv_content, 3);
        // Gives all three listed members a coach on the server behind the open list, so the
        // pull-to-refresh below must come back empty.
        for (int member = 107; member <= 109; member++) backend.server.data.byId("members", member).addProperty("coach_id", 2);
        // A downward drag on the refresh layout stands in for the user's pull-down gesture.
        drag(allot.findViewById(R.id.sr_layout), 10, 600);
        // An empty answer is reported with the net_empty string as a toast, and the old rows must
        // be cleared rather than kept.
        Backend.waitFor(() -> allot.getString(R.string.net_empty).equals(toast()));
        assertEquals(0, rows(list));
    }

    @Test
    public void aCoachCanBeTickedAfterTheRefreshedListShrank() throws Exception {
        AllotManageActivity allot = open(AllotManageActivity.class, null);
        click(row(list(allot, R.id.rv_content, 3), 0).findViewById(R.id.rl_select));
        click(allot.findViewById(R.id.btn_submit));
        final AllManageActivity coaches = follow(allot, AllManageActivity.class);
        RecyclerView list = list(coaches, R.id.rv_content, 3);
        // Ticks the third coach, which the refresh below removes from the list. The later assert
        // shows that the choice made on the shorter list, coach 1, is the one applied.
        click(row(list, 2).findViewById(R.id.rl_select));
        // the third coach leaves the department
        backend.server.data.byId("coaches", 3).addProperty("department", "团课部");
        row(list, 0);
        drag(coaches.findViewById(R.id.sr_layout), 10, 600);
        // Two rows remain once coach 3 belongs to another department.
        Backend.waitFor(() -> rows(list) == 2);
        click(row(list, 0).findViewById(R.id.rl_select));
        click(coaches.findViewById(R.id.tv_toolbarMenu));
        Backend.waitFor(() -> coaches.isFinishing());
        // Row 0 of the shrunk list is coach 1, so member 107 goes to coach 1.
        assertEquals(1, coachOf(107));
    }

    @Test
    public void aRowOpensTheMembersProfile() throws Exception {
        AllotManageActivity allot = open(AllotManageActivity.class, null);
        tapRow(list(allot, R.id.rv_content, 3), 1);
        // Row 1 is member 108 in the data's order, and the profile screen receives its id as a
        // string extra.
        assertEquals("108", next(allot, MemberDetailActivity.class).getStringExtra("member_id"));
    }

    @Test
    public void searchFindsUnassignedMembersAndATickGoesOn() throws Exception {
        AllotManageActivity allot = open(AllotManageActivity.class, null);
        click(allot.findViewById(R.id.iv_toolbarMenu));
        final SearchMemberActivity search = follow(allot, SearchMemberActivity.class);
        type(search, R.id.et_content, "冯");
        // The query is sent when the hint row is tapped after typing.
        click(search.findViewById(R.id.ll_searchHint));
        RecyclerView list = search.findViewById(R.id.rv_content);
        Backend.waitFor(() -> rows(list) > 0);
        assertEquals(1, rows(list));
        assertEquals("冯九", text(row(list, 0), R.id.tv_name));

        // In search, ticking a row goes straight to the coach list with that single id; no
        // separate submit is needed.
        click(row(list, 0).findViewById(R.id.rl_select));
        Intent toCoach = next(search, AllManageActivity.class);
        assertEquals(Arrays.asList("109"), toCoach.getStringArrayListExtra("ids"));

        // a member who has a coach is not among them
        type(search, R.id.et_content, "赵一");
        click(search.findViewById(R.id.ll_searchHint));
        // The empty result is reported with the net_empty toast and an emptied list.
        Backend.waitFor(() -> search.getString(R.string.net_empty).equals(toast()));
        assertEquals(0, rows(list));
        // Null confirms that the second search started no screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}

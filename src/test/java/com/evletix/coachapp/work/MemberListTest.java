/*
 * Robolectric tests for the member list screen in its two modes: the coach's own members and, when
 * opened with flag 1, the members of the manager's department. The tests edit member and coach
 * records before login to control who appears. They then check the rows, paging, refresh, and the
 * search screen each mode opens.
 */
package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.SearchActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.MemberDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberListTest extends Screens {

    @Test
    public void myMembersShowTheirRowsAndOpenProfileAndSearch() throws Exception {
        MainActivity main = workTab("13800000001");
        click(page(main, WorkFragment.class).findViewById(R.id.ll_MyMember));
        MyMemberListActivity list = follow(main, MyMemberListActivity.class);
        RecyclerView rows = list(list, R.id.recycleView, 3);
        assertEquals("我的会员", text(list, R.id.tv_toolbarTitle));
        View first = row(rows, 0);
        assertEquals("赵一", text(first, R.id.tv_name));
        assertEquals("女", text(first, R.id.tv_sex));
        assertEquals("年龄：20", text(first, R.id.tv_age));
        assertEquals("手机号:13900000001", text(first, R.id.tv_phone));

        // The second row opens the profile of member 105, passed as a string extra; in this mode
        // the toolbar search opens search with manage 0.
        tapRow(rows, 1);
        assertEquals("105", next(list, MemberDetailActivity.class).getStringExtra("member_id"));
        list.findViewById(R.id.iv_toolbarMenu).performClick();
        assertEquals(0, next(list, SearchActivity.class).getIntExtra("manage", -1));
    }

    @Test
    public void teamMembersAreTheDepartmentsAndPageUntilTheLastPageAndRefreshOnPull() throws Exception {
        // 王强 (104, 112) leaves the manager's department; two unassigned members join 李娜
        backend.server.data.byId("coaches", 3).addProperty("department", "团课部");
        for (int id : new int[]{107, 108}) backend.server.data.byId("members", id).addProperty("coach_id", 2);
        backend.loginAs("13800000001");
        MyMemberListActivity list = open(MyMemberListActivity.class, intent(MyMemberListActivity.class, "flag", 1));
        RecyclerView rows = list(list, R.id.recycleView, 10);
        View layout = list.findViewById(R.id.sl_content);
        assertEquals("团队会员", text(list, R.id.tv_toolbarTitle));
        // After the edits the team has 11 members. The first page shows 10, one pull adds the last
        // 1, and a further pull must leave 11 because the last page was short.
        pullUp(layout, rows);
        Backend.waitFor(() -> rows(rows) == 11);
        pullUp(layout, rows);
        Backend.waitFor(() -> true);
        assertEquals(11, rows(rows));

        // Assigning member 109 adds a twelfth member. The pull-down reloads from a first page of
        // 10, and one more pull now reaches 12 instead of 11.
        backend.server.data.byId("members", 109).addProperty("coach_id", 2);
        row(rows, 0);
        drag(layout, 10, 600);
        Backend.waitFor(() -> rows(rows) == 10);
        pullUp(layout, rows);
        Backend.waitFor(() -> rows(rows) == 12);
        list.findViewById(R.id.iv_toolbarMenu).performClick();
        assertEquals(1, next(list, SearchActivity.class).getIntExtra("manage", -1));
    }

    @Test
    public void noMembersShowTheEmptyView() throws Exception {
        // Clearing the coach of members 104 and 112 leaves the coach logged in as 13800000003 with
        // no members, so the no-data image shows over an empty list.
        backend.server.data.byId("members", 104).addProperty("coach_id", 0);
        backend.server.data.byId("members", 112).addProperty("coach_id", 0);
        backend.loginAs("13800000003");
        MyMemberListActivity list = open(MyMemberListActivity.class, null);
        Backend.waitFor(() -> shown(list, R.id.iv_noData));
        assertEquals(0, rows(list.findViewById(R.id.recycleView)));
    }
}

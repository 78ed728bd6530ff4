/*
 * Robolectric tests for the search screen, which looks up classes by text about their members and
 * lists one row per class. The search helper types the text and then taps the hint row, which is
 * the step that starts the query. The tests check the rows, the detail screen each kind of row
 * opens with its extras, the empty result, and paging in team mode.
 */
package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.SearchActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.CancelDetailActivity;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Screens {

    private static void search(SearchActivity search, String text) {
        type(search, R.id.et_content, text);
        click(search.findViewById(R.id.ll_searchHint));
    }

    @Test
    public void typedTextFindsTheClassesOfTheMembersAndRowsOpenTheirDetail() throws Exception {
        MainActivity main = workTab("13800000001");
        main.findViewById(R.id.iv_toolbarMenu).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        type(search, R.id.et_content, "陈");
        // Typing shows the hint row echoing the text; tapping that row starts the query.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_searchHint).getVisibility());
        assertEquals("搜索 ： 陈", text(search, R.id.tv_content));
        click(search.findViewById(R.id.ll_searchHint));
        RecyclerView rows = list(search, R.id.rv_content, 5);
        View first = row(rows, 0);
        assertEquals("陈十", text(first, R.id.tv_name));
        assertEquals("增肌训练", text(first, R.id.tv_class_name));

        // 1034 booked (1), 1007 booked, 1016 cancelled (2), 1025 missed (5), 1043 cancelled
        tapRow(rows, 0);
        // A booked-class row opens the member's profile, with the member id as a string and the
        // class id as an int.
        Intent member = next(search, MemberDetailActivity.class);
        assertEquals("110", member.getStringExtra("member_id"));
        assertEquals(1034, member.getIntExtra("id", 0));
        tapRow(rows, 2);
        // Cancelled and missed rows open different detail screens, carrying types 2 and 5
        // alongside the class id.
        Intent cancelled = next(search, CancelDetailActivity.class);
        assertEquals(1016, cancelled.getIntExtra("id", 0));
        assertEquals(2, cancelled.getIntExtra("type", 0));
        tapRow(rows, 3);
        Intent missed = next(search, OrderDetailActivity.class);
        assertEquals(1025, missed.getIntExtra("id", 0));
        assertEquals(5, missed.getIntExtra("type", 0));
    }

    @Test
    public void nothingFoundShowsTheEmptyView() throws Exception {
        backend.loginAs("13800000001");
        SearchActivity search = open(SearchActivity.class, null);
        search(search, "钱二");
        // The search finds no class, so the placeholder shows, the refresh layout is gone and the
        // empty-result toast appears.
        Backend.waitFor(() -> shown(search, R.id.rl_nothing));
        assertEquals(View.GONE, search.findViewById(R.id.sr_layout).getVisibility());
        assertEquals(search.getString(R.string.net_empty), toast());
    }

    @Test
    public void teamSearchKeepsToTheDepartmentAndPagesUntilTheLastPage() throws Exception {
        backend.server.data.byId("coaches", 3).addProperty("department", "团课部"); // 王强's 16 classes leave
        backend.loginAs("13800000001");
        SearchActivity search = open(SearchActivity.class, intent(SearchActivity.class, "manage", 1));
        search(search, "1390000");
        RecyclerView rows = list(search, R.id.rv_content, 10);
        View layout = search.findViewById(R.id.sr_layout);
        // With 32 matching classes in the department, pulls grow the list to 20, 30, then 32,
        // because Math.min caps page 4's 40 at 32; a fifth pull must add nothing.
        for (int page = 2; page <= 4; page++) {
            int expected = Math.min(32, page * 10);
            pullUp(layout, rows);
            Backend.waitFor(() -> rows(rows) == expected);
        }
        pullUp(layout, rows);
        Backend.waitFor(() -> true);
        assertEquals(32, rows(rows));
    }
}

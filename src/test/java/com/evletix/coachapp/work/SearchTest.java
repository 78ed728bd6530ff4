package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.SearchActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.CancelDetailActivity;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends WorkScreens {

    private static void search(SearchActivity search, String text) {
        ((TextView) search.findViewById(R.id.et_content)).setText(text);
        click(search.findViewById(R.id.ll_searchHint));
    }

    @Test
    public void typedTextFindsTheClassesOfTheMembersAndRowsOpenTheirDetail() throws Exception {
        MainActivity main = workTab("13800000001");
        main.findViewById(R.id.iv_toolbarMenu).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        ((TextView) search.findViewById(R.id.et_content)).setText("陈");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_searchHint).getVisibility());
        assertEquals("搜索 ： 陈", text(search, R.id.tv_content));
        click(search.findViewById(R.id.ll_searchHint));
        RecyclerView rows = search.findViewById(R.id.rv_content);
        Backend.waitFor(() -> rows(rows) == 5);
        layout(rows);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("陈十", text(first, R.id.tv_name));
        assertEquals("增肌训练", text(first, R.id.tv_class_name));

        // 1034 booked (1), 1007 booked, 1016 cancelled (2), 1025 missed (5), 1043 cancelled
        tapRow(rows, 0);
        Intent member = started(search, MemberDetailActivity.class);
        assertEquals("110", member.getStringExtra("member_id"));
        assertEquals(1034, member.getIntExtra("id", 0));
        tapRow(rows, 2);
        Intent cancelled = started(search, CancelDetailActivity.class);
        assertEquals(1016, cancelled.getIntExtra("id", 0));
        assertEquals(2, cancelled.getIntExtra("type", 0));
        tapRow(rows, 3);
        Intent missed = started(search, OrderDetailActivity.class);
        assertEquals(1025, missed.getIntExtra("id", 0));
        assertEquals(5, missed.getIntExtra("type", 0));
    }

    @Test
    public void nothingFoundShowsTheEmptyView() throws Exception {
        backend.loginAs("13800000001");
        SearchActivity search = open(SearchActivity.class, null);
        search(search, "钱二");
        Backend.waitFor(() -> search.findViewById(R.id.rl_nothing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.sr_layout).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamSearchPagesUntilTheLastPage() throws Exception {
        backend.loginAs("13800000001");
        SearchActivity search = open(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("manage", 1));
        search(search, "1390000");
        RecyclerView rows = search.findViewById(R.id.rv_content);
        View layout = search.findViewById(R.id.sr_layout);
        Backend.waitFor(() -> rows(rows) == 10);
        for (int page = 2; page <= 5; page++) {
            int expected = Math.min(48, page * 10);
            pullUp(layout, rows);
            Backend.waitFor(() -> rows(rows) == expected);
        }
        pullUp(layout, rows);
        Backend.waitFor(() -> true);
        assertEquals(48, rows(rows));
    }
}

package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.SearchActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.MemberDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberListTest extends WorkScreens {

    @Test
    public void myMembersShowTheirRowsAndOpenProfileAndSearch() throws Exception {
        MainActivity main = workTab("13800000001");
        click(workView(main).findViewById(R.id.ll_MyMember));
        MyMemberListActivity list = follow(main, MyMemberListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        Backend.waitFor(() -> rows(rows) == 3);
        assertEquals("我的会员", text(list, R.id.tv_toolbarTitle));
        layout(rows);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("赵一", text(first, R.id.tv_name));
        assertEquals("女", text(first, R.id.tv_sex));
        assertEquals("年龄：20", text(first, R.id.tv_age));
        assertEquals("手机号:13900000001", text(first, R.id.tv_phone));

        tapRow(rows, 1);
        assertEquals("105", started(list, MemberDetailActivity.class).getStringExtra("member_id"));
        list.findViewById(R.id.iv_toolbarMenu).performClick();
        assertEquals(0, started(list, SearchActivity.class).getIntExtra("manage", -1));
    }

    @Test
    public void teamMembersPageUntilTheLastPageAndRefreshOnPull() throws Exception {
        backend.loginAs("13800000001");
        MyMemberListActivity list = open(MyMemberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMemberListActivity.class).putExtra("flag", 1));
        RecyclerView rows = list.findViewById(R.id.recycleView);
        View layout = list.findViewById(R.id.sl_content);
        Backend.waitFor(() -> rows(rows) == 10);
        assertEquals("团队会员", text(list, R.id.tv_toolbarTitle));
        pullUp(layout, rows);
        Backend.waitFor(() -> rows(rows) == 11);
        pullUp(layout, rows);
        Backend.waitFor(() -> true);
        assertEquals(11, rows(rows));

        backend.server.data.byId("members", 107).addProperty("coach_id", 2);
        rows.scrollToPosition(0);
        layout(rows);
        drag(layout, 10, 600);
        Backend.waitFor(() -> rows(rows) == 10);
        pullUp(layout, rows);
        Backend.waitFor(() -> rows(rows) == 12);
        list.findViewById(R.id.iv_toolbarMenu).performClick();
        assertEquals(1, started(list, SearchActivity.class).getIntExtra("manage", -1));
    }

    @Test
    public void noMembersShowTheEmptyView() throws Exception {
        backend.server.data.byId("members", 104).addProperty("coach_id", 0);
        backend.server.data.byId("members", 112).addProperty("coach_id", 0);
        backend.loginAs("13800000003");
        MyMemberListActivity list = open(MyMemberListActivity.class, null);
        Backend.waitFor(() -> list.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list.findViewById(R.id.recycleView)));
    }
}

package com.evletix.coachapp.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evletix.coachapp.R;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AssignTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void manager() {
        backend.loginAs("13800000001");
    }

    private int coachOf(int member) {
        return backend.server.data.byId("members", member).get("coach_id").getAsInt();
    }

    @Test
    public void hubOpensItsFourEntries() {
        MainActivity main = Ui.open(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        main.getSupportFragmentManager().executePendingTransactions();
        Ui.click(main.findViewById(R.id.ll_manage));
        ManageActivity hub = Ui.next(main, ManageActivity.class);

        Ui.click(hub.findViewById(R.id.tv_left));
        assertEquals(AllotManageActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        Ui.click(hub.findViewById(R.id.tv_center));
        Intent members = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyMemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(1, members.getIntExtra("flag", 0));
        Ui.click(hub.findViewById(R.id.tv_two));
        assertEquals(MakeClassActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        Ui.click(hub.findViewById(R.id.tv_right));
        Intent chart = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChartManageActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(1, chart.getIntExtra("flag", 0));
    }

    @Test
    public void tickedMembersGoToTheChosenCoach() throws Exception {
        final AllotManageActivity allot = Ui.open(AllotManageActivity.class, new Intent());
        Backend.waitFor(() -> Ui.rows(allot, R.id.rv_content) == 3);
        RecyclerView list = (RecyclerView) allot.findViewById(R.id.rv_content);
        Ui.click(allot.findViewById(R.id.btn_submit));
        assertEquals("请先选择会员", ShadowToast.getTextOfLatestToast());
        Ui.click(Ui.row(list, 0).findViewById(R.id.rl_select));
        Ui.click(Ui.row(list, 1).findViewById(R.id.rl_select));
        Ui.click(Ui.row(list, 2).findViewById(R.id.rl_select));
        Ui.click(Ui.row(list, 2).findViewById(R.id.rl_select));
        Ui.click(allot.findViewById(R.id.btn_submit));
        Intent toCoach = shadowOf(allot).peekNextStartedActivity();
        assertEquals(Arrays.asList("107", "108"), toCoach.getStringArrayListExtra("ids"));

        final AllManageActivity coaches = Ui.next(allot, AllManageActivity.class);
        Backend.waitFor(() -> Ui.rows(coaches, R.id.rv_content) == 3);
        Ui.click(coaches.findViewById(R.id.tv_toolbarMenu));
        assertEquals("请先选择教练", ShadowToast.getTextOfLatestToast());
        RecyclerView coachList = (RecyclerView) coaches.findViewById(R.id.rv_content);
        Ui.click(Ui.row(coachList, 1).findViewById(R.id.rl_select));
        Ui.click(Ui.row(coachList, 2).findViewById(R.id.rl_select));
        Ui.click(coaches.findViewById(R.id.tv_toolbarMenu));
        Backend.waitFor(() -> coaches.isFinishing());

        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, coachOf(107));
        assertEquals(3, coachOf(108));
        assertEquals(0, coachOf(109));
        Intent back = shadowOf(coaches).getNextStartedActivity();
        assertEquals(ManageActivity.class.getName(), back.getComponent().getClassName());
        // the list still open hears of it and reloads
        Backend.waitFor(() -> Ui.rows(allot, R.id.rv_content) == 1);
        assertEquals("冯九", Ui.text(Ui.row(list, 0), R.id.tv_name));
    }

    @Test
    public void aRowOpensTheMembersProfile() throws Exception {
        final AllotManageActivity allot = Ui.open(AllotManageActivity.class, new Intent());
        Backend.waitFor(() -> Ui.rows(allot, R.id.rv_content) == 3);
        Ui.tapRow((RecyclerView) allot.findViewById(R.id.rv_content), 1);
        Intent profile = shadowOf(allot).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("108", profile.getStringExtra("member_id"));
    }

    @Test
    public void searchFindsUnassignedMembersAndATickGoesOn() throws Exception {
        AllotManageActivity allot = Ui.open(AllotManageActivity.class, new Intent());
        Ui.click(allot.findViewById(R.id.iv_toolbarMenu));
        final SearchMemberActivity search = Ui.next(allot, SearchMemberActivity.class);
        ((EditText) search.findViewById(R.id.et_content)).setText("冯");
        Ui.click(search.findViewById(R.id.ll_searchHint));
        Backend.waitFor(() -> Ui.rows(search, R.id.rv_content) > 0);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_content);
        assertEquals(1, Ui.rows(search, R.id.rv_content));
        assertEquals("冯九", Ui.text(Ui.row(list, 0), R.id.tv_name));

        Ui.click(Ui.row(list, 0).findViewById(R.id.rl_select));
        Intent toCoach = shadowOf(search).getNextStartedActivity();
        assertEquals(AllManageActivity.class.getName(), toCoach.getComponent().getClassName());
        assertEquals(Arrays.asList("109"), toCoach.getStringArrayListExtra("ids"));

        // a member who has a coach is not among them
        ((EditText) search.findViewById(R.id.et_content)).setText("赵一");
        Ui.click(search.findViewById(R.id.ll_searchHint));
        Backend.waitFor(() -> search.getString(R.string.net_empty).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Ui.rows(search, R.id.rv_content));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}

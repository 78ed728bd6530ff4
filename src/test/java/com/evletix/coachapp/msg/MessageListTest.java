/*
 * Robolectric tests for the coach's message tab and the three message lists it links to: bookings,
 * cancellations and leave requests. Each test edits the stub backend's fixture data or stored
 * preferences as needed, then drives the screens through clicks, pull gestures and intents. It
 * checks what the views show and what the backend records. Where a test changes data, such as
 * extra bookings or an emptied leave list, it does so before the screen first loads.
 */
package com.evletix.coachapp.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.SpUtils;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest extends Screens {

    @Test
    public void summaryShowsTheUnreadCountsAndTheLatestOfEachKind() throws Exception {
        // Each summary block shows an unread count and its newest entry: 3 bookings, 2
        // cancellations and 2 leave requests for this coach. The booking time shows date and hour;
        // the other two show the date only.
        View page = page(messageTab("13800000001"), MessageFragment.class);
        Data data = backend.server.data;
        assertEquals("3", text(page, R.id.tv_hint));
        assertEquals("赵一预约了增肌训练", text(page, R.id.tv_content));
        assertEquals(data.date(5) + " 10:00", text(page, R.id.tv_timeOrder));
        assertEquals("2", text(page, R.id.tv_hintCancel));
        assertEquals("陈十取消了瑜伽", text(page, R.id.tv_contentCancel));
        assertEquals(data.date(-2), text(page, R.id.tv_timeCancel));
        assertEquals("2", text(page, R.id.tv_hintLeave));
        assertEquals("赵一申请了请假", text(page, R.id.tv_contentLeave));
        assertEquals(data.date(-3), text(page, R.id.tv_timeleave));
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        backend.loginAs("13800000001");
        // Overwriting the stored token after login makes the main screen raise the re-login
        // dialog. Its negative button must then land on the login screen with the token removed
        // from preferences.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).put("tooken", "expired");
        MainActivity main = open(MainActivity.class, null);
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        next(main, LoginActivity.class);
        assertNull(SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("tooken", null));
    }

    @Test
    public void bookingsPageByTenAndATappedRowIsMarkedReadAndOpensItsDetail() throws Exception {
        // Eight copies of booking 1001 push the list past one page. The first load shows 10 rows,
        // the second pull adds the remaining 4 for 14, and a third pull finds no more, so loading
        // must have stopped.
        for (int i = 0; i < 8; i++) backend.server.data.insert("classes", backend.server.data.byId("classes", 1001).deepCopy());
        MainActivity main = messageTab("13800000001");
        click(page(main, MessageFragment.class).findViewById(R.id.rl_courseOrder));
        OrderCourseListActivity bookings = follow(main, OrderCourseListActivity.class);
        SmartRefreshLayout layout = bookings.findViewById(R.id.sr_layout);
        RecyclerView list = list(bookings, R.id.rv_content, 10);
        pullUp(layout, list);
        list(bookings, R.id.rv_content, 14);
        pullUp(layout, list);
        assertFalse(layout.isLoading());

        // class 1034, booked for day 3, is the second latest and unread
        View dot = row(list, 1).findViewById(R.id.view_state);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Tapping the row hides its unread dot before the detail screen is opened, and the started
        // intent carries the booking id with type 1.
        tapRow(list, 1);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.view_state).getVisibility());
        Intent detail = next(bookings, OrderDetailActivity.class);
        assertEquals(1034, detail.getIntExtra("id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
        open(OrderDetailActivity.class, detail);
        // Opening the detail screen with that intent marks booking 1034 read on the backend. The
        // drag on the message tab then refreshes the summary, whose booking badge must read 2.
        Backend.waitFor(() -> backend.server.data.byId("classes", 1034).get("read").getAsBoolean());
        drag(page(main, MessageFragment.class).findViewById(R.id.sl_content), 10, 410);
        Backend.waitFor(() -> "2".equals(text(page(main, MessageFragment.class), R.id.tv_hint)));
    }

    @Test
    public void cancellationAndLeaveRowsShowTheirKindAndOpenTheirDetails() throws Exception {
        MainActivity main = messageTab("13800000001");
        click(page(main, MessageFragment.class).findViewById(R.id.rl_courseCancel));
        OrderCourseListActivity cancels = follow(main, OrderCourseListActivity.class);
        RecyclerView list = list(cancels, R.id.rv_content, 2);
        View row = row(list, 0);
        // Cancellation rows label the class and its start time, here yoga one day back at 15:00;
        // the first row opens the cancellation detail for class 1016.
        assertEquals("课程：瑜伽", text(row, R.id.tv_content));
        assertEquals("时间：" + backend.server.data.date(-1) + " 15:00", text(row, R.id.tv_time_bottom));
        tapRow(list, 0);
        assertEquals(1016, next(cancels, CancelDetailActivity.class).getIntExtra("id", 0));

        click(page(main, MessageFragment.class).findViewById(R.id.rl_memberLeave));
        OrderCourseListActivity leaves = follow(main, OrderCourseListActivity.class);
        list = list(leaves, R.id.rv_content, 2);
        row = row(list, 0);
        assertEquals("赵一", text(row, R.id.tv_name));
        // Leave rows show the member, the leave kind and its end date five days ahead instead; the
        // first row opens leave detail 3.
        assertEquals("请假类型：特殊请假", text(row, R.id.tv_content));
        assertEquals("结束时间：" + backend.server.data.date(5), text(row, R.id.tv_time_bottom));
        tapRow(list, 0);
        assertEquals(3, next(leaves, LeaveDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void anEmptyListShowsItsEmptyView() throws Exception {
        // The leave collection is replaced with an empty array before login, so the list opened
        // with type 2 gets nothing back. The placeholder shows, the refresh layout hides, and the
        // empty-result toast appears.
        backend.server.data.root.add("leaves", new JsonArray());
        backend.loginAs("13800000001");
        OrderCourseListActivity leaves = open(OrderCourseListActivity.class, intent(OrderCourseListActivity.class, "type", 2));
        Backend.waitFor(() -> shown(leaves, R.id.rl_nothing));
        assertFalse(shown(leaves, R.id.sr_layout));
        assertEquals(leaves.getString(R.string.net_empty), toast());
    }
}

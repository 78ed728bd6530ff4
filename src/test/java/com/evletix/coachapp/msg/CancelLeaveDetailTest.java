/*
 * Robolectric tests of the message detail screens for a cancelled class and for leave requests,
 * each opened directly by id after logging in as a seeded coach. Each test waits for the member
 * name or leave type to load and checks the fields. It then follows the links to the member detail
 * and to the cancellation or leave history lists and their item screens. Expected dates come from
 * the stub data's date(offset), so they stay relative to the day the test runs.
 */
package com.evletix.coachapp.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.msg.cancel.CancelDetailsActivity;
import com.evletix.coachapp.msg.cancel.CancelListActivity;
import com.evletix.coachapp.msg.leave.LeaveItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class CancelLeaveDetailTest extends Screens {

    @Test
    public void cancelledClassShowsItsTimesAndThisMonthsCountAndOpensMemberAndCancellations() throws Exception {
        Data data = backend.server.data;
        // cancel_day is a day offset from today: class 1016 is cancelled today and 1043 forty days
        // ago, which the cancellation record below expects as date(-40).
        data.byId("classes", 1016).addProperty("cancel_day", 0);
        data.byId("classes", 1043).addProperty("cancel_day", -40);
        backend.loginAs("13800000001");
        CancelDetailActivity detail = open(CancelDetailActivity.class, intent(CancelDetailActivity.class, "id", 1016));
        Backend.waitFor(() -> "陈十".equals(text(detail, R.id.tv_memberName)));
        assertEquals("瑜伽", text(detail, R.id.tv_orderCourse));
        assertEquals(data.date(-1) + " 15:00", text(detail, R.id.tv_classTiem));
        assertEquals(data.date(0), text(detail, R.id.tv_cancelTime));
        // The count is 1 because the 1043 cancellation, forty days back, always falls in an
        // earlier month.
        assertEquals("1", text(detail, R.id.tv_cancelCount));
        // Opening the detail marks the class read on the server; read flags are what the message
        // tab's badge test clears.
        assertTrue(data.byId("classes", 1016).get("read").getAsBoolean());

        click(detail.findViewById(R.id.rl_content));
        assertEquals("110", next(detail, MemberDetailActivity.class).getStringExtra("member_id"));
        click(detail.findViewById(R.id.ll_cancelRecord));
        CancelListActivity cancels = follow(detail, CancelListActivity.class);
        RecyclerView list = list(cancels, R.id.rv_content, 2);
        assertEquals("教练：张伟", text(row(list, 1), R.id.tv_name));
        tapRow(list, 1);
        CancelDetailsActivity record = follow(cancels, CancelDetailsActivity.class);
        Backend.waitFor(() -> "普拉提".equals(text(record, R.id.tv_name)));
        assertEquals(data.date(-12) + " 09:00", text(record, R.id.tv_start_time));
        assertEquals(data.date(-40), text(record, R.id.tv_cancel_time));
        assertEquals("60分钟", text(record, R.id.tv_time));
    }

    @Test
    public void specialLeaveShowsItsReasonAndOpensMemberAndLeaveHistory() throws Exception {
        Data data = backend.server.data;
        backend.loginAs("13800000002");
        LeaveDetailActivity detail = open(LeaveDetailActivity.class, intent(LeaveDetailActivity.class, "id", 1));
        Backend.waitFor(() -> "钱二".equals(text(detail, R.id.tv_memberName)));
        assertEquals("特殊请假", text(detail, R.id.tv_leaveType));
        // Special leave hides the remaining-days row and shows the arrow leading to its reason.
        assertFalse(shown(detail, R.id.ll_leave_remain));
        assertEquals(data.date(-2), text(detail, R.id.tv_startTime));
        assertEquals(data.date(3), text(detail, R.id.tv_endTime));
        // date(-2) to date(3), both days counted, gives six days.
        assertEquals("6天", text(detail, R.id.tv_leaveDay));
        assertTrue(shown(detail, R.id.iv_right));

        click(detail.findViewById(R.id.ll_leaveReason));
        LeaveReasonActivity reason = follow(detail, LeaveReasonActivity.class);
        assertEquals("需要休息一周", text(reason, R.id.tv_leaveReason));
        click(detail.findViewById(R.id.rl_content));
        assertEquals("102", next(detail, MemberDetailActivity.class).getStringExtra("member_id"));
        click(detail.findViewById(R.id.ll_leaveRecord));
        LeaveRecordActivity history = follow(detail, LeaveRecordActivity.class);
        RecyclerView list = list(history, R.id.rv_content, 1);
        assertEquals("特殊请假", text(row(list, 0), R.id.tv_type));
        // The history row shows the same six days as the detail.
        assertEquals("请假天数：6", text(row(list, 0), R.id.tv_name));
        tapRow(list, 0);
        LeaveItemDetailActivity item = follow(history, LeaveItemDetailActivity.class);
        Backend.waitFor(() -> "6天".equals(text(item, R.id.tv_count)));
        assertEquals("特殊请假", text(item, R.id.tv_type));
        assertEquals("需要休息一周", text(item, R.id.tv_why));
        assertEquals(data.date(-2), text(item, R.id.tv_start_time));
    }

    @Test
    public void normalLeaveShowsTheRemainingDaysAndHasNoReason() throws Exception {
        backend.loginAs("13800000002");
        LeaveDetailActivity detail = open(LeaveDetailActivity.class, intent(LeaveDetailActivity.class, "id", 2));
        Backend.waitFor(() -> "正常请假".equals(text(detail, R.id.tv_leaveType)));
        assertTrue(shown(detail, R.id.ll_leave_remain));
        // Normal leave shows the remaining days instead of a reason.
        assertEquals("29天", text(detail, R.id.tv_leaveRemain));
        assertFalse(shown(detail, R.id.iv_right));
        // With no reason, the row has no arrow and does not react to taps.
        assertFalse(detail.findViewById(R.id.ll_leaveReason).isClickable());
    }
}

/*
 * Robolectric tests that log in as a coach, open the profile of member 101 and follow each record
 * link from it against the stub backend's fixture data. Every test starts with the profile helper,
 * which logs in and waits for the member's name before any other field is read. Each test then
 * clicks a section of the profile, follows the screen it starts, and checks that screen's rows or
 * detail fields.
 */
package com.evletix.coachapp.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.msg.cancel.CancelListActivity;
import com.evletix.coachapp.msg.viscidity.FailDetailActivity;
import com.evletix.coachapp.msg.viscidity.MemberVisListActivity;
import com.evletix.coachapp.msg.viscidity.SyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberRecordsTest extends Screens {

    /**
     * Waits on the name view instead of reading at once, because the profile is filled in only
     * after its backend request returns; callers can then read the header fields without waiting
     * again.
     */
    private MemberDetailActivity profile() throws Exception {
        backend.loginAs("13800000001");
        MemberDetailActivity profile = open(MemberDetailActivity.class, intent(MemberDetailActivity.class, "member_id", "101"));
        Backend.waitFor(() -> "赵一".equals(text(profile, R.id.tv_memberName)));
        return profile;
    }

    @Test
    public void profileShowsTheMemberAndItsPrivateCourses() throws Exception {
        MemberDetailActivity profile = profile();
        assertEquals("女", text(profile, R.id.tv_gender));
        assertEquals("20", text(profile, R.id.tv_memberAge));
        assertEquals("13900000001", text(profile, R.id.tv_phone));

        click(profile.findViewById(R.id.ll_privateClass));
        LeaveRecordActivity courses = follow(profile, LeaveRecordActivity.class);
        assertEquals("私教课", text(courses, R.id.tv_toolbarTitle));
        // The private-class list must hold one row, whose second text gives the sessions left
        // (15); the detail screen below repeats that count against a total of 20.
        RecyclerView list = list(courses, R.id.rv_content, 1);
        assertEquals("增肌训练私教课", text(row(list, 0), R.id.tv_type));
        assertEquals("剩余15节", text(row(list, 0), R.id.tv_name));
        tapRow(list, 0);
        PrivateClassRecordDetailActivity course = follow(courses, PrivateClassRecordDetailActivity.class);
        Backend.waitFor(() -> "增肌训练私教课".equals(text(course, R.id.tv_className)));
        assertEquals("6000.00", text(course, R.id.tv_handleMoney));
        assertEquals("20", text(course, R.id.tv_totalClass));
        assertEquals("15", text(course, R.id.tv_leaveClass));
        // The end date is compared with the fixture's date 365 days on, taken from the same data
        // object that seeded the course.
        assertEquals(backend.server.data.date(365), text(course, R.id.tv_endDate));
    }

    @Test
    public void attendedAndMissedClassesOpenTheirRecords() throws Exception {
        MemberDetailActivity profile = profile();
        click(profile.findViewById(R.id.ll_classRecord));
        MemberVisListActivity attended = follow(profile, MemberVisListActivity.class);
        RecyclerView list = list(attended, R.id.rv_content, 2);
        assertEquals("增肌训练", text(row(list, 0), R.id.tv_type));
        tapRow(list, 0);
        SyActivity record = follow(attended, SyActivity.class);
        Backend.waitFor(() -> "增肌训练".equals(text(record, R.id.tv_name)));
        assertEquals(backend.server.data.date(0) + " 16:00", text(record, R.id.tv_time));
        assertEquals("张伟", text(record, R.id.tv_jl));
        assertEquals("60分钟", text(record, R.id.tv_time_class));

        // The missed-class link opens the same list screen class as attended classes, so it is
        // followed again from the profile; this list holds one row, dated two days back at 11:00.
        click(profile.findViewById(R.id.ll_breakRecord));
        MemberVisListActivity missed = follow(profile, MemberVisListActivity.class);
        list = list(missed, R.id.rv_content, 1);
        tapRow(list, 0);
        FailDetailActivity miss = follow(missed, FailDetailActivity.class);
        Backend.waitFor(() -> "普拉提".equals(text(miss, R.id.tv_name)));
        assertEquals(backend.server.data.date(-2) + " 11:00", text(miss, R.id.tv_time));
    }

    @Test
    public void aMemberWithoutCancellationsSeesTheEmptyView() throws Exception {
        MemberDetailActivity profile = profile();
        click(profile.findViewById(R.id.ll_privateCancelRecord));
        CancelListActivity cancels = follow(profile, CancelListActivity.class);
        // This member has no cancellations, so the placeholder view appears and the refresh layout
        // that would hold the list stays hidden.
        Backend.waitFor(() -> shown(cancels, R.id.rl_nothing));
        assertFalse(shown(cancels, R.id.sr_layout));
    }
}

/*
 * Robolectric tests of the date-range filter on a coach's class report. Before each test coach 2
 * logs in, the report opens for the day period, and the test waits for its two-class title. filter
 * taps the report's menu, checks the picker was started for a result with the report's
 * REQUEST_CODE, and opens it. pick sets a date in the DatePickerDialog and confirms it. The tests
 * read the range the picker returns, hand it back to the report, and expect a title total matching
 * the classes in that range. seconds turns a day offset into epoch seconds so the expected bounds
 * can be built.
 */
package com.evletix.coachapp.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.work.chart.ManageStatementActivity;
import com.evletix.coachapp.work.chart.TimeSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RangeTest extends Screens {

    private ManageStatementActivity report;

    @Before
    public void coachsClassReport() throws Exception {
        backend.loginAs("13800000002");
        report = open(ManageStatementActivity.class, intent(ManageStatementActivity.class, "type", "&type=d"));
        Backend.waitFor(() -> "上课报表(总节数：2节)".equals(text(report, R.id.tv_toolbarTitle)));
    }

    private TimeSelectActivity filter() {
        click(report.findViewById(R.id.tv_toolbarMenu));
        // Peeking leaves the request on Robolectric's queue.
        ShadowActivity.IntentForResult asked = shadowOf(report).peekNextStartedActivityForResult();
        assertEquals(ManageStatementActivity.REQUEST_CODE, asked.requestCode);
        return follow(report, TimeSelectActivity.class);
    }

    /** Picks the day `offset` days from today in the picker that the date view opens. */
    private static void pick(TimeSelectActivity screen, int dateView, int offset) {
        click(screen.findViewById(dateView));
        // The latest dialog is the one that the date view's click opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // updateDate takes a zero-based month, which is what Calendar.MONTH holds.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private long seconds(int offset) {
        return backend.server.data.day(offset).getTimeInMillis() / 1000;
    }

    @Test
    public void aPickedRangeReloadsTheReport() throws Exception {
        TimeSelectActivity screen = filter();
        // Start is demanded first, then end. An end before the start (-5 after -3) or a start
        // after the end (1 after 0) is refused with a toast when picked.
        click(screen.findViewById(R.id.tv_toolbarMenu));
        assertEquals("请先选择开始日期", toast());
        pick(screen, R.id.tv_start, -3);
        click(screen.findViewById(R.id.tv_toolbarMenu));
        assertEquals("请先选择结束日期", toast());
        pick(screen, R.id.tv_end, -5);
        assertEquals("结束日期不得小于开始日期", toast());
        pick(screen, R.id.tv_end, 0);
        // The refused start leaves -3 in place, which is why the range below begins at
        // seconds(-3).
        pick(screen, R.id.tv_start, 1);
        assertEquals("开始日期不得大于结束日期", toast());
        click(screen.findViewById(R.id.tv_toolbarMenu));

        assertEquals(ManageStatementActivity.RESULT_CODE, shadowOf(screen).getResultCode());
        Intent range = shadowOf(screen).getResultIntent();
        // the end day counts to its last second
        assertEquals("&start=" + seconds(-3) + "&end=" + (seconds(1) - 1), range.getStringExtra("url"));
        shadowOf(report).receiveResult(new Intent(report, TimeSelectActivity.class), ManageStatementActivity.RESULT_CODE, range);
        // ended or in class from three days ago to today: today's two, yesterday's and three days ago's
        Backend.waitFor(() -> "上课报表(总节数：4节)".equals(text(report, R.id.tv_toolbarTitle)));
    }

    @Test
    public void oneDayRangeRunsToTheEndOfThatDay() throws Exception {
        TimeSelectActivity screen = filter();
        pick(screen, R.id.tv_start, -1);
        pick(screen, R.id.tv_end, -1);
        click(screen.findViewById(R.id.tv_toolbarMenu));
        Intent range = shadowOf(screen).getResultIntent();
        // Start and end are both yesterday, so the range runs from yesterday's first second to one
        // second before today's.
        assertEquals("&start=" + seconds(-1) + "&end=" + (seconds(0) - 1), range.getStringExtra("url"));
        shadowOf(report).receiveResult(new Intent(report, TimeSelectActivity.class), ManageStatementActivity.RESULT_CODE, range);
        // One class was in class or ended yesterday.
        Backend.waitFor(() -> "上课报表(总节数：1节)".equals(text(report, R.id.tv_toolbarTitle)));
    }
}

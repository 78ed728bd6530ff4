/*
 * Robolectric tests of the statistics chart and the report screens it opens. A coach reaches the
 * chart from the work tab and the manager from the hub. Expected totals are recounted from the
 * fake server's tables: takenThisYear counts classes with status 3 or 4 whose day falls in the
 * current calendar year. thisYear decides that by formatting a row's day offset as a date and
 * checking its year prefix. bars returns the chart's first data set, or null before data arrives,
 * which is what the tests poll on. tab selects a period tab by position; position 0 is used as the
 * day and 4 as the year. menu opens the toolbar popup and taps one entry.
 */
package com.evletix.coachapp.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.fragment.YFragment;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.work.chart.ChartManageActivity;
import com.evletix.coachapp.work.chart.ManageClassActivity;
import com.evletix.coachapp.work.chart.ManageStatementActivity;
import com.evletix.coachapp.work.chart.SellTopActivity;
import com.evletix.coachapp.work.chart.TimeSelectActivity;
import com.evletix.coachapp.work.manage.ManageActivity;
import com.evletix.coachapp.work.manage.SellClassActivity;
import com.evletix.coachapp.work.manage.SellCountActivity;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChartTest extends Screens {

    /**
     * The current year as text; thisYear relies on formatted dates starting with the year.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    private boolean thisYear(JsonObject row) {
        // For example, a row with day -1 is formatted as yesterday's date and counts when that
        // string begins with this year.
        return backend.server.data.date(row.get("day").getAsInt()).startsWith(year);
    }

    /** The coach's classes taken (in class or ended) this year; coach 0 is everyone. */
    private int takenThisYear(int coach) {
        int n = 0;
        for (JsonObject c : backend.server.data.table("classes")) {
            int status = c.get("status").getAsInt();
            // Coach 0 skips the coach filter, so takenThisYear(0) is the whole department's total
            // used in the manager's titles.
            if ((status == 3 || status == 4) && thisYear(c) && (coach == 0 || c.get("coach_id").getAsInt() == coach)) n++;
        }
        return n;
    }

    private static IBarDataSet bars(ChartManageActivity chart) {
        HorizontalBarChart view = (HorizontalBarChart) chart.findViewById(R.id.hb_chart);
        // Null until the chart holds data, which lets waitFor poll until the first answer is
        // drawn.
        return view.getData() == null ? null : view.getData().getDataSetByIndex(0);
    }

    private static void tab(ChartManageActivity chart, int position) {
        ((TabLayout) chart.findViewById(R.id.tab_layout)).getTabAt(position).select();
    }

    /** Opens the chart's menu and taps one of its entries. */
    private static TextView menu(ChartManageActivity chart, int entry) {
        click(chart.findViewById(R.id.iv_toolbarMenu));
        // The popup is not in the activity's view tree, so it is fetched from the application
        // shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView view = (TextView) popup.getContentView().findViewById(entry);
        click(view);
        return view;
    }

    private ChartManageActivity coachChart() throws Exception {
        // Coach account 2 opens the chart from the work tab's statistics entry.
        MainActivity main = workTab("13800000002");
        click(main.findViewById(R.id.ll_statistics));
        return follow(main, ChartManageActivity.class);
    }

    private ChartManageActivity managerChart() {
        backend.loginAs("13800000001");
        ManageActivity hub = open(ManageActivity.class, null);
        click(hub.findViewById(R.id.tv_right));
        return follow(hub, ChartManageActivity.class);
    }

    @Test
    public void managerSeesOneBarPerCoachForEachPeriod() throws Exception {
        final ChartManageActivity chart = managerChart();
        Backend.waitFor(() -> bars(chart) != null);
        // today each coach has one class in progress and one ended
        assertEquals(3, bars(chart).getEntryCount());
        // Each of the three bars is 2, one class in progress plus one ended, giving the total of
        // 6.
        for (int i = 0; i < 3; i++) assertEquals(2f, bars(chart).getEntryForIndex(i).getY(), 0f);
        assertEquals("总计：6节", text(chart, R.id.tv_totalNum));

        tab(chart, 4);
        // The expected year title is built from the data before switching tabs and then polled
        // for, because the year answer arrives later.
        final String yearTotal = "总计：" + takenThisYear(0) + "节";
        Backend.waitFor(() -> yearTotal.equals(text(chart, R.id.tv_totalNum)));
        // Bar 0 holds coach 1's count for the year.
        assertEquals(takenThisYear(1), bars(chart).getEntryForIndex(0).getY(), 0f);

        // nothing taken today: the day tab shows its empty view
        for (JsonObject c : backend.server.data.where("classes", "day", 0)) c.addProperty("status", 1);
        tab(chart, 0);
        Backend.waitFor(() -> shown(chart, R.id.iv_noData));
        // With no data, the chart shows iv_noData and hides ll_data.
        assertEquals(View.GONE, chart.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void coachSeesOneBarPerCourse() throws Exception {
        final ChartManageActivity chart = coachChart();
        Backend.waitFor(() -> bars(chart) != null);
        // Two bars for the coach's two classes today, split by course.
        assertEquals(2, bars(chart).getEntryCount());
        assertEquals("总计：2节", text(chart, R.id.tv_totalNum));
        tab(chart, 4);
        final String yearTotal = "总计：" + takenThisYear(2) + "节";
        Backend.waitFor(() -> yearTotal.equals(text(chart, R.id.tv_totalNum)));
    }

    @Test
    public void anAnswerThatComesAfterTheChartClosedIsDropped() throws Exception {
        backend.loginAs("13800000002");
        // The controller is built directly rather than through the work tab, so the test can drive
        // the lifecycle to destroy.
        ActivityController<ChartManageActivity> controller = Robolectric.buildActivity(ChartManageActivity.class).setup();
        Backend.waitFor(() -> bars(controller.get()) != null);
        tab(controller.get(), 4);
        // the answer waits on the main looper when the chart closes
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(20);
        // If nothing was posted in time, the test would not cover a late answer, so it fails here.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // The chart is destroyed while the answer is still queued. Idling afterwards delivers it
        // to the closed screen, and the test passes only if that delivery throws nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coachReportsOpenOnTheChartsPeriod() throws Exception {
        final ChartManageActivity chart = coachChart();
        tab(chart, 4);
        click(chart.findViewById(R.id.tv_lookReport));
        Intent report = shadowOf(chart).peekNextStartedActivity();
        // The report receives the period as a query fragment; the year tab gives &type=y.
        assertEquals("&type=y", report.getStringExtra("type"));
        final ManageStatementActivity statement = follow(chart, ManageStatementActivity.class);
        // The title total is coach 2's classes taken this year.
        final String title = "上课报表(总节数：" + takenThisYear(2) + "节)";
        Backend.waitFor(() -> title.equals(text(statement, R.id.tv_toolbarTitle)));
        assertTrue(rows(statement.findViewById(R.id.rv_content)) > 0);

        // menu returns the tapped entry, so its label for a coach can be checked here.
        assertEquals("查看业绩", menu(chart, R.id.tv_lookPerformance).getText().toString());
        final ManageClassActivity sales = follow(chart, ManageClassActivity.class);
        // Sums the price of coach 2's purchases this year and counts them. The sales title must
        // show the sum, and the list must have one row per purchase.
        int money = 0;
        int count = 0;
        for (JsonObject p : backend.server.data.where("purchases", "coach_id", 2)) {
            if (thisYear(p)) {
                money += p.get("price").getAsInt();
                count++;
            }
        }
        final String salesTitle = "卖课报表（总金额：" + money + "元）";
        Backend.waitFor(() -> salesTitle.equals(text(sales, R.id.tv_toolbarTitle)));
        assertEquals(count, rows(sales.findViewById(R.id.rv_content)));

        menu(chart, R.id.tv_saleClassRankingList);
        SellTopActivity top = follow(chart, SellTopActivity.class);
        // The ranking opens on page 4, matching the chart's year tab.
        assertEquals(4, ((ViewPager) top.findViewById(R.id.vp)).getCurrentItem());
        RecyclerView ranking = page(top, YFragment.class).findViewById(R.id.rv_content);
        Backend.waitFor(() -> rows(ranking) > 0);
        // the best seller comes first
        assertEquals("李娜", text(row(ranking, 0), R.id.tv_name));
    }

    @Test
    public void managerReportsArePaged() throws Exception {
        final ChartManageActivity chart = managerChart();
        tab(chart, 4);
        click(chart.findViewById(R.id.tv_lookReport));
        final SellCountActivity table = follow(chart, SellCountActivity.class);
        final String title = "上课报表(总节数：" + takenThisYear(0) + "节)";
        Backend.waitFor(() -> title.equals(text(table, R.id.tv_toolbarTitle)));

        // twelve sales today: ten on the first page, two on the second, then no more
        for (int i = 0; i < 11; i++) {
            JsonObject sale = new JsonObject();
            sale.addProperty("member_id", 101 + i);
            sale.addProperty("coach_id", 1 + i % 3);
            sale.addProperty("course", "瑜伽");
            sale.addProperty("count", 10);
            sale.addProperty("price", 1000);
            sale.addProperty("day", 0);
            sale.addProperty("repeat", false);
            backend.server.data.insert("purchases", sale);
        }
        tab(chart, 0);
        TextView entry = menu(chart, R.id.tv_lookPerformance);
        // For the manager the same entry carries the department sales label, and the ranking entry
        // is hidden.
        assertEquals("部门卖课报表", entry.getText().toString());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.tv_saleClassRankingList).getVisibility());
        final SellClassActivity sales = follow(chart, SellClassActivity.class);
        // The first page brings ten rows.
        RecyclerView list = list(sales, R.id.rv_content, 10);
        // Today's money: 11 inserted sales at 1000 each plus the 6000 already stored for today,
        // 17000 in all.
        final int dayMoney = 11000 + 6000;
        Backend.waitFor(() -> ("卖课报表(总金额：" + dayMoney + "元)").equals(text(sales, R.id.tv_toolbarTitle)));
        SmartRefreshLayout layout = sales.findViewById(R.id.sr_layout);
        // Pulling up asks for the second page, which brings the list to twelve.
        pullUp(layout, list);
        Backend.waitFor(() -> rows(list) == 12);
        // the last page came: no further page is asked for
        pullUp(layout, list);
        // isLoading is false right after the pull, so no further request was started.
        assertEquals(false, layout.isLoading());
    }

    @Test
    public void aRangeWithoutClassesEmptiesTheTeamsTable() throws Exception {
        backend.loginAs("13800000001");
        // Opened directly with the day period extra instead of through the chart.
        final SellCountActivity table = open(SellCountActivity.class, intent(SellCountActivity.class, "type", "&type=d"));
        RecyclerView list = table.findViewById(R.id.rv_content);
        Backend.waitFor(() -> rows(list) > 0);
        click(table.findViewById(R.id.tv_toolbarMenu));
        // Offset 20 is a day without classes. The range runs from that day's first second to its
        // last, 86399 seconds later.
        long day = backend.server.data.day(20).getTimeInMillis() / 1000;
        Intent range = new Intent().putExtra("url", "&start=" + day + "&end=" + (day + 86399));
        // Feeds the range to the report's result handling the way the picker screen would return
        // it.
        shadowOf(table).receiveResult(new Intent(table, TimeSelectActivity.class), SellCountActivity.RESULT_CODE, range);
        Backend.waitFor(() -> "上课报表(总节数：0节)".equals(text(table, R.id.tv_toolbarTitle)));
        // Both the total and the list are emptied, so no rows from before remain.
        assertEquals(0, rows(list));
    }
}

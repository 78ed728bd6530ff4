/*
 * Shows one day's bookings in a WebView page and lets the user step backward and forward a day at
 * a time. initView fixes today as the selected date, shows it in the title and loads the page.
 * When loading finishes, initJsData hands the stored token and the selected yyyy-MM-dd date to the
 * page's requireData function. The left and right buttons move a single shared Calendar by one
 * day, refresh the title, and push the new date the same way.
 */
package com.evletix.coachapp.work.yuyue;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.utils.DateUtil;
import com.evletix.coachapp.utils.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 预约
 * 日
 */
public class DayFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvDate;
    @BindView(R.id.wb_day)
    WebView mWbDay;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Shared by both buttons and moved in place, so repeated taps accumulate.
     */
    private Calendar calendar;
    private String nowDateAndYear;
    private String dateSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yuyue_day;
    }

    @Override
    protected void initView() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //计算今日日期
        int curYear = DateUtil.getCurYear();
        int curMonth = DateUtil.getCurMonth();
        int curDay = DateUtil.getCurDay();

        String curMonthStr = DateUtil.change0To01(curMonth);
        String curDayStr = DateUtil.change0To01(curDay);

        nowDateAndYear = curYear + "-" + curMonthStr + "-" + curDayStr;
        String nowDate = curMonth + "月" + curDayStr + "日";

        mTvDate.setText(nowDate);

        // The Calendar keeps the current time of day; only the year, month and day are replaced.
        calendar = setCalendar(curYear, curMonth, curDay);

        dateSelected = nowDateAndYear;

        mWbDay.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Data is pushed once the page has loaded, and again from onClick for each new
                // date.
                initJsData();
            }
        });

        WebSettings webSettings = mWbDay.getSettings();

        //设置WebView可以执行JS
        webSettings.setJavaScriptEnabled(true);
        //支持打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWbDay.loadUrl("https://api.fitness-host.example/phoneWebCoachYyb/day.html");

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 传值到H5
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initJsData() {

        SpUtils spUtils = SpUtils.getInstance(getActivity());

        // If no token is stored, concatenating null passes the literal text null to the page.
        final String token = spUtils.getString("tooken", null);

        // Posted to the WebView's queue so the script runs on the UI thread, which both loadUrl
        // and evaluateJavascript require.
        mWbDay.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript does not exist below KitKat, so a javascript: URL is loaded
                // instead; the result callback on newer versions is ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWbDay.loadUrl("javascript:requireData(\"" + token + "\",\"" + dateSelected + "\")");
                } else {
                    mWbDay.evaluateJavascript("javascript:requireData(\"" + token + "\",\"" + dateSelected + "\")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            }
        });
    }

    /**
     * @param year
     * @param month
     * @param date
     * @return 该方法用于配置当前年月日
     */
    public static Calendar setCalendar(int year, int month, int date) {
        Calendar cl = Calendar.getInstance(); // 创建实例，制定到年月日
        // Calendar months are zero-based, so the 1-based month is reduced by one.
        cl.set(year, month - 1, date);
        return cl;
    }

    private static Calendar getBeforeDay(Calendar cl) {
        int day = cl.get(Calendar.DATE);
        // Returns the same instance it mutates. A day of 0 rolls back to the previous month's last
        // day because Calendar is lenient by default.
        cl.set(Calendar.DATE, day - 1);
        return cl;

    }

    private static Calendar getAfterDay(Calendar cl) {
        int day = cl.get(Calendar.DATE);
        // Past the month's end, leniency rolls forward; day 31 of a 31-day month becomes day 1 of
        // the next month.
        cl.set(Calendar.DATE, day + 1);
        return cl;
    }

    /**
     * @param cl
     * @return 该方法传入日历类 返回月日文本字符串
     */
    public static String getDate(Calendar cl) {

        int year = cl.get(Calendar.YEAR);
        // MONTH is zero-based, hence the + 1; the month is shown unpadded while the day goes
        // through change0To01.
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DATE);

        String dayStr = DateUtil.change0To01(day);

        String date = month + "月" + dayStr + "日";
        return date;
    }

    public static String getDateStr(Calendar cl) {

        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DATE);

        // Unpadded, so month 3 and day 5 give year-3-5; onClick reparses the string to get
        // two-digit fields.
        String date = year + "-" + month + "-" + day;
        return date;
    }

    private void updateTitle(String date) {
        if (date != null) {
            mTvDate.setText(date);
        }
    }

    @Override
    public void onClick(View v) {
        // Parsing the unpadded string and formatting it again turns year-3-5 into year-03-05
        // before it is sent to the page.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.tv_left:
                Calendar beforeDay = getBeforeDay(calendar);

                String dateBefore = getDate(beforeDay);
                updateTitle(dateBefore);

                String dateBeforeStr = getDateStr(beforeDay);

                try {
                    Date timeBefore = sdf.parse(dateBeforeStr);

                    String formatDateBefore = sdf.format(timeBefore);

                    dateSelected = formatDateBefore;
                    initJsData();

                } catch (ParseException e) {
                    // On a parse failure the title has already changed, but dateSelected and the
                    // page keep the old date.
                    e.printStackTrace();
                }

                break;
            case R.id.tv_right:
                Calendar afterDay = getAfterDay(calendar);

                String dateAfter = getDate(afterDay);
                updateTitle(dateAfter);

                String dateAfterStr = getDateStr(afterDay);

                try {
                    Date timeAfter = sdf.parse(dateAfterStr);

                    String formatDateAfter = sdf.format(timeAfter);

                    dateSelected = formatDateAfter;
                    initJsData();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}

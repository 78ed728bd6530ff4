/*
 * Shows a week's bookings in a WebView page driven by a DataViewYuyue date strip. initData asks
 * the strip for data around today and copies its date list into mDatas. initJsData then sends the
 * stored token and the start and end of that list, cut to 10 digits, to the page's requireData.
 * The page is fed again whenever it finishes loading and whenever the strip reports new data.
 */
package com.evletix.coachapp.work.yuyue;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.DateEntity;
import com.evletix.coachapp.utils.DateUtil;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.view.smartcalendar.DataViewYuyue;

import java.util.ArrayList;

/**
 * 预约
 * 周
 */
public class WeekFragment extends BaseFragment {
    @BindView(R.id.wb_week)
    WebView mWbWeek;
    @BindView(R.id.view_data)
    DataViewYuyue mDataView;

    /**
     * Refreshed from the strip each time it reports new data; getStart and getEnd need at least
     * two entries.
     */
    ArrayList<DateEntity> mDatas;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yuyue_week;
    }

    @Override
    protected void initView() {

        mWbWeek.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                initJsData();
            }
        });

        WebSettings webSettings = mWbWeek.getSettings();

        //设置WebView可以执行JS
        webSettings.setJavaScriptEnabled(true);
        //支持打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWbWeek.loadUrl("https://api.fitness-host.example/phoneWebCoachYyb/week.html");
    }

    @Override
    protected void initData() {
        mDataView.getData(DateUtil.getCurrDate("yyyy-MM-dd"));

        mDataView.setButtonClick(new DataViewYuyue.BackButtonClick() {
            @Override
            public void backButtonClick() {
                getActivity().finish();
            }
        });

        mDatas = mDataView.getDatas();

        mDataView.setGetDataListener(new DataViewYuyue.GetDataListener() {
            @Override
            public void getData() {
                // The list is fetched again before pushing, so start and end match the strip's
                // current data.
                mDatas = mDataView.getDatas();
                initJsData();
            }
        });

        // Pushes once now as well; onPageFinished pushes again after loading, so the page gets the
        // dates even if this first call lands before the page is ready.
        initJsData();
    }

    /**
     * 传值到H5
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initJsData() {

        SpUtils spUtils = SpUtils.getInstance(getActivity());

        final String token = spUtils.getString("tooken", null);

        final String start = getStart();
        final String end = getEnd();

        mWbWeek.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWbWeek.loadUrl("javascript:requireData(\"" + token + "\",\"" + start + "\",\"" + end + "\")");
                } else {
                    mWbWeek.evaluateJavascript("javascript:requireData(\"" + token + "\",\"" + start + "\",\"" + end + "\")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            }
        });
    }

    private String getStart() {
        // Uses the second entry (index 1) as the start of the range.
        long startLong = mDatas.get(1).million;

        String start = String.valueOf(startLong);

        // A 13-digit value such as 1234567890123 keeps its first 10 digits, 1234567890, which for
        // epoch milliseconds is whole seconds; shorter values pass unchanged.
        if (start.length() >= 10) {
            start = start.substring(0, 10);
        }

        return start;
    }

    private String getEnd() {
        // The last entry ends the range and is cut the same way.
        long endLong = mDatas.get(mDatas.size() - 1).million;

        String end = String.valueOf(endLong);

        if (end.length() >= 10) {
            end = end.substring(0, 10);
        }

        return end;

    }
}

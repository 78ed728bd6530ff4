/*
 * Shows a horizontal bar chart of classes taught per course for one period, plus a bottom popup
 * menu that leads to related report screens. Each tab writes a period code into type and calls
 * getData, which picks one of two endpoints by mFlag, parses the reply into name and count pairs
 * and passes them to setData to rebuild the chart. The same type and mFlag decide which screen the
 * report link and the popup items open, and what period string they pass on. Requests carry the
 * CLASSREPORT tag, so onDestroy can cancel any that are still running.
 */
package com.evletix.coachapp.work.chart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.ChartManageBean;
import com.evletix.coachapp.bean.ManageChartListBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.StringUtil;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.work.manage.SellClassActivity;
import com.evletix.coachapp.work.manage.SellCountActivity;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 教练报表 ----> 上课量统计
 * */
public class ChartManageActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * Read from the "flag" intent extra in initView. A value of 1 selects the count endpoint, the
     * ManageChartListBean reply and the SellCount and SellClass screens. Any other value selects
     * the take-num endpoint, ChartManageBean and the ManageStatement, ManageClass and SellTop
     * screens.
     */
    int mFlag;

    @BindView(R.id.hb_chart)
    HorizontalBarChart mChart;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.ll_data)
    LinearLayout llData;

    @BindView(R.id.tv_totalNum)
    TextView tvTotalNum;

    @BindView(R.id.iv_noData)
    ImageView ivNoData;

    /**
     * Built once in initPPView; showPP only updates its texts before showing it.
     */
    private PopupWindow popupWindow;

    /**
     * Period code sent as the type query parameter and passed on to child screens. It starts as
     * "d" to match the first tab, which is selected by default, and checkIndex replaces it before
     * each refetch.
     */
    private String type = "d";

    /**
     * Tag shared by getData's request and the cancel call in onDestroy.
     */
    private final String CLASSREPORT = "classReport";

    /**
     *TabLayout的选中监听器
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener= new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tapping the tab that is already selected goes to onTabReselected, which is empty, so
            // it does not refetch.
            checkIndex(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chart_manage);
    }



    protected void onStart() {
        super.onStart();
        // Deferred with post so it runs after the tabs added in initView sit in the strip. Because
        // onStart runs each time the screen returns, the margins are applied again, and that gives
        // the same result.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 16, 16);
            }
        });
    }

    /**
     * 反射修改TabLayout指示器宽度
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field by reflection to reach the LinearLayout
            // that holds the tab views.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Each tab view gets width 0, weight 1 and no padding, so the tabs split the width
        // equally. The left and right margins then shrink each view, and the indicator drawn under
        // the selected view shrinks with it. With the 16dp margins from onStart, each tab loses
        // 32dp of its share.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = UIUtils.dip2px(this, leftDip);
            params.rightMargin = UIUtils.dip2px(this, rightDip);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    protected void initLogic() {

        /**HorizontalBarChart属性设置*/
        mChart.setDrawBarShadow(false);
        // Count labels are drawn at the outer end of each bar.
        mChart.setDrawValueAboveBar(true);
        // disable the description label of the chart
        mChart.getDescription().setEnabled(false);
        // Value labels are drawn only while fewer than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        // disable pinch-zooming for X & Y axis
        mChart.setPinchZoom(false);
        // no grid background
        mChart.setDrawGridBackground(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(Typeface.DEFAULT);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        // A granularity of 10 matches the 10-unit spacing between bars in setData, so x labels
        // fall once per bar and not between bars.
        xl.setGranularity(10f);

        YAxis yl = mChart.getAxisLeft();
        yl.setTypeface(Typeface.DEFAULT);
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        // Both value axes start at zero, so bar lengths read from a zero baseline even when every
        // count is large.
        yl.setAxisMinimum(0f);

        YAxis yr = mChart.getAxisRight();
        yr.setTypeface(Typeface.DEFAULT);
        yr.setDrawAxisLine(true);
        yr.setDrawGridLines(false);
        yr.setAxisMinimum(0f);

        mChart.setFitBars(true);
        // The two-second grow animation starts here, before any data arrives; later setData calls
        // redraw without it.
        mChart.animateY(2000);

        // get the legend
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

        // Without a connection nothing is fetched at start. The chart stays empty until a tab is
        // selected, because checkIndex calls getData without this check.
        if(NetUtil.isNetworkConnected()){
            getData();
        }

    }

    private void getData() {
        // The progress dialog opened here is closed in both onSuccess and onFailed.
        showDia();
        String url="";

        if(mFlag==1){
            url="https://api.coach-service.example/coach/manage/count?accesstoken=";
        }else{
            url="https://api.coach-service.example/coach/user/take-num?accesstoken=";
        }


        // The token is read from preferences under the key "tooken", with the literal string
        // "null" as the default. The current period is appended as &type=.
        OkHttpManager.get(url+ SpUtils.getInstance(this).getString("tooken", "null")+"&type="+type,CLASSREPORT,new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // The raw body passes to onSuccess unchanged, and each branch there parses it with
                // its own bean class.
                return result;
            }

            @Override
            public void onSuccess(String result) {
                cancelDia();
                // The two reply shapes differ: mFlag 1 reads getName and a total from getNum, and
                // the other branch reads getProduct_name and a total from getSum.
                if(mFlag==1){
                    ManageChartListBean bean = ParseUtils.parseJson(result, ManageChartListBean.class);
                    if(bean!=null){
                        // The chart is shown only when code is 1 and the list is non-empty;
                        // otherwise the no-data image replaces it. In this branch a reply that
                        // cannot be parsed also shows a toast, but a code other than 1 does not.
                        if(bean.getCode()==1&&bean.getData()!=null&&bean.getData().getData().size()>0){
                            llData.setVisibility(View.VISIBLE);
                            ivNoData.setVisibility(View.GONE);
                            // Names go into an array indexed like the bars, while counts stay
                            // strings for setData to parse. For example, items {A,"3"} and {B,""}
                            // give courseData {A,B} and amountData ["3",""].
                            String[] courseData=new String[bean.getData().getData().size()];
                            List<String> amountData=new ArrayList<>();
                            for(int i=0;i<bean.getData().getData().size();i++){
                                ManageChartListBean.Data.DataBean dataBean = bean.getData().getData().get(i);
                                courseData[i]=dataBean.getName();
                                amountData.add(dataBean.getNum());
                            }
                            setData(courseData,amountData);
                            tvTotalNum.setText("总计："+bean.getData().getNum()+"节");
                        }else{
                            llData.setVisibility(View.GONE);
                            ivNoData.setVisibility(View.VISIBLE);
                        }
                    }else{
                        llData.setVisibility(View.GONE);
                        ivNoData.setVisibility(View.VISIBLE);
                        ToastUtils.showMessage("网络异常");
                    }
                }else{
                    ChartManageBean chartManageBean = ParseUtils.parseJson(result, ChartManageBean.class);
                    // Here a parse failure or a code other than 1 shows the "no data" toast, while
                    // an empty list only switches to the no-data image.
                    if(chartManageBean!=null&&chartManageBean.getCode()==1){
                        if(chartManageBean.getData()!=null&&chartManageBean.getData().getData().size()>0){
                            llData.setVisibility(View.VISIBLE);
                            ivNoData.setVisibility(View.GONE);
                            String[] courseData=new String[chartManageBean.getData().getData().size()];
                            List<String> amountData=new ArrayList<>();
                            for(int i=0;i<chartManageBean.getData().getData().size();i++){
                                ChartManageBean.Data.DataBean dataBean = chartManageBean.getData().getData().get(i);
                                courseData[i]=dataBean.getProduct_name();
                                amountData.add(dataBean.getNum());
                            }
                            setData(courseData,amountData);
                            tvTotalNum.setText("总计："+chartManageBean.getData().getSum()+"节");
                        }else{
                            llData.setVisibility(View.GONE);
                            ivNoData.setVisibility(View.VISIBLE);
                        }
                    }else{
                        llData.setVisibility(View.GONE);
                        ivNoData.setVisibility(View.VISIBLE);
                        ToastUtils.showMessage("暂无数据");
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg, String url) {
                // On failure only the dialog closes; the chart or no-data state from the previous
                // reply stays on screen.
                super.onFailed(code, msg, url);
                cancelDia();
            }
        });
    }

    @Override
    protected void initView() {

        // getData, showPP and both click handlers branch on this value.
        mFlag = UIUtils.getInt4Intent(this,"flag");

        ivToolbarMenu.setVisibility(View.VISIBLE);
        ivToolbarMenu.setImageResource(R.mipmap.top_right);
        ivToolbarBack.setVisibility(View.VISIBLE);
        setTitle("上课量统计");
        // The tab order fixes checkIndex's mapping: 0 day "d", 1 week "w", 2 month "m", 3 quarter
        // "s", 4 year "y".
        mTabLayout.addTab(mTabLayout.newTab().setText("日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("周"));
        mTabLayout.addTab(mTabLayout.newTab().setText("月"));
        mTabLayout.addTab(mTabLayout.newTab().setText("季度"));
        mTabLayout.addTab(mTabLayout.newTab().setText("年"));
        // The first addTab has already selected tab 0 before this listener is attached, so no
        // fetch fires for it; initLogic makes the first request.
        mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
        initPPView();
    }

    private TextView tvLookPerformance;
    private TextView tvSaleClassRankingList;
    private TextView tvCancel;

    private void initPPView() {
        // Inflated with no parent; the PopupWindow below sets the size instead, full width and
        // content height.
        View contentview = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_chart, null);
        // The content view must be focusable to receive the back key handled below.
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentview,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // onDismiss restores the window alpha that showPP dimmed, however the popup closes.
        popupWindow.setOnDismissListener(this);
        // A background drawable is set so that touches outside the popup dismiss it; color 0 keeps
        // that background transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back closes only the popup and returns true to consume the key, so the activity
                // stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        tvLookPerformance = (TextView) contentview.findViewById(R.id.tv_lookPerformance);
        tvSaleClassRankingList = (TextView) contentview.findViewById(R.id.tv_saleClassRankingList);
        tvCancel = (TextView) contentview.findViewById(R.id.tv_cancel);
        tvLookPerformance.setOnClickListener(this);
        tvSaleClassRankingList.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        popupWindow.setAnimationStyle(R.style.anim_bottomPop);
    }


    /**
     * The report link passes the period as a ready "&type=x" fragment, which ManageClassActivity
     * appends to its request URL as it is.
     */
    @OnClick({R.id.iv_toolbarMenu, R.id.tv_lookReport})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbarMenu:
                showPP();
                break;
            case R.id.tv_lookReport:
                if (mFlag == 1) {
                    Intent intent = new Intent(this, SellCountActivity.class);
                    intent.putExtra("type", "&type=" + type);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ManageStatementActivity.class);
                    intent.putExtra("type", "&type=" + type);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    /**
     * Position of the last tab chosen, passed as "po" to SellTopActivity. It stays 0 until a tab
     * is selected.
     */
    private int selectedTab;

    /**
     * A position outside 0 to 4 leaves type unchanged and fetches nothing.
     */
    private void checkIndex(int position) {
        selectedTab = position;
        switch (position) {
            case 0:
                type = "d";
                getData();
                break;
            case 1:
                type = "w";
                getData();
                break;
            case 2:

                type = "m";
                getData();
                break;
            case 3:

                type = "s";
                getData();
                break;
            case 4:

                type = "y";
                getData();
                break;
        }
    }

    private void showPP() {
        // The popup texts are set again on each show, because they depend on mFlag; the ranking
        // entry is hidden when mFlag is 1.
        if (mFlag == 1) {
            tvSaleClassRankingList.setVisibility(View.GONE);
            tvLookPerformance.setText("部门卖课报表");
        } else {
            tvSaleClassRankingList.setVisibility(View.VISIBLE);
            tvLookPerformance.setText("查看业绩");
        }
        // Dims the whole window to half opacity until onDismiss sets it back to 1.
        setBackgroundAlpha(0.5f);
        // mTabLayout serves only as the window anchor; Gravity.BOTTOM with offsets 0 places the
        // popup at the bottom of the screen.
        popupWindow.showAtLocation(mTabLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 做数据封装
     * @param courseData
     * @param amountData
     */
    private void setData(final String[] courseData,List<String> amountData) {


        /**
         * 自定义x轴数据
         */
        final MyXFormatter formatter = new MyXFormatter(courseData);
        XAxis xAxis = mChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // One x label per course.
        xAxis.setLabelCount(courseData.length);
        xAxis.setValueFormatter(formatter);


        /**关于x坐标轴的一些逻辑操作*/
        xAxis.setLabelCount(courseData.length);
        // Turns an x position back into a course index by dividing by the 10-unit bar spacing:
        // x=20 gives index 2. With 3 courses, any x of 30 or more gets no label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= courseData.length * 10)
                    return null;
                int position = (int) (value / 10);//根据原点坐标转换成集合值
                return courseData[position];
            }

        });

        /**条形图的宽度*/
        float barWidth = 9f;
        /**矩想之间的间距*/
        float spaceForBar = 10f;


        // Entry i sits at x = i*10 and bars are 9 wide, which leaves a 1-unit gap between
        // neighbors.
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        

        for (int i = 0; i < courseData.length; i++) {
            float val =0;

            // A null or empty count draws as a zero-length bar; any other string goes through
            // Float.parseFloat.
            if(!StringUtil.isNullOrEmpty(amountData.get(i))){
                val= Float.parseFloat(amountData.get(i));
            }

            yVals1.add(new BarEntry(i * spaceForBar, val, getResources().getDrawable(R.mipmap.ic_launcher)));
        }

        BarDataSet set1;

        // After the first load the chart already has one data set, so its values are replaced in
        // place and both the data and the chart are told to recompute ranges. Only the first call
        // builds the BarData with bar width 9 and the text settings.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setColor(Color.parseColor("#667ECD"));
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, "上课节数");
            set1.setDrawIcons(false);
            set1.setColor(Color.parseColor("#667ECD"));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(Typeface.DEFAULT);
            data.setBarWidth(barWidth);
            mChart.setData(data);
            mChart.notifyDataSetChanged();
        }

        // Redraws with the new entries and labels.
        mChart.invalidate();


    }


    @Override
    public void onDismiss() {
        // Runs for every way the popup closes: back key, outside touch or any menu item.
        setBackgroundAlpha(1f);
    }

    /**
     * The alpha applies to the whole activity window, not only to the content behind the popup.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_lookPerformance:

                // Each item closes the popup before it acts, so onDismiss restores full opacity
                // before the next screen opens.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }

                if (mFlag == 1) {
                    Intent intent3 = new Intent(this, SellClassActivity.class);
                    intent3.putExtra("type", "&type=" + type);
                    startActivity(intent3);
                } else {
                    //查看自己业绩
                    Intent intent1 = new Intent(this, ManageClassActivity.class);
                    intent1.putExtra("type", "&type=" + type);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_saleClassRankingList:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(this, SellTopActivity.class);
                // SellTopActivity gets the tab index, not the "&type=" fragment the other screens
                // receive.
                intent.putExtra("po", selectedTab);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running under the CLASSREPORT tag from getData.
        OkHttpManager.cancel(CLASSREPORT);
    }

}

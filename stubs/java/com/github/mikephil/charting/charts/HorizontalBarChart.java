// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting.charts.HorizontalBarChart), written
// from the app's calls: a plain view that keeps the BarData it is given (getData() hands it back)
// and draws it as horizontal bars: categories (x, labelled through the XAxis formatter) down the
// left side, values (y) to the right, value texts at the bar ends and a one-line legend below.
// Settings without a drawing counterpart here are only stored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarChart extends View {

    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    /**
     * Only stored: MPAndroidChart draws a shadow bar behind each bar when this is set, but onDraw
     * here never reads it.
     */
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleCount = 100;
    /**
     * Only stored: this view handles no touch, whereas MPAndroidChart's chart zooms by gesture,
     * and with this set a pinch scales both axes together.
     */
    private boolean mPinchZoom;
    /**
     * Only stored: MPAndroidChart fills a grid background behind the bars when this is true, but
     * nothing is drawn for it here.
     */
    private boolean mDrawGridBackground;
    /**
     * Only stored: onDraw always widens the x range by half a bar width on each side (lowX,
     * highX), which MPAndroidChart does only when fit bars is on.
     */
    private boolean mFitBars;
    private int mAnimationDurationY;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.DKGRAY);
        mLinePaint.setColor(Color.GRAY);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** value texts are drawn only while the chart has fewer entries than this */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** no animation here: the bars are drawn at once */
    public void animateY(int durationMillis) {
        mAnimationDurationY = durationMillis;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private String label(float x) {
        if (mXAxis.getValueFormatter() != null) {
            return mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
        }
        return value(x);
    }

    private static String value(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setTypeface(mData.getValueTypeface());

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        float yMin = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : 0f;
        float labelWidth = 0f;
        int entryCount = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMax = Math.max(yMax, e.getY());
                yMin = Math.min(yMin, e.getY());
                String label = label(e.getX());
                if (label != null) {
                    labelWidth = Math.max(labelWidth, mTextPaint.measureText(label));
                }
                entryCount++;
            }
        }
        if (entryCount == 0) {
            return;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float half = mData.getBarWidth() / 2f;
        float lowX = xMin - half, highX = xMax + half;

        float textHeight = mTextPaint.getTextSize();
        float legendHeight = mLegend.isEnabled() ? Math.max(dp(mLegend.getFormSize()), textHeight) + dp(8) : 0f;
        float left = getPaddingLeft() + labelWidth + dp(8);
        float top = getPaddingTop() + dp(4);
        float right = getWidth() - getPaddingRight() - (mDrawValueAboveBar ? textHeight * 3 : dp(4));
        float bottom = getHeight() - getPaddingBottom() - legendHeight;
        if (right <= left || bottom <= top) {
            return;
        }
        float xScale = (bottom - top) / (highX - lowX);
        float yScale = (right - left) / (yMax - yMin);
        boolean drawValues = entryCount < mMaxVisibleCount;

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            mBarPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // x grows upwards, as on a horizontal bar chart's left axis
                float barTop = bottom - (e.getX() + half - lowX) * xScale;
                float barBottom = bottom - (e.getX() - half - lowX) * xScale;
                float barEnd = left + (e.getY() - yMin) * yScale;
                canvas.drawRect(left, barTop, barEnd, barBottom, mBarPaint);
                float centerY = (barTop + barBottom) / 2f + textHeight / 3f;
                String label = label(e.getX());
                if (label != null) {
                    canvas.drawText(label, left - dp(4) - mTextPaint.measureText(label), centerY, mTextPaint);
                }
                if (drawValues) {
                    String text = value(e.getY());
                    float textX = mDrawValueAboveBar ? barEnd + dp(4) : barEnd - dp(4) - mTextPaint.measureText(text);
                    canvas.drawText(text, textX, centerY, mTextPaint);
                }
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, mLinePaint);
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, mLinePaint);
        }
        if (mLegend.isEnabled()) {
            float x = getPaddingLeft();
            float form = dp(mLegend.getFormSize());
            float baseline = getHeight() - getPaddingBottom() - dp(4);
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                mBarPaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - form, x + form, baseline, mBarPaint);
                x += form + dp(4);
                if (set.getLabel() != null) {
                    canvas.drawText(set.getLabel(), x, baseline, mTextPaint);
                    x += mTextPaint.measureText(set.getLabel());
                }
                x += dp(mLegend.getXEntrySpace());
            }
        }
    }
}

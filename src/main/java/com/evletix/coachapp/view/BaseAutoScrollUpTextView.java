/*
 * Rotates a list of items through a TextSwitcher one line at a time: setData copies the items and
 * shows the first without animation, start() schedules a main-thread runnable that advances the
 * index and re-posts itself every mTimer milliseconds, and stop() or a list of one item or fewer
 * ends the loop. Subclasses only turn an item into text, and a click reports the index currently
 * shown.
 */
package com.evletix.coachapp.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行向上滚动的文字：一条时静止显示，多条时按定时器依次向上滚动
 */
public abstract class BaseAutoScrollUpTextView<T> extends TextSwitcher
        implements ViewSwitcher.ViewFactory, View.OnClickListener {

    public interface OnMyItemClickListener {
        void onMyItemClick(int position);
    }

    private static final long ANIM_DURATION = 400;

    private final List<T> mData = new ArrayList<>();
    private int mIndex = 0;
    private long mTimer = 3000;
    private float mTextSize = 14;
    private boolean mRunning = false;
    private OnMyItemClickListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each tick advances with wrap-around, e.g. index 2 of three items becomes 0, and setText
     * plays the slide animations; the interval is read at each re-post, so setTimer takes effect
     * from the next tick.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing mRunning here lets the loop end by itself when setData has shrunk the list
            // to one item or fewer while scrolling.
            if (!mRunning || mData.size() <= 1) {
                mRunning = false;
                return;
            }
            mIndex = (mIndex + 1) % mData.size();
            setText(getTextContent(mData.get(mIndex)));
            mHandler.postDelayed(this, mTimer);
        }
    };

    public BaseAutoScrollUpTextView(Context context) {
        this(context, null);
    }

    public BaseAutoScrollUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory calls makeView for the switcher's children, and the field defaults such as
        // the 14sp text size are already set by then.
        setFactory(this);
        // The incoming line starts one own height below and slides up into place while the
        // outgoing one slides up by its own height, both over 400 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
        setOnClickListener(this);
    }

    /**
     * 每一条要显示的文字
     */
    protected abstract String getTextContent(T item);

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(mTextSize);
        return tv;
    }

    /**
     * 设置数据（复制一份），从第一条开始显示
     */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mIndex = 0;
        setCurrentText(mData.isEmpty() ? "" : getTextContent(mData.get(0)));
    }

    /**
     * 字体大小，单位 sp
     */
    public void setTextSize(float size) {
        mTextSize = size;
        // makeView only runs when the factory is set, so existing children are resized here as
        // well.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(size);
            }
        }
    }

    /**
     * 两次滚动之间的时间，毫秒
     */
    public void setTimer(long timer) {
        mTimer = timer;
    }

    /**
     * 开始滚动（多于一条时才滚动）
     */
    public void start() {
        // Removing any pending tick first keeps repeated start() calls from running two loops at
        // once.
        mHandler.removeCallbacks(mScrollRunnable);
        mRunning = mData.size() > 1;
        if (mRunning) {
            mHandler.postDelayed(mScrollRunnable, mTimer);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    public void setMyOnItemClickListener(OnMyItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The bound check skips the callback when the list is empty.
        if (mListener != null && mIndex < mData.size()) {
            mListener.onMyItemClick(mIndex);
        }
    }
}

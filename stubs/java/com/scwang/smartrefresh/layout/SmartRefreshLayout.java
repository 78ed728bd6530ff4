// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout.SmartRefreshLayout), written from
// the app's calls: a vertical layout around one content view. Dragging the content down while it is
// at its top fires onRefresh; dragging it up while it is at its bottom fires onLoadmore (unless
// setLoadmoreFinished(true)). autoRefresh() starts a refresh at once. The header made by the
// default creater is shown while refreshing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * This is built on a vertical LinearLayout, so a shown header takes room above the content; the
 * library extends ViewGroup and slides its header in with the drag.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;

    private View mHeaderView;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mLoadmoreFinished;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    /** 1: pulling down (refresh), -1: pulling up (load more), 0: not dragging */
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        if (sHeaderCreater != null) {
            mHeaderView = sHeaderCreater.createRefreshHeader(context, this).getView();
            mHeaderView.setVisibility(GONE);
            addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
    }

    /**
     * onRefresh runs inside this call, before it returns, just after the header is made visible;
     * the library animates the header open and fires onRefresh afterwards.
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        mLoading = false;
        mRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * The header is hidden at once here; the library animates it closed.
     */
    @Override
    public void finishRefresh() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadmore() {
        mLoading = false;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * No footer view exists here, so nothing is shown while loading more; the library shows its
     * footer during load more.
     */
    private void startLoadmore() {
        mLoading = true;
        mLoadmoreListener.onLoadmore(this);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getContentView();
        return !mRefreshing && !mLoading && content != null && !canScroll(content, -1);
    }

    private boolean canPullUp() {
        View content = getContentView();
        return !mRefreshing && !mLoading && !mLoadmoreFinished && mLoadmoreListener != null
                && content != null && !canScroll(content, 1);
    }

    /** the view, or a shown view inside it (a list inside a wrapper), can still scroll that way */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** starts a drag when the finger has moved past the slop in a direction the content allows */
    private boolean startDrag(float y) {
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            mDragDirection = 1;
        } else if (dy < 0 && canPullUp()) {
            mDragDirection = -1;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    return startDrag(ev.getY());
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && !startDrag(ev.getY())) {
                    return true;
                }
                if (content != null) {
                    float offset = (ev.getY() - mDownY) / 2;
                    content.setTranslationY(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                float offset = Math.abs(ev.getY() - mDownY) / 2;
                boolean fire = ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mTriggerDistance
                        && Math.signum(ev.getY() - mDownY) == mDragDirection;
                int direction = mDragDirection;
                mDragDirection = 0;
                if (fire && direction > 0) {
                    autoRefresh();
                } else if (fire && direction < 0) {
                    startLoadmore();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

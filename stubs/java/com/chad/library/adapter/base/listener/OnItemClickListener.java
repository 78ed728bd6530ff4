// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener.OnItemClickListener),
// written from the app's calls: added with RecyclerView.addOnItemTouchListener, it turns a tap on a row
// into onSimpleItemClick(adapter, rowView, position). Taps on views registered with
// BaseViewHolder.addOnClickListener are left to those views.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private float mDownX;
    private float mDownY;
    private boolean mTap;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) {
                    mTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTap) {
                    mTap = false;
                    onTap(rv, e);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTap = false;
                break;
        }
        return false;
    }

    private void onTap(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        int position = rv.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        if (holder instanceof BaseViewHolder && onChildClickView((BaseViewHolder) holder, e)) {
            return;
        }
        // Unlike the library, which also marks the tapped row as pressed, this stub gives no
        // pressed feedback and calls straight through.
        onSimpleItemClick((BaseQuickAdapter) rv.getAdapter(), child, position);
    }

    private boolean onChildClickView(BaseViewHolder holder, MotionEvent e) {
        int[] location = new int[2];
        for (Integer id : holder.getChildClickViewIds()) {
            View view = holder.getView(id);
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            if (e.getRawX() >= location[0] && e.getRawX() < location[0] + view.getWidth()
                    && e.getRawY() >= location[1] && e.getRawY() < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

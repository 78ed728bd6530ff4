/*
 * Reserves and paints a grey header strip above each RecyclerView row that starts a group, where a
 * group is a run of consecutive rows whose SmartDecCallBack content strings are equal.
 * getItemOffsets pushes such rows down by the header height, and onDraw fills that gap with the
 * background and the row's content text. Both use the same group test, so the callback must give
 * the same content for a position during layout and during drawing.
 */
package com.evletix.coachapp.view.smartrecyclerdec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * 分组标题：每组第一项（内容与上一项不同）上方留出一条标题栏，画出 SmartDecCallBack 给的内容。
 * 内容为空的项没有标题。
 */
public class SmartItemDecoration extends RecyclerView.ItemDecoration {

    private final SmartDecCallBack mCallBack;
    private final int mHeaderHeight;
    private final int mTextLeft;
    private final Paint mBgPaint;
    private final Paint mTextPaint;

    public SmartItemDecoration(Context context, SmartDecCallBack callBack) {
        mCallBack = callBack;
        // Sizes are converted from dp and sp once, here, using the display metrics, so at density
        // 3 the 30 dp header is 90 px.
        mHeaderHeight = dp(context, 30);
        mTextLeft = dp(context, 15);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 该位置是否为一组的第一项（需要标题）
     */
    private boolean isGroupFirst(int pos) {
        String content = mCallBack.getContent(pos);
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // Only the previous position is compared, so contents A, A, B, A give headers at 0, 2 and
        // 3: groups are runs, not unique values. A non-empty content after a null or empty one
        // also starts a group, because equals fails against it.
        return pos == 0 || !content.equals(mCallBack.getContent(pos - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // NO_POSITION is checked first, so the callback is never asked for position -1 or its
        // predecessor.
        if (pos != RecyclerView.NO_POSITION && isGroupFirst(pos)) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !isGroupFirst(pos)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip ends where the child's top margin begins, in the space getItemOffsets
            // added, so it covers exactly mHeaderHeight pixels.
            int bottom = child.getTop() - lp.topMargin;
            int top = bottom - mHeaderHeight;
            c.drawRect(left, top, right, bottom, mBgPaint);
            // Centres the text vertically. fm.top is negative and fm.bottom positive, so with a 90
            // px header, top -30 and bottom 8, the baseline is top + (90 - 8 + 30) / 2 = top + 56.
            float baseline = top + (mHeaderHeight - fm.bottom - fm.top) / 2f;
            c.drawText(mCallBack.getContent(pos), left + mTextLeft, baseline, mTextPaint);
        }
    }
}

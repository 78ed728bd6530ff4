/*
 * Lists month appointment items with their name, start time and end time. A click on a row's
 * rl_item_month view goes to an optional OnItemClickLitener. The listener is checked when a row is
 * bound, so a row bound before setOnItemClickLitener is called reports no clicks until it is bound
 * again.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.YuyueMonthBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YuyueMonthAdapter extends BaseQuickAdapter<YuyueMonthBean.YuyueMOnthData, BaseViewHolder> {
    private OnItemClickLitener mOnItemClickLitener =null;

    public YuyueMonthAdapter(Context context, @Nullable List<YuyueMonthBean.YuyueMOnthData> data) {
        super(R.layout.item_yuyue_month, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, YuyueMonthBean.YuyueMOnthData item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_start_time, item.getStart());
        helper.setText(R.id.tv_end_time, item.getEnd());
        final View view = helper.getView(R.id.rl_item_month);
        if (mOnItemClickLitener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it reflects any later inserts or removals that moved the row.
                    int pos = helper.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(view, pos);
                }
            });
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 定义接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}

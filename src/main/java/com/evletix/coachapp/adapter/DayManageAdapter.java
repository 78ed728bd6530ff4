/*
 * Shows each day-detail entry as a name and a class count with the 节 suffix, so a sum of 3 gives
 * "3节". Taps on rl_item are forwarded to an OnItemClickLitener that the caller sets, together with
 * the row's layout position.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ManageYuYueDetailDayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DayManageAdapter extends BaseQuickAdapter<ManageYuYueDetailDayBean.YuyueDatailDayData, BaseViewHolder> {

    private OnItemClickLitener mOnItemClickLitener=null;//初始化
    public DayManageAdapter(Context context, @Nullable List<ManageYuYueDetailDayBean.YuyueDatailDayData> data) {
        super(R.layout.item_yuyue_manage_month, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ManageYuYueDetailDayBean.YuyueDatailDayData item) {
        helper.setText(R.id.tv_coach_name, item.getName());
        helper.setText(R.id.tv_class_count, item.getSum() + "节");
        final View view = helper.getView(R.id.rl_item);
        // The listener is checked when the row is bound, so it must be set before binding; rows
        // bound earlier get no click handler until they are bound again, for example after
        // notifyDataSetChanged.
        if (mOnItemClickLitener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays correct after items move.
                    int pos = helper.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(view, pos);
                }
            });
        }
    }


    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

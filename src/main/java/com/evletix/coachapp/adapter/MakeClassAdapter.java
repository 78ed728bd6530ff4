/*
 * Lists month-detail entries as a name plus a class count with the 节 suffix, so a sum of 2 shows
 * as "2节". Clicks on rl_item are passed to an OnItemClickLitener supplied through
 * setOnItemClickLitener, along with the clicked row's layout position.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ManageYuYueDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MakeClassAdapter extends BaseQuickAdapter<ManageYuYueDetailBean.YuyueDatailData, BaseViewHolder> {

    private OnItemClickLitener mOnItemClickLitener=null;//初始化
    public MakeClassAdapter(Context context, @Nullable List<ManageYuYueDetailBean.YuyueDatailData> data) {
        super(R.layout.item_yuyue_manage_month, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ManageYuYueDetailBean.YuyueDatailData item) {
        helper.setText(R.id.tv_coach_name, item.getName());
        helper.setText(R.id.tv_class_count, item.getSum() + "节");
        final View view = helper.getView(R.id.rl_item);
        // The null check runs at bind time, so the listener has to be set before rows are bound;
        // rows already on screen only gain it once they are rebound.
        if (mOnItemClickLitener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is taken at click time, so it reflects where the row is
                    // now rather than where it was when bound.
                    int pos = helper.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(view, pos);
                }
            });
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}

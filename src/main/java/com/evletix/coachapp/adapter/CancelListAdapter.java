/*
 * Fills item_cancel_list rows from CancelListBean.DataBean with the coach name behind a "教练："
 * prefix, the course name and the time; it adds no click handling of its own, so any item taps
 * come only from the base adapter's listeners.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.CancelListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CancelListAdapter extends BaseQuickAdapter<CancelListBean.DataBean, BaseViewHolder> {
    public CancelListAdapter(@Nullable List<CancelListBean.DataBean> data) {
        super(R.layout.item_cancel_list, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, CancelListBean.DataBean item) {

        helper.setText(R.id.tv_name, "教练：" + item.coach_name);
        helper.setText(R.id.tv_type, item.getCourse_name());
        helper.setText(R.id.tv_time, item.getTime());

    }
}

/*
 * Binds each YuyueMonthDetailBean.DataBean into an item_yuyue_month_detail row, putting fixed
 * labels in front of the course name and the start time.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.YuyueMonthDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YuYueMonthDetailAdapter extends BaseQuickAdapter<YuyueMonthDetailBean.DataBean, BaseViewHolder> {
    public YuYueMonthDetailAdapter(@Nullable List<YuyueMonthDetailBean.DataBean> data) {
        super(R.layout.item_yuyue_month_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YuyueMonthDetailBean.DataBean item) {

        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_course_name, "课程:   " + item.getCourse_name());
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_time_bottom, "时间:   " + item.getStart());
        // Concatenating an empty string makes the argument a String, so the String overload of
        // setText is chosen whatever type getMember_id returns.
        helper.setText(R.id.tv_id, item.getMember_id() + "");

    }
}

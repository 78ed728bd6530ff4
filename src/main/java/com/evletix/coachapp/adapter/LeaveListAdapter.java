/*
 * Fills item_cancel_list rows from LeaveListBean.DataBean, and state decides the kind of row.
 * State -1 marks a product row; any other state gives a leave row whose type label comes from
 * leave_property.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.LeaveListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LeaveListAdapter extends BaseQuickAdapter<LeaveListBean.DataBean, BaseViewHolder> {

    public LeaveListAdapter(@Nullable List<LeaveListBean.DataBean> data) {
        super(R.layout.item_cancel_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveListBean.DataBean item) {
        if (item.state != -1) {
            // For leave rows, property 2 is normal leave, 1 is special, 3 is student leave and
            // anything else is unknown; every branch shows leave_length as the day count.
            if (item.getLeave_property() == 2) {
                helper.setText(R.id.tv_type, "正常请假");
                helper.setText(R.id.tv_name, "请假天数：" + item.leave_length);

            } else if (item.getLeave_property() == 1) {
                helper.setText(R.id.tv_type, "特殊请假");
                helper.setText(R.id.tv_name, "请假天数：" +item.leave_length);

            } else if (item.getLeave_property() == 3){
                helper.setText(R.id.tv_type, "学生请假");
                helper.setText(R.id.tv_name, "请假天数：" +item.leave_length);

            } else {
                helper.setText(R.id.tv_type, "未知");
                helper.setText(R.id.tv_name, "请假天数：" +item.leave_length);
            }
        } else {
            // Product rows show product_name and the remaining sections, so an overage_section of
            // 4 gives "剩余4节".
            helper.setText(R.id.tv_type, item.product_name);
            helper.setText(R.id.tv_name, "剩余"+item.overage_section+"节");
        }
    }
}

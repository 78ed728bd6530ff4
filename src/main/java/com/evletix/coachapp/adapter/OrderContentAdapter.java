/*
 * Binds HomeListBean.DataItem entries to item_order_content_list rows. Each row shows an unread
 * marker, name, card number and time, a second time line, and a content line that shows either the
 * course or the leave type.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.HomeListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderContentAdapter extends BaseQuickAdapter<HomeListBean.DataItem, BaseViewHolder> {

    public OrderContentAdapter(@Nullable List<HomeListBean.DataItem> data) {
        super(R.layout.item_order_content_list, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListBean.DataItem item) {

        // view_state is visible unless is_read equals 1, so 0 or any other value shows it.
        helper.setVisible(R.id.view_state, item.getIs_read() == 1 ? false : true);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_id, item.getCard_number());
        helper.setText(R.id.tv_time, item.getTime());
        // Items without a start time fall back to leave_end_time under the same "时间：" label.
        if (TextUtils.isEmpty(item.getStart())) {
            helper.setText(R.id.tv_time_bottom, "时间：" + item.leave_end_time);  //结束时间
        } else {
            helper.setText(R.id.tv_time_bottom, "时间：" + item.getStart());
        }
        // A non-empty course name wins and shows as "课程：" plus the name; the leave type is then
        // not shown.
        if (TextUtils.isEmpty(item.getCourse_name())) {
            // With no course name, the leave type is shown: 1 is ordinary, 2 is special, else unknown.
            if (item.leave_property == 1) {
                helper.setText(R.id.tv_content, "请假类型：普通请假");
            } else if (item.leave_property == 2) {
                helper.setText(R.id.tv_content, "请假类型：特殊请假");
            } else {
                helper.setText(R.id.tv_content, "请假类型：未知");
            }
        } else {
            helper.setText(R.id.tv_content, "课程：" + item.getCourse_name());
        }
    }
}

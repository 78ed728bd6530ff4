/*
 * Shows a name and up to seven weekly counts in each item_weekmanage row, read from the nested
 * WeekBean list of a WeekManageBean.DataBeanX. The list is positional: index 0 goes to tv_week_0,
 * and so on up to index 6, which goes to tv_week_6.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.WeekManageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeekManageAdapter extends BaseQuickAdapter<WeekManageBean.DataBeanX, BaseViewHolder> {
    public WeekManageAdapter(@Nullable List<WeekManageBean.DataBeanX> data) {
        super(R.layout.item_weekmanage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekManageBean.DataBeanX item) {
        helper.setText(R.id.tv_name, item.getName());

        List<WeekManageBean.DataBeanX.WeekBean> weekBeans = item.getData();

        // A null list sets no week text at all, and entries past the seventh are never shown.
        if (weekBeans != null) {
            // Every get() sits behind its own size check. A list of 3 entries fills tv_week_0 to
            // tv_week_2 and gives the remaining four views no new value.
            if (weekBeans.size() > 0) {
                helper.setText(R.id.tv_week_0, weekBeans.get(0).getCount());
            }
            if (weekBeans.size() > 1) {
                helper.setText(R.id.tv_week_1, weekBeans.get(1).getCount());
            }
            if (weekBeans.size() > 2) {
                helper.setText(R.id.tv_week_2, weekBeans.get(2).getCount());
            }
            if (weekBeans.size() > 3) {
                helper.setText(R.id.tv_week_3, weekBeans.get(3).getCount());
            }
            if (weekBeans.size() > 4) {
                helper.setText(R.id.tv_week_4, weekBeans.get(4).getCount());
            }
            if (weekBeans.size() > 5) {
                helper.setText(R.id.tv_week_5, weekBeans.get(5).getCount());
            }
            if (weekBeans.size() > 6) {
                helper.setText(R.id.tv_week_6, weekBeans.get(6).getCount());
            }
        }
    }

}

/*
 * Shows one SellTopBean.DataBean per item_sell_top row. Its name, member count, course count and
 * total money each go to their own text view, and all four are set on every bind, so a recycled
 * row never keeps these values from an earlier item.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.SellTopBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SellToptAdapter extends BaseQuickAdapter<SellTopBean.DataBean, BaseViewHolder> {
    public SellToptAdapter(@Nullable List<SellTopBean.DataBean> data) {
        super(R.layout.item_sell_top, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellTopBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_count, item.getMember_number());
        helper.setText(R.id.tv_class_count, item.getCourse_number());
        helper.setText(R.id.tv_money_all, item.getTotal_money());
    }
}

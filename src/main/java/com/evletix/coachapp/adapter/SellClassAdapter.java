/*
 * Copies six getters of SellClassBean.DataBean straight into the text views of an
 * item_manage_class row, with one setText each and no null handling.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.SellClassBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SellClassAdapter extends BaseQuickAdapter<SellClassBean.DataBean, BaseViewHolder> {
    public SellClassAdapter(@Nullable List<SellClassBean.DataBean> data) {
        super(R.layout.item_manage_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellClassBean.DataBean item) {
        helper.setText(R.id.tv_name,item.getCoach_name());
        helper.setText(R.id.tv_class,item.getStatus());
        helper.setText(R.id.tv_count,item.getProduct_name());
        // String.valueOf turns the course amount into a String first, so the String overload of
        // setText is chosen whatever type the getter returns.
        helper.setText(R.id.tv_money,String.valueOf(item.getCourse_amount()));
        helper.setText(R.id.tv_state,item.getName());
        helper.setText(R.id.tv_money_all,item.getMoney_amount());


    }
}

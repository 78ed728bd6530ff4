/*
 * Fills item_manage_class rows from ManangeClassBean.Data.DataBean with member name, product name,
 * course amount, unit price and total money, passing each value to the view unchanged.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ManangeClassBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ManageClassAdapter extends BaseQuickAdapter<ManangeClassBean.Data.DataBean, BaseViewHolder> {
    public ManageClassAdapter(@Nullable List<ManangeClassBean.Data.DataBean> data) {
        super(R.layout.item_manage_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManangeClassBean.Data.DataBean item) {

        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_class, item.getProduct_name());
        helper.setText(R.id.tv_count, item.getCourse_amount());
        helper.setText(R.id.tv_money, item.getUnit_price());
        // The state column is fixed text, "成交", for every row; no field of the item decides it.
        helper.setText(R.id.tv_state, "成交");
        helper.setText(R.id.tv_money_all, item.getMoney_amount());
    }
}

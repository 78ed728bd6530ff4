/*
 * Fills item_manage_statement rows from ClassCountBean.Data.DataBean, one per person, with name,
 * mobile, token count and total money. Each value goes straight from the item to its view, with no
 * formatting and no empty checks.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ClassCountBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ManageStatementAdapter extends BaseQuickAdapter<ClassCountBean.Data.DataBean, BaseViewHolder> {
    public ManageStatementAdapter(@Nullable List<ClassCountBean.Data.DataBean> data) {
        super(R.layout.item_manage_statement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassCountBean.Data.DataBean item) {

        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_phone, item.getMobile());
        helper.setText(R.id.tv_count, item.getToken_num());
        helper.setText(R.id.tv_money, item.getTotal_money());
    }
}

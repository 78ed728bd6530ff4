/*
 * Binds each SellCountBean.DataBean into an item_sell_count row by copying four getters into four
 * text views. The view-to-getter pairing is fixed here; for example, tv_phone receives getName and
 * tv_money receives getNum.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.SellCountBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SellCountAdapter extends BaseQuickAdapter<SellCountBean.DataBean, BaseViewHolder> {
    public SellCountAdapter(@Nullable List<SellCountBean.DataBean> data) {
        super(R.layout.item_sell_count, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellCountBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getCoach_name());
        helper.setText(R.id.tv_phone, item.getName());
        helper.setText(R.id.tv_count, item.getMobile());
        helper.setText(R.id.tv_money, item.getNum());
    }
}

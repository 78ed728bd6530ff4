/*
 * Binds HyBean.DataBean members to the same item_allot_manage row layout, for choosing the
 * students to allot. The rounded Glide picture and the check state work as in AllManageAdapter,
 * while the text fields show name, age, mobile and sex with fallbacks for an empty name or age.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.HyBean;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 分配学生
 */
public class AllotManageAdapter extends BaseQuickAdapter<HyBean.DataBean, BaseViewHolder> {
    public AllotManageAdapter(@Nullable List<HyBean.DataBean> data) {
        super(R.layout.item_allot_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HyBean.DataBean data) {
        Glide.with(mContext).load(data.getPic())
                .bitmapTransform(new CenterInsideTransformation(mContext), new GlideRoundTransform(mContext, UIUtils.px2dip(mContext, 8)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder).into((ImageView) helper.getView(R.id.iv_head));
        // State 1 shows iv_check and state 0 shows tv_check; any other state value hides both.
        helper.setVisible(R.id.iv_check, data.state == 1);
        helper.setVisible(R.id.tv_check, data.state == 0);
        // An empty name falls back to "未知" and an empty age to "年龄：暂无"; otherwise the age is
        // prefixed, so "25" shows as "年龄：25".
        helper.setText(R.id.tv_name, TextUtils.isEmpty(data.getName()) ? "未知" : data.getName());
        helper.setText(R.id.tv_age, TextUtils.isEmpty(data.getAge()) ? "年龄：暂无" : "年龄：" + data.getAge());
        helper.setText(R.id.tv_phone, "手机号：" + data.getMobile());
        helper.setText(R.id.tv_sex, data.getSex());
        // Taps on rl_select reach the owning screen through the base adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.rl_select);
    }
}

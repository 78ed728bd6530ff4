/*
 * Fills item_allot_manage rows with member data from HyBean.DataBean: a rounded head picture
 * loaded by Glide, plus name, age, phone and sex texts. It also registers rl_select as a clickable
 * child so that a selection can be handled outside the adapter.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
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

public class SearchMemberAdapter extends BaseQuickAdapter<HyBean.DataBean, BaseViewHolder> {
    public SearchMemberAdapter(Context context, @Nullable List<HyBean.DataBean> data) {
        super(R.layout.item_allot_manage, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HyBean.DataBean data) {

        Glide.with(mContext)
                .load(data.getPic())
                .bitmapTransform(new CenterInsideTransformation(mContext),
                        new GlideRoundTransform(mContext, UIUtils.px2dip(mContext, 8.0F)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(((ImageView) helper.getView(R.id.iv_head)));

        // Null or empty names and ages fall back to fixed texts. The phone is concatenated without
        // a check, so a null mobile shows as the word null.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(data.getName()) ? "未知" : data.getName());
        helper.setText(R.id.tv_age, TextUtils.isEmpty(data.getAge()) ? "年龄：暂无" : "年龄：" + data.getAge());
        helper.setText(R.id.tv_phone, "手机号：" + data.getMobile());
        helper.setText(R.id.tv_sex, data.getSex());

        // A click on rl_select reaches BaseQuickAdapter's item child click callback, not a
        // listener set in this class.
        helper.addOnClickListener(R.id.rl_select);
    }
}

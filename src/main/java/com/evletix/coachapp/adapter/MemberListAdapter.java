/*
 * Binds MemberDetailBean.DataBean members to item_memberlist rows, showing a rounded head picture
 * loaded with Glide plus name, sex, age and mobile text.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.MemberDetailBean;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter<MemberDetailBean.DataBean, BaseViewHolder> {

    public MemberListAdapter(Context context, @Nullable List<MemberDetailBean.DataBean> data) {
        super(R.layout.item_memberlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberDetailBean.DataBean item) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        // Glide is bound to MyApplication's context rather than the adapter's, so the request
        // follows the application lifecycle instead of the hosting screen's, while the
        // transformations still use mContext.
        Glide.with(MyApplication.getContext()).load(item.getPic())
                .bitmapTransform(new CenterInsideTransformation(mContext),
                        new GlideRoundTransform(mContext, UIUtils.px2dip(mContext, 8)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder).into(ivHead);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_sex, item.getSex());
        // An empty age shows "年龄：暂无", otherwise "年龄：" plus the age; the mobile line uses an ASCII
        // colon after its label.
        helper.setText(R.id.tv_age, TextUtils.isEmpty(item.getAge()) ? "年龄：暂无" : "年龄：" + item.getAge());
        helper.setText(R.id.tv_phone, "手机号:"+item.getMobile());
    }
}

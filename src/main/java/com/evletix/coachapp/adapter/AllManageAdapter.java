/*
 * Binds each ManageListBean.DataBean to an item_allot_manage row. Glide loads the picture, the
 * item's state decides whether a check mark or a check label shows, and name, age and work years
 * are written as text. Taps on rl_select are registered as child clicks, so the owning screen
 * handles selection through the base adapter's child-click listener rather than here.
 */
package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ManageListBean;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AllManageAdapter extends BaseQuickAdapter<ManageListBean.DataBean, BaseViewHolder> {
    public AllManageAdapter(@Nullable List<ManageListBean.DataBean> data) {
        super(R.layout.item_allot_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageListBean.DataBean data) {
        // The picture is scaled center-inside, then given rounded corners whose radius comes from
        // UIUtils.px2dip applied to 8; the placeholder image shows while loading and on failure.
        Glide.with(mContext).load(data.getPic())
                .bitmapTransform(new CenterInsideTransformation(mContext), new GlideRoundTransform(mContext, UIUtils.px2dip(mContext, 8)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder).into((ImageView) helper.getView(R.id.iv_head));
        // State 1 shows iv_check and state 0 shows tv_check; any other value hides both.
        helper.setVisible(R.id.iv_check, data.state == 1);
        helper.setVisible(R.id.tv_check, data.state == 0);
        helper.setText(R.id.tv_name, data.getName());
        // An empty age gives "年龄：暂无", otherwise the age gets the 年 suffix, so "30" shows as "30年".
        helper.setText(R.id.tv_age,  TextUtils.isEmpty(data.getAge()) ? "年龄：暂无" : data.getAge() + "年");
        // tv_phone holds work years here, not a phone number, so a work_time of "5" shows as
        // "从业5年".
        helper.setText(R.id.tv_phone, TextUtils.isEmpty(data.getWork_time())?"从业年限：暂无":"从业" + data.getWork_time() + "年");
        helper.addOnClickListener(R.id.rl_select);
    }
}

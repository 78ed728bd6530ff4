/*
 * Binds search results into item_search_list rows through BaseQuickAdapter, which calls convert
 * once for each item it shows. Each row gets a state label chosen from the item's status code, a
 * rounded thumbnail that Glide loads in the background, and several text fields taken from the
 * SearchBean.DataBean getters and public fields.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.SearchBean;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean.DataBean, BaseViewHolder> {


    public SearchAdapter(Context context, @Nullable List<SearchBean.DataBean> data) {
        super(R.layout.item_search_list, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.DataBean item) {
        // Codes 5, 6 and 7 share one label, and a code outside 1 to 7 matches no case and sets no
        // text.
        switch (item.getStatus()) {
            case 1:
                helper.setText(R.id.tv_state, R.string.adapter_class_no);
                break;
            case 2:
                helper.setText(R.id.tv_state, R.string.adapter_class_cancel);
                break;
            case 3:
                helper.setText(R.id.tv_state, R.string.adapter_class_ing);
                break;
            case 4:
                helper.setText(R.id.tv_state, R.string.adapter_class_end);
                break;
            case 5:
            case 6:
            case 7:
                helper.setText(R.id.tv_state, R.string.adapter_class_gone);
                break;
        }
        ImageView ivHead = helper.getView(R.id.iv_head);
        // Glide loads against the application context. It fits the picture inside the view and
        // then rounds its corners, with a radius that UIUtils.px2dip computes from 8.0F. The
        // placeholder shows while the load runs and also stands in when the load fails.
        Glide.with(MyApplication.getContext())
                .load(item.getPic())
                .bitmapTransform(new CenterInsideTransformation(mContext),
                        new GlideRoundTransform(mContext, UIUtils.px2dip(mContext, 8.0F)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(ivHead);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_card_number, item.getCard_number());
        helper.setText(R.id.tv_class_name, item.getCourse_name());
        helper.setText(R.id.tv_class_time, item.getClass_length()+"分钟");
        helper.setText(R.id.tv_time, item.getStart());
        helper.setText(R.id.tv_class_time, item.sex);
        // TextUtils.isEmpty treats null and the empty string alike, so either one yields the
        // fallback age text.
        if (TextUtils.isEmpty(item.age)) {
            helper.setText(R.id.tv_time, "年龄:暂无");
        } else {
            helper.setText(R.id.tv_time, "年龄:" + item.age);
        }
    }
}

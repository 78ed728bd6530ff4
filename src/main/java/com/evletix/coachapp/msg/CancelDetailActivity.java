/*
 * Shows the details of one cancelled class booking. initView reads the record id from the
 * launching intent and fetches the record over HTTP with the stored access token; on a good reply,
 * initData fills the bound member, course and card views. The member id starts out as the intent's
 * value, and the response replaces it. The click handler passes the current value on to the member
 * detail and cancellation list screens, so a tap before the reply arrives forwards the intent's
 * value.
 */
package com.evletix.coachapp.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.CancelDetailBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.msg.cancel.CancelListActivity;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;

public class CancelDetailActivity extends BaseActivity {

    /**
     * Record id from the intent's "id" extra, appended to the detail request URL.
     */
    private int id;
    private String member_id;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_memberName)
    TextView mTvMemberName;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_memberAge)
    TextView mTvMemberAge;
    @BindView(R.id.tv_memberPhone)
    TextView mTvMemberPhone;
    @BindView(R.id.tv_cancelTime)
    TextView mTvCancelTime;
    @BindView(R.id.tv_cancelCount)
    TextView mTvCancelCount;
    @BindView(R.id.ll_cancelRecord)
    LinearLayout mLlCancelRecord;
    @BindView(R.id.tv_orderCourse)
    TextView mTvOrderCourse;
    @BindView(R.id.tv_orderCoach)
    TextView mTvOrderCoach;
    @BindView(R.id.tv_classTiem)
    TextView mTvClassTiem;
    @BindView(R.id.tv_courseLength)
    TextView mTvCourseLength;
    @BindView(R.id.tv_memberCard)
    TextView mTvMemberCard;
    @BindView(R.id.tv_cardNumber)
    TextView mTvCardNumber;

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_canceldetail);
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        // The loading dialog is shown before the request starts, and analyseResult below dismisses
        // it once the reply body comes back.
        showDia();
        ivToolbarBack.setVisibility(View.VISIBLE);
        setTitle("取消详情");
        id = UIUtils.getInt4Intent(this, "id");
        member_id = UIUtils.getStr4Intent(this, "member_id");
        UIUtils.getInt4Intent(this, "type");
        // The token is read from the "tooken" preference key; when none is stored, the literal
        // text "null" goes into the query.
        String url = "https://api.gymcoach.example/coach/class/view?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null")
                + "&id=" + id;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                // checkToken runs on every reply before parsing, whatever code the reply carries.
                checkToken(s);
                CancelDetailBean bean = ParseUtils.parseJson(s, CancelDetailBean.class);
                // Only a parsed bean with code 1 and a non-null data block fills the views. A
                // parse failure, any other code or missing data shows the no-data toast and leaves
                // the views as laid out.
                if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                    initData(bean.getData());
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });
    }

    private void initData(CancelDetailBean.DataBean dataBean) {
        // Replaces the intent's member id with the server's, so later taps forward the server
        // value.
        member_id = String.valueOf(dataBean.getMember_id());
        // The avatar is centred inside its view, then rounded with a radius from px2dip(8); the
        // placeholder image shows while loading and when loading fails.
        Glide.with(this)
                .load(dataBean.getPic())
                .bitmapTransform(new CenterInsideTransformation(this), new GlideRoundTransform(this, UIUtils.px2dip(this, 8)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(mIvHead);
        mTvMemberName.setText(dataBean.getName());
        mTvGender.setText(dataBean.getSex());
        // An empty or null age shows the placeholder text instead of a blank field.
        if (TextUtils.isEmpty(dataBean.getAge())) {
            mTvMemberAge.setText("暂无");
        } else {
            mTvMemberAge.setText(String.valueOf(dataBean.getAge()));
        }
        mTvMemberPhone.setText(dataBean.getMobile());
        mTvOrderCourse.setText(dataBean.getCourse_name());
        mTvOrderCoach.setText(dataBean.getCoach());
        mTvClassTiem.setText(dataBean.getStart());
        // Class length gets a minutes suffix, so 45 becomes "45分钟".
        mTvCourseLength.setText(dataBean.getClass_length() + "分钟");
        mTvMemberCard.setText(dataBean.getCard_name());
        mTvCardNumber.setText(dataBean.getCard_number());
        mTvCancelTime.setText(dataBean.getCancel_time());
        mTvCancelCount.setText(String.valueOf(dataBean.getMonth_cancel()));
    }


    @Override
    protected void initLogic() {

    }

    /**
     * Both targets receive only member_id: the content row opens the member's profile, and the
     * cancellation-record row opens that member's cancellation list.
     */
    @OnClick({R.id.rl_content, R.id.ll_cancelRecord})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_content:
                intent = new Intent(this, MemberDetailActivity.class);
                intent.putExtra("member_id", member_id);
                startActivity(intent);
                break;
            case R.id.ll_cancelRecord:
                intent = new Intent(this, CancelListActivity.class);
                intent.putExtra("member_id", member_id);
                startActivity(intent);
                break;
        }
    }
}

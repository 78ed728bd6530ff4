/*
 * Shows one leave request. initView fetches the record by the intent's id using the stored token,
 * and initData fills the member, card and leave views from a good reply. initData also stores the
 * note, record id and member id in fields that the click handler later reads, so all three
 * navigation targets get the server's values; until a reply arrives, those fields still hold their
 * defaults. The leave type decides whether the remaining-leave row is shown, and the note decides
 * whether the reason row responds to taps.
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
import com.evletix.coachapp.bean.LeaveDetailBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;

public class LeaveDetailActivity extends BaseActivity {

    /**
     * Member id from the reply, sent as "member_id" to every screen opened from here.
     */
    private String memberID;
    /**
     * Leave reason text, passed only to the reason screen.
     */
    private String note;
    /**
     * Record id taken from the reply in initData, not from the intent; it is sent as "id" with
     * every navigation.
     */
    private int id;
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
    @BindView(R.id.tv_cardNumber)
    TextView mTvCardNumber;
    @BindView(R.id.tv_leaveMemberCard)
    TextView mTvLeaveMemberCard;
    @BindView(R.id.tv_leaveType)
    TextView mTvLeaveType;
    @BindView(R.id.tv_leaveState)
    TextView mTvLeaveState;
    @BindView(R.id.tv_leaveRemain)
    TextView mTvLeaveRemain;
    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    @BindView(R.id.tv_endTime)
    TextView mTvEndTime;
    @BindView(R.id.tv_leaveDay)
    TextView mTvLeaveDay;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.ll_leaveReason)
    LinearLayout mLlLeaveReason;
    @BindView(R.id.ll_leaveState)
    LinearLayout mLlLeaveState;
    @BindView(R.id.ll_leave_remain)
    LinearLayout mLlLeaveRemain;

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_leavedetail);
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        showDia();
        ivToolbarBack.setVisibility(View.VISIBLE);
        setTitle("请假详情");
        // This local id only builds the request URL; the field of the same name is set later from
        // the response.
        int id = UIUtils.getInt4Intent(this, "id");
        // With no stored token, the default null is concatenated into the URL as the text "null".
        String url = "https://api.gymcoach.example/coach/leave/view?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null) + "&id=" + id;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String s) {
                // The token check runs on every reply before parsing.
                checkToken(s);
                LeaveDetailBean bean = ParseUtils.parseJson(s, LeaveDetailBean.class);
                // Only code 1 with a data block fills the screen. Otherwise the no-data toast
                // shows and the views keep their layout defaults.
                if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                    initData(bean.getData());
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });
    }

    private void initData(LeaveDetailBean.DataBean dataBean) {
        note = dataBean.getNote();
        // With no note, the arrow is hidden and the reason row is made non-clickable, so tapping
        // it no longer reaches onViewClicked.
        if (TextUtils.isEmpty(note)) {
            mIvRight.setVisibility(View.GONE);
            mLlLeaveReason.setClickable(false);
        } else {
            mIvRight.setVisibility(View.VISIBLE);
            mLlLeaveReason.setClickable(true);
        }
        id = dataBean.getId();
        memberID = dataBean.getMember_id();
        Glide.with(this)
                .load(dataBean.getPic())
                .bitmapTransform(new CenterInsideTransformation(this), new GlideRoundTransform(this, UIUtils.px2dip(this, 8)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(mIvHead);
        mTvMemberName.setText(dataBean.getName());
        mTvGender.setText(dataBean.getSex());
        // Age is read from the public field directly; an empty or null value shows the placeholder
        // text.
        mTvMemberAge.setText(TextUtils.isEmpty(dataBean.age) ? "暂无" : dataBean.age);
        mTvMemberPhone.setText(dataBean.getMobile());
        mTvCardNumber.setText(dataBean.getCard_number());
        mTvLeaveMemberCard.setText(dataBean.getMember_card());

        // Leave type mapping: 2 is normal leave and the only type that shows the remaining-leave
        // row. 1 is special and 3 is student, and any other value shows unknown; all three of
        // these hide the row.
        if (dataBean.leave_property == 2) {
            mTvLeaveType.setText("正常请假");
            mLlLeaveRemain.setVisibility(View.VISIBLE);
        } else if (dataBean.leave_property == 1) {
            mLlLeaveRemain.setVisibility(View.GONE);
            mTvLeaveType.setText("特殊请假");
        } else if (dataBean.leave_property == 3) {
            mLlLeaveRemain.setVisibility(View.GONE);
            mTvLeaveType.setText("学生请假");
        } else {
            mLlLeaveRemain.setVisibility(View.GONE);
            mTvLeaveType.setText("未知");
        }
        // The remaining value is set even when its row is hidden, and it falls back to the unknown
        // text when empty.
        if (TextUtils.isEmpty(dataBean.leave_remain)) {
            mTvLeaveRemain.setText("未知");
        } else {
            mTvLeaveRemain.setText(dataBean.leave_remain);
        }
        mTvStartTime.setText(dataBean.getLeave_start_time());
        mTvEndTime.setText(dataBean.getLeave_end_time());
        // Length gets a day suffix, so 3 becomes "3天".
        mTvLeaveDay.setText(String.valueOf(dataBean.getLeave_length() + "天"));
    }

    @Override
    protected void initLogic() {

    }

    /**
     * Each branch only picks the target screen. The shared id and member_id extras are added once
     * below, and only the reason screen also gets the note.
     */
    @OnClick({R.id.rl_content, R.id.ll_leaveRecord, R.id.ll_leaveReason})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_content:
                intent = new Intent(this, MemberDetailActivity.class);
                break;
            case R.id.ll_leaveRecord:
                intent = new Intent(this, LeaveRecordActivity.class);
                break;
            case R.id.ll_leaveReason:
                intent = new Intent(this, LeaveReasonActivity.class);
                intent.putExtra("note", note);
                break;
        }
        // Covers a view id that matches no branch, which leaves intent null.
        if (intent != null) {
            intent.putExtra("id", id);
            intent.putExtra("member_id", memberID);
            startActivity(intent);
        }
    }
}

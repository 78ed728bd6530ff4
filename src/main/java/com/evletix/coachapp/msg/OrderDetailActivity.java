/*
 * Shows one booking's member, course and card details, fetched by the booking id passed in the
 * intent, and lets the coach scan to start or end the class. initView reads the id and status
 * type, sets up the status views, then calls autoRefresh, whose listener runs the network load. A
 * successful response fills the views and stores the member and detail ids that the click handlers
 * forward to other screens. A CLASS_ENDED event runs the same refresh, so the page reloads after a
 * class is closed.
 */
package com.evletix.coachapp.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.OrderDetailBean;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.msg.scan.MyScanActivity;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 预约中课程详情
 */

public class OrderDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_courseName)
    TextView mTvCourseName;
    @BindView(R.id.tv_handleCoach)
    TextView mTvHandleCoach;
    @BindView(R.id.tv_courseMoney)
    TextView mTvCourseMoney;
    @BindView(R.id.tv_totalClass)
    TextView mTvTotalClass;
    @BindView(R.id.tv_leaveClass)
    TextView mTvLeaveClass;
    @BindView(R.id.tv_endDate)
    TextView mTvEndDate;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;
    @BindView(R.id.ll_privateClass)
    LinearLayout mLlPrivateClass;
    @BindView(R.id.btn_scanClass)
    Button mBtnScanClass;
    @BindView(R.id.tv_class_ing)
    TextView tvClassIng;//上课中
    /**
     * Booking id, read from the intent once in initView and reused by every pull-to-refresh.
     */
    private int mOrderID;//课程详情id
    /**
     * Set from the server response and 0 until the first successful load, so a click before that
     * forwards 0.
     */
    private int mId;//会员详情id
    /**
     * Status code from the intent; it picks which of the scan button and status label show, and is
     * passed on to the scanner.
     */
    private int mType;//会员状态
    private int mMember_id;//会员id

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        // Only CLASS_ENDED is handled; its data is cast to MsgEvent, and the page reloads only
        // when isShow() is true.
        if (eventCode == C.EventCode.CLASS_ENDED) {
            MsgEvent msgEvent = (MsgEvent) eventCenter.getData();
            if (msgEvent.isShow()) {
                // autoRefresh goes through the refresh listener set in initView, so this runs
                // initData again with the same booking id.
                srLayout.autoRefresh();
            }
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderdetail);
    }


    @Override
    protected void initView() {
        mOrderID = UIUtils.getInt4Intent(this, "id");
        // The listener must be set before the autoRefresh call below, since that call is what
        // starts the first load.
        srLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(mOrderID);
            }
        });
        ivToolbarBack.setVisibility(View.VISIBLE);
        setTitle("预约详情");
        mType = UIUtils.getInt4Intent(this, "type");
        // Values outside 1 to 7 match no case and leave both views as the layout defines them;
        // cases 2, 4 and 5 to 7 also leave the scan button's visibility untouched.
        switch (mType) {
            case 1://预约中
                mBtnScanClass.setVisibility(View.VISIBLE);
                mBtnScanClass.setText(R.string.scanClass);
                tvClassIng.setVisibility(View.GONE);
                break;
            case 2://取消预约
                tvClassIng.setVisibility(View.VISIBLE);
                tvClassIng.setText("取消预约");
                break;
            // The same button now ends the class; the type extra sent with the scan intent is what
            // differs from case 1.
            case 3://上课中
                mBtnScanClass.setVisibility(View.VISIBLE);
                mBtnScanClass.setText("扫码下课");
                tvClassIng.setVisibility(View.VISIBLE);
                tvClassIng.setText(R.string.class_ing);
                break;
            case 4://上课结束
                tvClassIng.setVisibility(View.VISIBLE);
                tvClassIng.setText(R.string.class_end);
                break;
            case 5:
            case 6:
            case 7:
                tvClassIng.setVisibility(View.VISIBLE);
                tvClassIng.setText(R.string.class_gone);
                break;
        }
        mLlPrivateClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, LeaveRecordActivity.class);
                // member_id is sent as a String, and is "0" if tapped before the data has loaded.
                intent.putExtra("member_id", String.valueOf(mMember_id));
                intent.putExtra("title", "私教课");
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        //获取数据
        srLayout.autoRefresh();
        //扫码上课
        mBtnScanClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, MyScanActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("id", String.valueOf(mId));
                intent.putExtra("member_id", String.valueOf(mMember_id));
                startActivity(intent);
            }
        });
    }

    /**
     * The null check covers a response arriving after unbind has cleared the bound views;
     * finishRefresh is called only while a refresh is active.
     */
    private void cancelRefresh() {
        if (srLayout != null && srLayout.isRefreshing()) {
            srLayout.finishRefresh();
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public boolean openEventBus() {
        return true;
    }

    //--------------------------业务代码----------------------
    private void initData(int id) {
        // The token is read from preferences under "tooken", with the literal "null" when absent,
        // and is sent with the booking id as query parameters.
        OkHttpManager.get("https://api.coach-service.example/coach/class/view?" + "accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null") + "&id=" + id, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String jsonStr) {
                // No parsing here; the raw JSON is handed on to onSuccess.
                return jsonStr;
            }

            @Override
            public void onSuccess(String result) {
                // The refresh spinner is stopped before any check, so it ends whether or not the
                // data is usable.
                cancelRefresh();
                checkToken(result);
                OrderDetailBean orderDetailBean = ParseUtils.parseJson(result, OrderDetailBean.class);
                // Views are filled only when the response parses, code is 1 and data is present;
                // anything else shows a no-data toast and leaves earlier values on screen.
                if (orderDetailBean != null && orderDetailBean.getCode() == 1 && orderDetailBean.getData() != null) {
                    OrderDetailActivity.this.initData(orderDetailBean.getData());
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });
    }

    private void initData(OrderDetailBean.DataBean data) {
        // These two ids are what the scan, private-class and member-detail clicks forward.
        mId = data.getId();
        mMember_id = data.getMember_id();
        // The picture is scaled center-inside, then given rounded corners with a radius from
        // px2dip(this, 8.0F); the placeholder stands in both while loading and on error.
        Glide.with(this)
                .load(data.getPic())
                .bitmapTransform(new CenterInsideTransformation(this), new GlideRoundTransform(this, UIUtils.px2dip(this, 8.0F)))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(mIvHead);
        mTvMemberName.setText(data.getName());
        mTvGender.setText(data.getSex());
        // A null or empty age shows the "none" label instead of an empty value.
        mTvMemberAge.setText(TextUtils.isEmpty(data.getAge()) ? "年龄：暂无" : "年龄：" + data.getAge());
        mTvMemberPhone.setText("手机号：" + data.getMobile());
        mTvCourseName.setText(data.getCourse_name());
        mTvOrderCourse.setText(data.getCourse_name());
        mTvOrderCoach.setText(data.getCoach());
        mTvClassTiem.setText(data.getStart());
        // Length is shown in minutes, e.g. 60 becomes "60分钟".
        mTvCourseLength.setText(data.getClass_length() + "分钟");
        mTvMemberCard.setText(data.getCard_name());
        mTvCardNumber.setText(data.getCard_number());
        mTvHandleCoach.setText(data.getSell_coach());
        mTvCourseMoney.setText(data.getMoney_amount());
        // Counts go through String.valueOf because setText(int) would treat the number as a string
        // resource id.
        mTvTotalClass.setText(String.valueOf(data.getCourse_amount()));
        mTvLeaveClass.setText(String.valueOf(data.getOverage_section()));
        mTvEndDate.setText(data.getDeadline_time());
    }


    //--------------------------按键事件----------------------
    @OnClick(R.id.rl_content)
    public void onViewClicked() {
        // id is put as an int here, while the scan intent sends it as a String, so each receiver
        // must read it with the matching type.
        Intent intent = new Intent(this, MemberDetailActivity.class);
        intent.putExtra("id", mId);
        intent.putExtra("member_id", String.valueOf(mMember_id));
        startActivity(intent);
    }
}

/*
 * Shows one leave record. It fetches the record by id with the stored token and fills in the card
 * name and number, day count, leave type, dates and reason. Tapping ll_content opens
 * LeaveReasonActivity with the reason, but only once a non-empty reason has been stored in mNote.
 * mNote is the state shared between initData and that click listener. The progress dialog is
 * closed in analyseResult before the body is parsed.
 */
package com.evletix.coachapp.msg.leave;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.LeaveListDetailBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.msg.LeaveReasonActivity;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

/**
 * 请假详情页面
 *
 */

public class LeaveItemDetailActivity extends BaseActivity {

    @BindView(R.id.tv_card_name)
    TextView mTvCardName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_card_number)
    TextView mTvCardNumber;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_why)
    TextView mTvWhy;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_leave_item_detail);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initView() {
        showDia();
        setTitle("请假记录");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        int id = UIUtils.getInt4Intent(this, "id");
        // The token fallback here is null, which string concatenation turns into the text "null",
        // so the query matches the "null" string default used by the other screens.
        String url = "https://api.fitness-coach.example/coach/leave/view?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null) + "&id=" + id;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // Runs for every response, so the dialog closes whatever onSuccess then decides.
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String response) {
                checkToken(response);
                LeaveListDetailBean bean = ParseUtils.parseJson(response, LeaveListDetailBean.class);
                if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                    initData(bean.getData());
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });
        // The listener is set up right after the request. A tap before initData has run finds
        // mNote null and does nothing.
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mNote)) {
                    Intent intent = new Intent(LeaveItemDetailActivity.this, LeaveReasonActivity.class);
                    intent.putExtra("note", mNote);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Set only when a non-empty reason arrives. While it is null or empty, taps on ll_content are
     * ignored.
     */
    String mNote;

    private void initData(LeaveListDetailBean.DataBean dataBean) {
        // The leave length gets a days suffix, so 3 is displayed as "3天".
        tvCount.setText(String.valueOf(dataBean.getLeave_length()) + "天");
        mTvCardName.setText(dataBean.getMember_card());
        mTvCardNumber.setText(dataBean.getCard_number());
        // leave_property 2 and 1 each map to a label. Any other value leaves mTvType with its
        // layout text.
        if (dataBean.getLeave_property() == 2) {
            mTvType.setText("正常请假");
        } else if (dataBean.getLeave_property() == 1) {
            mTvType.setText("特殊请假");
        }
        mTvStartTime.setText(dataBean.getLeave_start_time());
        mTvEndTime.setText(dataBean.getLeave_end_time());
        // With no note, the arrow icon is hidden and mNote is not set, so the row stays inert.
        // With a note, the arrow shows and the click listener can forward the text.
        if (TextUtils.isEmpty(dataBean.getNote())) {
            mTvWhy.setText("暂无");
            mIvRight.setVisibility(View.GONE);
        } else {
            mIvRight.setVisibility(View.VISIBLE);
            mTvWhy.setText(dataBean.getNote());
            mNote = dataBean.getNote();
        }
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        // Event bus is off for this screen, matching the empty onEventComing.
        return false;
    }
}

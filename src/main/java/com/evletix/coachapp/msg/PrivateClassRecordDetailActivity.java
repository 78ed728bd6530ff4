/*
 * Fetches one private-class purchase by the id in the intent and shows its name, amount, total and
 * remaining sessions, and expiry date. A loading dialog is shown before the request and dismissed
 * as soon as the raw response arrives. onSuccess then parses the response and fills the five bound
 * views, or shows a no-data toast.
 */
package com.evletix.coachapp.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.SJDetailBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

/**
 * 私教课详情
 */

public class PrivateClassRecordDetailActivity extends BaseActivity {

    @BindView(R.id.tv_totalClass)
    TextView mTvTotalClass;
    @BindView(R.id.tv_leaveClass)
    TextView mTvLeaveClass;
    @BindView(R.id.tv_className)
    TextView mTvClassName;
    @BindView(R.id.tv_handleMoney)
    TextView mTvHandleMoney;
    @BindView(R.id.tv_endDate)
    TextView mTvEndDate;

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privateclassrecord_detail);
    }

    @Override
    protected void initView() {
        // The dialog opened here is closed in analyseResult, not in onSuccess.
        showDia();
        setTitle("私教课");
        // The back icon is found by id here rather than through a bound field.
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        final int id = UIUtils.getInt4Intent(this, "id");
        // The token comes from preferences under "tooken" (the literal "null" if absent) and is
        // sent with the id as query parameters.
        OkHttpManager.get("https://api.coach-service.example/coach/member/course-info?" + "accesstoken=" + SpUtils.getInstance(this).getString("tooken","null")+"&id="+id, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String jsonStr) {
                // Dismissing here ends the dialog before parsing, so it closes even when the data
                // turns out unusable.
                PrivateClassRecordDetailActivity.this.cancelDia();
                return jsonStr;
            }

            @Override
            public void onSuccess(String result) {
                PrivateClassRecordDetailActivity.this.checkToken(result);
                SJDetailBean sjDetailBean = ParseUtils.parseJson(result, SJDetailBean.class);
                // Only code 1 with non-null data fills the views; otherwise the views keep their
                // layout text.
                if (sjDetailBean != null && sjDetailBean.getCode() == 1 && sjDetailBean.getData() != null) {
                    PrivateClassRecordDetailActivity.this.initData(sjDetailBean.getData());
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });

    }

    private void initData(SJDetailBean.DataBean data) {
        mTvClassName.setText(data.getProduct_name());
        mTvHandleMoney.setText(data.getMoney_amount());
        // String.valueOf keeps setText from reading the int as a resource id.
        mTvTotalClass.setText(String.valueOf(data.getCourse_amount()));
        mTvLeaveClass.setText(String.valueOf(data.getOverage_section()));
        mTvEndDate.setText(data.getInvalid_time());
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public boolean openEventBus() {
        return false;
    }


}

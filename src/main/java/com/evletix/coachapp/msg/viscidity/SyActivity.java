/*
 * Shows one attended-class record. initView opens a progress dialog and requests class/view with
 * the stored token and the int "id" extra. On code 1 with data, initData fills course name, start
 * time, coach, class length and amount.
 */
package com.evletix.coachapp.msg.viscidity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.CancelDetailBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

/**
 * 上课详细
 */

public class SyActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_jl)
    TextView tvJl;
    @BindView(R.id.tv_time_class)
    TextView tvTimeClass;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sy);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        // The dialog opens before the request; analyseResult closes it when the reply is handled.
        showDia();
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        setTitle("上课记录");
        int id = UIUtils.getInt4Intent(this, "id");
        // Uses the same endpoint as FailDetailActivity, with the token defaulting to the text
        // "null".
        OkHttpManager.get("https://api.coachapp.example/coach/class/view?accesstoken=" +
                SpUtils.getInstance(this).getString("tooken", "null")
                + "&id=" + id, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String s) {
                checkToken(s);
                CancelDetailBean bean = ParseUtils.parseJson(s, CancelDetailBean.class);
                // Data is shown only when the bean parsed, its code is 1 and data is present;
                // otherwise one toast appears.
                if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                    initData(bean.getData());
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });
    }

    private void initData(CancelDetailBean.DataBean data) {
        tvName.setText(data.getCourse_name());
        tvTime.setText(data.getStart());
        tvJl.setText(data.getCoach());
        // The length is shown in minutes; a class_length of 45 shows "45分钟".
        tvTimeClass.setText(data.getClass_length() + "分钟");
        tvPay.setText(data.getMoney_amount());
    }
}

/*
 * Shows one cancelled class record. It reads the record id from the launching intent, requests
 * that record with the stored access token, and fills four text views. The progress dialog opened
 * in initView is closed in analyseResult, before onSuccess parses the body. A failed parse, a code
 * other than 1 or missing data shows a toast instead, and the views keep their layout text.
 */
package com.evletix.coachapp.msg.cancel;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 取消
 *
 */
public class CancelDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_cancel_time)
    TextView mTvCancelTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancel_details);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initView() {
        showDia();
        setTitle("取消记录");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        int id = UIUtils.getInt4Intent(this, "id");
        // The token is read under the key "tooken" and falls back to the string "null", so a URL
        // is still built when no token is stored. The id comes from the "id" extra that
        // CancelListActivity adds.
        String url = "https://api.fitness-coach.example/coach/class/view?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null") + "&id=" + id;
        OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String json) {
                // The dialog is dismissed here for every response, whatever onSuccess later
                // decides about the body.
                cancelDia();
                return json;
            }

            @Override
            public void onSuccess(String response) {
                checkToken(response);
                CancelDetailBean bean = ParseUtils.parseJson(response, CancelDetailBean.class);
                if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                    initData(bean.getData());
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });

    }

    private void initData(CancelDetailBean.DataBean data) {
        mTvName.setText(data.getCourse_name());
        mTvStartTime.setText(data.getStart());
        // TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder text
        // instead of a blank field.
        mTvCancelTime.setText(TextUtils.isEmpty(data.getCancel_time()) ? "暂无" : data.getCancel_time());
        // The class length is shown with a minutes suffix, so 45 is displayed as "45分钟".
        mTvTime.setText(data.getClass_length() + "分钟");
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        // Event bus is off for this screen, which is why onEventComing is left empty.
        return false;
    }

}

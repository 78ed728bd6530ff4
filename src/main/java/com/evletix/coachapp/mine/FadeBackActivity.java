/*
 * Collects free-text feedback and posts it as a form field named content to the send-advice
 * endpoint, with the access token read from SpUtils under "tooken". The toolbar menu text is
 * reused as the submit button, and its click listener checks the input before calling updata. A
 * parsed reply with code 1 and status "success" shows a toast and closes the screen; any other
 * reply leaves the user on the page with a toast. This screen turns off the event bus.
 */
package com.evletix.coachapp.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.PostResultBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;

import java.util.HashMap;

public class FadeBackActivity extends BaseActivity {

    @BindView(R.id.tv_toolbarMenu)
    TextView tvMenu;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fade_back);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        setTitle("意见反馈");
        // The toolbar menu view is hidden by default in the layout, so it is shown here and given
        // the listener that submits the feedback.
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("保存");
        tvMenu.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimming first means whitespace-only input, such as "   ", becomes "" and is
            // rejected below without any request being sent.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showMessage("反馈内容不能为空");
            } else {
                updata(content);
            }
        }
    };

    private void updata(String content) {
        // A missing token gives the null default, and string concatenation then puts the text null
        // into the query.
        String url = "https://api.fitcoach.example/coach/user/send-advice?accesstoken="+ SpUtils.getInstance(this).getString("tooken", null);
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        // analyseResult hands the raw body through unchanged, so all parsing and the success test
        // happen in onSuccess.
        OkHttpManager.postForm(url, map, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                return result;
            }

            @Override
            public void onSuccess(String result) {
                PostResultBean bean = ParseUtils.parseJson(result, PostResultBean.class);
                // The null check comes first so that a body which fails to parse never reaches
                // getCode; the screen closes only when both code and status match.
                if (null != bean && bean.getCode() == 1 && bean.getStatus().equals("success")) {
                    ToastUtils.showMessage("反馈成功");
                    finish();
                } else {
                    ToastUtils.showMessage("暂无数据");
                }
            }
        });
    }

    @Override
    protected void initLogic() {
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
    }
}

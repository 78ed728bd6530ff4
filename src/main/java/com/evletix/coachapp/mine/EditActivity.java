/*
 * Edits one profile field, starting from the current value passed as the "content" extra: the
 * nickname when the intent's "type" extra is 0, or the signature when it is 1. A save entry in the
 * toolbar validates the trimmed input against that value. It then posts only the changed field as
 * a form, with the access token stored under "tooken" in the query. On a successful reply it
 * broadcasts a profile-edited event through EventBus and closes.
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
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class EditActivity extends BaseActivity {

    @BindView(R.id.tv_toolbarMenu)
    TextView tvMenu;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    /**
     * Original value from the intent; input equal to it after trimming is rejected.
     */
    String mContent;

    /**
     * 0 selects nickname, 1 signature; any other value gets no title, no validation toast and no
     * field in the posted form.
     */
    int mType;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Worked case: with original "Tom", typing " Tom " trims to "Tom" and is refused as
            // unchanged; blank input is refused before that comparison.
            String newStr = mEtContent.getText().toString().trim();
            if (TextUtils.isEmpty(newStr)) {
                if (mType == 0) {
                    ToastUtils.showMessage("新昵称不能为空");
                } else if (mType == 1) {
                    ToastUtils.showMessage("新签名不能为空");
                }
                return;
            } else {
                if (newStr.equals(mContent)) {
                    if (mType == 0) {
                        ToastUtils.showMessage("新昵称不能与原昵称相同");
                    } else if (mType == 1) {
                        ToastUtils.showMessage("新签名不能与原签名相同");
                    }
                    return;
                }
                update(newStr);
            }
        }
    };

    private void update(String newStr) {
        String url = "https://api.gymcoach.example/coach/user/update-profile?accesstoken=" + SpUtils.getInstance(this).getString("tooken",null);
        HashMap<String, String> map = new HashMap<>();
        if (mType == 0) {
            map.put("nickname", newStr);
        } else if (mType == 1) {
            map.put("signature", newStr);
        }
        // analyseResult passes the raw response text through unchanged, so onSuccess receives the
        // JSON string and parses it itself.
        OkHttpManager.postForm(url, map, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                return result;
            }

            @Override
            public void onSuccess(String json) {
                // A reply that does not parse into PostResultBean yields null and is reported as a
                // failure; a parsed but unsuccessful one gets a different message.
                PostResultBean bean = ParseUtils.parseJson(json, PostResultBean.class);
                if (bean != null) {
                    // Both code 1 and status "success" are required. On success the screen posts
                    // PROFILE_EDITED with a MsgEvent and closes.
                    if (bean.getCode() == 1 && bean.getStatus().equals("success")) {
                        EventCenter event=new EventCenter(C.EventCode.PROFILE_EDITED,new MsgEvent("",true));
                        EventBus.getDefault().post(event);
                        ToastUtils.showMessage("修改成功");
                        finish();
                    } else {
                        ToastUtils.showMessage("暂无数据");
                    }
                } else {
                    ToastUtils.showMessage("修改失败");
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

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit);
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("保存");
        tvMenu.setOnClickListener(mOnClickListener);
        // The extras are read here, before the field is filled, and the caret is placed after the
        // existing text so editing starts from its end.
        mContent = UIUtils.getStr4Intent(this, "content");
        mType = UIUtils.getInt4Intent(this, "type");
        mEtContent.setText(mContent);
        mEtContent.setSelection(mContent.length());
        if (mType == 0) {
            setTitle("更改昵称");
            mTvContent.setText("修改昵称：");
        } else if (mType == 1) {
            setTitle("更改签名");
            mTvContent.setText("修改签名：");
        }
    }
}

/*
 * Shows the result of a class check-in or check-out scan. When the view is set up it posts a
 * CLASS_ENDED event and wires the submit button to MainActivity. It then sets the title and status
 * text from the "type" extra, where 1 means check-in and 3 means check-out.
 */
package com.evletix.coachapp.msg.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * 上下课打卡结果
 */

public class ClassEndActivity extends BaseActivity {

    @BindView(R.id.tv_state)
    TextView tvState;

    @Override
    public boolean openEventBus() {
        // This screen does not receive bus events; it only posts one, through
        // EventBus.getDefault() in initView.
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_end);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        // The event is posted each time initView runs, before any view is touched, with an empty
        // message and a true flag.
        EventCenter<MsgEvent> eventCenter = new EventCenter<MsgEvent>(
                C.EventCode.CLASS_ENDED, new MsgEvent("", true));
        EventBus.getDefault().post(eventCenter);
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity but does not finish this screen.
                startActivity(new Intent(ClassEndActivity.this, MainActivity.class));
            }
        });
        // MyScanActivity.showSuccess puts its mType here. Any value other than 1 or 3 shows the
        // title "未知" and leaves tvState at its layout text.
        int type = UIUtils.getInt4Intent(this, "type");
        if (type == 1) {
            setTitle("上课");
            tvState.setText("上课打卡成功!");
        } else if (type == 3) {
            setTitle("下课");
            tvState.setText("下课打卡成功");
        } else {
            setTitle("未知");
        }
    }
}

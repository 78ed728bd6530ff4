/*
 * Shows a leave reason supplied by the launching screen: it sets the layout, titles the screen,
 * shows the back button and puts the intent's "note" string into the bound text view, without
 * fetching anything.
 */
package com.evletix.coachapp.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.UIUtils;

public class LeaveReasonActivity extends BaseActivity {

    @BindView(R.id.tv_leaveReason)
    TextView tvContent;

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_leavereason);
    }

    @Override
    protected void initView() {
        setTitle("请假事由");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        // The reason text comes only from the intent extra, so an absent "note" leaves whatever
        // getStr4Intent returns in the view.
        tvContent.setText(UIUtils.getStr4Intent(this, "note"));
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initLogic() {

    }
}

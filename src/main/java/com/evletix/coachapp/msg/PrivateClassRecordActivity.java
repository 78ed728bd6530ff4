/*
 * Shows the activity_record layout and nothing else: view setup, logic and event handling are all
 * empty, and openEventBus returns false.
 */
package com.evletix.coachapp.msg;

import android.os.Bundle;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;

public class PrivateClassRecordActivity extends BaseActivity {
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLogic() {

    }

    /**
     * False, matching the empty onEventComing below.
     */
    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }
}

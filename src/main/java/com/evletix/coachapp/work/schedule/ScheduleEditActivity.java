/*
 * Shows the activity_schedule_edit layout and nothing else: the view, logic and event hooks are
 * left empty, and openEventBus returns false so no bus events are delivered.
 */
package com.evletix.coachapp.work.schedule;

import android.os.Bundle;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;

public class ScheduleEditActivity extends BaseActivity {
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schedule_edit);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        return false;
    }
}

/*
 * Shows the activity_make_detail layout and nothing more: it sets no title, binds no views, loads
 * no data and opts out of the event bus.
 */
package com.evletix.coachapp.msg;

import android.os.Bundle;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;

public class MakeDetailActivity extends BaseActivity {


    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_make_detail);
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLogic() {

    }
}

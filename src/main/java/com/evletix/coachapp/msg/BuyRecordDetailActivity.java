/*
 * Screen that only sets the activity_buyrecord_detail layout as its content. It returns false from
 * openEventBus and leaves the event callback, initView and initLogic empty, so no data is fetched
 * or bound to any view.
 */
package com.evletix.coachapp.msg;

import android.os.Bundle;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;

public class BuyRecordDetailActivity extends BaseActivity {
    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buyrecord_detail);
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

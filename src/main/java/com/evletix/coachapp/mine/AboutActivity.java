/*
 * Shows an about screen with a back button, a fixed title and the app version read through UIUtils
 * and prefixed with a label. It does not subscribe to the event bus, and its logic and event hooks
 * are empty, so everything happens once in initView.
 */
package com.evletix.coachapp.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.UIUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        setTitle("关于我们");
        mTvVersion.setText("版本："+ UIUtils.getVersion(this));
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }
}

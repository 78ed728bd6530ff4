/*
 * Hub screen for management. onViewClicked maps each tapped text view to another screen:
 * AllotManageActivity for assigning members, MakeClassActivity, and MyMemberListActivity or
 * ChartManageActivity with an int extra "flag" of 1. AllManageActivity comes back here with
 * FLAG_ACTIVITY_CLEAR_TOP after a successful assignment.
 */
package com.evletix.coachapp.work.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.work.MakeClassActivity;
import com.evletix.coachapp.work.MyMemberListActivity;
import com.evletix.coachapp.work.chart.ChartManageActivity;

public class ManageActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_center)
    TextView mTvCenter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage);

    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        setTitle("管理");

    }

    @Override
    protected void initLogic() {

    }

    @Override
    public boolean openEventBus() {
        // Returns false; this screen takes no events, and navigation is its only job.
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    /**
     * Each case starts one activity and leaves this screen in the back stack, which is what lets
     * AllManageActivity's CLEAR_TOP return land here.
     */
    @OnClick({R.id.tv_left, R.id.tv_center, R.id.tv_two, R.id.tv_right, R.id.tv_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                startActivity(new Intent(this, AllotManageActivity.class));
                break;
            case R.id.tv_center:
                Intent mIntent = new Intent(this, MyMemberListActivity.class);
                mIntent.putExtra("flag",1);
                startActivity(mIntent);
                break;
            case R.id.tv_two:
                startActivity(new Intent(this, MakeClassActivity.class));
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, ChartManageActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
        }
    }
}

/*
 * Hosts three booking-management fragments, for day, week and yue, in one container and swaps
 * between them as the radio group's selection changes.
 */
package com.evletix.coachapp.work;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.work.manageyuyue.DayManageFragment;
import com.evletix.coachapp.work.manageyuyue.WeekManageFragment;
import com.evletix.coachapp.work.manageyuyue.YueManageFragment;

/**
 * 预约课程
 */

public class MakeClassActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    /**
     * Reused for each switch; every case opens a new transaction into it before committing.
     */
    private FragmentTransaction beginTransaction;

    /**
     * Created once in initView and reused, so switching back to a tab shows the same instance.
     */
    DayManageFragment dayManageFragment;
    WeekManageFragment weekManageFragment;
    YueManageFragment yueManageFragment;



    @BindView(R.id.my_radiobtn_day)
    RadioButton mRbDay;
    @BindView(R.id.my_radiobtn_week)
    RadioButton mRbWeek;
    @BindView(R.id.my_radiobtn_yue)
    RadioButton mRbYue;
    @BindView(R.id.my_radio_group)
    RadioGroup mRg;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_class_a);
    }

    @Override
    protected void initView() {
        fragmentManager= getSupportFragmentManager();
        dayManageFragment = new DayManageFragment();
        weekManageFragment = new WeekManageFragment();
        yueManageFragment = new YueManageFragment();
        // The listener is registered before the day button is checked, so that check fires
        // onCheckedChanged and puts the day fragment in place.
        mRg.setOnCheckedChangeListener(this);
        //activity中设定初始的fragment
        mRbDay.setChecked(true);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case replaces whatever fragment sits in id_content_main with the chosen one. Any
        // other id does nothing.
        switch (checkedId) {
            case R.id.my_radiobtn_day:
                // A transaction can be committed only once, so each case begins a fresh one.
                beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.replace(R.id.id_content_main, dayManageFragment);
                beginTransaction.commit();
                break;
            case R.id.my_radiobtn_week:
                beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.replace(R.id.id_content_main, weekManageFragment);
                beginTransaction.commit();
                break;
            case R.id.my_radiobtn_yue:
                beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.replace(R.id.id_content_main, yueManageFragment);
                beginTransaction.commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        // Returns false, and onEventComing has nothing to handle either.
        return false;
    }
}

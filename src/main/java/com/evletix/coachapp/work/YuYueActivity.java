/*
 * Lets the user switch between three fragments with a radio group. initView creates one instance
 * of each fragment, and every checked change replaces the content container with the matching
 * instance. The listener is attached before the day button is checked, so the day fragment is
 * committed at start. Event bus delivery is turned off, so onEventComing is never fed.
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
import com.evletix.coachapp.work.yuyue.DayFragment;
import com.evletix.coachapp.work.yuyue.WeekFragment;
import com.evletix.coachapp.work.yuyue.YueFragment;

public class YuYueActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.my_radiobtn_day)
    RadioButton mRbDay;

    @BindView(R.id.my_radiobtn_week)
    RadioButton mRbWeek;

    @BindView(R.id.my_radiobtn_yue)
    RadioButton mRbYue;

    @BindView(R.id.my_radio_group)
    RadioGroup mRg;

    /**
     * The three fragment fields are created once, so choosing the same tab again reuses the same
     * instance.
     */
    private FragmentManager fragmentManager;
    DayFragment dayFragment;
    WeekFragment weekFragment;
    YueFragment yueFragment;
    /**
     * Holds only the most recent transaction; each case starts and commits a fresh one.
     */
    private FragmentTransaction beginTransaction;

    @Override
    public boolean openEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_class_a);
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        dayFragment = new DayFragment();
        weekFragment = new WeekFragment();
        yueFragment = new YueFragment();

        // This order matters: checking the day button before setting the listener would leave the
        // container empty at start.
        mRg.setOnCheckedChangeListener(this);
        mRbDay.setChecked(true);
    }

    @Override
    protected void initLogic() {

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // replace removes whatever fragment the container held, so only one of the three is
        // attached at a time.
        switch (checkedId) {
            case R.id.my_radiobtn_day:
                beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.replace(R.id.id_content_main, dayFragment);
                beginTransaction.commit();
                break;
            case R.id.my_radiobtn_week:
                beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.replace(R.id.id_content_main, weekFragment);
                beginTransaction.commit();
                break;
            case R.id.my_radiobtn_yue:
                beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.replace(R.id.id_content_main, yueFragment);
                beginTransaction.commit();
                break;
        }
    }


}

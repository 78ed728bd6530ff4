/*
 * Builds a four-tab screen where each tab is a class-list fragment given its own "status" argument
 * (1, 3, 4 and 6), with a ViewPager for paging and a TabLayout for the titles. initLogic creates
 * the fragments in title order and links adapter, pager and tabs, while initView shows the back
 * button and sets the title. On each start, setIndicator is posted to the tab bar. It uses
 * reflection on the TabLayout's private mTabStrip field to give every tab equal width and 16 dp
 * side margins.
 */
package com.evletix.coachapp.work;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.TitleFragmentPagerAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClassClockInActivity extends BaseActivity {

    @BindView(R.id.tab_title)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classclockin);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the resize to a later turn of the UI thread's message queue instead of
        // running it inside onStart.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 16, 16);
            }
        });
    }

    /**
     * Gets the tab strip LinearLayout from the private field mTabStrip, so it relies on TabLayout
     * declaring a field of that name. leftDip and rightDip are dp values applied to every tab.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Each tab view gets width 0 and weight 1, so the tabs share the strip equally; with four
        // tabs each takes a quarter of the width left after margins.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Margins are converted from dp to pixels by UIUtils.dip2px for this activity.
            params.leftMargin = UIUtils.dip2px(this, leftDip);
            params.rightMargin = UIUtils.dip2px(this, rightDip);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected void initLogic() {
        List<Fragment> fragments = new ArrayList<>();
        ClassHandleFragment classHandleFragment = new ClassHandleFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 1);
        classHandleFragment.setArguments(bundle2);
        fragments.add(classHandleFragment);
        ClassInFragment classFragment = new ClassInFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 3);
        classFragment.setArguments(bundle1);
        fragments.add(classFragment);
        ClassEndFragment classEndFragment = new ClassEndFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 4);
        classEndFragment.setArguments(bundle3);
        fragments.add(classEndFragment);
        ClassOutOfDateFragement classOutOfDateFragement = new ClassOutOfDateFragement();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 6);
        classOutOfDateFragement.setArguments(bundle4);
        fragments.add(classOutOfDateFragement);
        // Titles pair with fragments by index, so both must list four entries in the same order.
        TitleFragmentPagerAdapter titleFragmentPagerAdapter =
                new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"待审核", "上课中", "已下课", "已爽约"});
        viewPager.setAdapter(titleFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initView() {
        ivToolbarBack.setVisibility(View.VISIBLE);
        setTitle("上课");
    }

    @Override
    public boolean openEventBus() {
        return false;
    }
}

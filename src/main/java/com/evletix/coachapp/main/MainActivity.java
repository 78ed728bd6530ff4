/*
 * Hosts the app's three-tab home screen, where a bottom TabLayout switches among a message, a work
 * and a mine fragment that share one container. Each tab selection hides every fragment already
 * added, then either adds the chosen one under its position tag or shows it again, so each
 * fragment is created once and keeps its state while hidden. The toolbar search icon, visible on
 * the first two tabs, opens the search screen. An unread-count event updates the badge on the
 * first tab, and two back presses within two seconds exit the app.
 */
package com.evletix.coachapp.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.SearchActivity;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.mine.MineFragment;
import com.evletix.coachapp.msg.MessageFragment;
import com.evletix.coachapp.utils.AppManager;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.work.WorkFragment;

public class MainActivity extends BaseActivity {

    @BindView(R.id.iv_toolbarMenu)
    ImageView ivMenu;
    @BindView(R.id.bottom_tab_layout)
    TabLayout mTabLayout;

    /**
     * Fragments from DataGenerator, indexed by tab position; onTabItemSelected casts index 0, 1
     * and 2 to the message, work and mine types, so the array must keep that order.
     */
    private Fragment[] mFragmensts;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long mExitTime = 0;

    /*********
     * Tab栏下面的内容由以下三个循环加载Fragment组成
     ****************/
    private FragmentManager fragmentManager;
    /*** 消息 */
    private MessageFragment messageFragment;
    /*** 其它 */
    private WorkFragment workFragment;
    /*** 我的 */
    private MineFragment mineFragment;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean openEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_toolbarBack).setVisibility(View.GONE);
    }

    @Override
    protected void initLogic() {
        mFragmensts=DataGenerator.getFragments();
        fragmentManager = getSupportFragmentManager();
        // A recreated activity (after rotation, say) gets back the fragments it had added, under
        // their tab's position as tag; they are reused, not added a second time.
        messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("0");
        workFragment = (WorkFragment) fragmentManager.findFragmentByTag("1");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("2");
        // The listener is registered before the tabs exist, so the first addTab, which TabLayout
        // selects automatically, already runs changeFragment(0) and puts the message fragment on
        // screen.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Three tabs, one per fragment; the count must match mFragmensts and the three cases in
        // onTabItemSelected.
        for (int i=0;i<3;i++){
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(DataGenerator.getTabView(this,i)));
        }
    }

    /**
     * Switches the content first, then repaints every tab: the selected position gets its pressed
     * icon from mTabResPressed and the primary color, the others their normal icon from mTabRes
     * and grey text.
     */
    private void changeFragment(int position) {
        onTabItemSelected(position);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            View tab = mTabLayout.getTabAt(i).getCustomView();
            ImageView tab_img = tab.findViewById(R.id.tab_content_image);
            TextView tab_text=tab.findViewById(R.id.tab_content_text);
            if (i == position) {
                tab_img.setImageResource(DataGenerator.mTabResPressed[i]);
                tab_text.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tab_img.setImageResource(DataGenerator.mTabRes[i]);
                tab_text.setTextColor(getResources().getColor(R.color.color_wordgrey));
            }
        }
    }
    private void onTabItemSelected(int position) {
        // The search icon is shown only on tabs 0 and 1; tab 2 hides it.
        ivMenu.setVisibility(position == 0||position==1 ? View.VISIBLE:View.GONE);
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        // Hiding every added fragment first leaves only the chosen one visible in the shared
        // container; fragments not yet added are still null and are skipped.
        hideAllFragment(fTransaction);
        switch (position) {
            case 0:
                // A null field means this fragment was never added nor restored by tag in
                // initLogic, so it is taken from mFragmensts and added under tag "0"; later
                // selections only show it.
                if (messageFragment == null) {
                    messageFragment = (MessageFragment) mFragmensts[0];
                    fTransaction.add(R.id.home_container, messageFragment, "0");
                } else {
                    fTransaction.show(messageFragment);
                }
                setTitle(getString(R.string.message));
                break;
            case 1:
                if (workFragment == null) {
                    workFragment = (WorkFragment) mFragmensts[1];
                    fTransaction.add(R.id.home_container, workFragment, "1");
                } else {
                    fTransaction.show(workFragment);
                }
                setTitle(getString(R.string.work));
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = (MineFragment) mFragmensts[2];
                    fTransaction.add(R.id.home_container, mineFragment, "2");
                } else {
                    fTransaction.show(mineFragment);
                }
                setTitle(getString(R.string.mine));
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where commit would throw.
        fTransaction.commitAllowingStateLoss();
    }

    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
        if (workFragment != null) {
            fragmentTransaction.hide(workFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked case: a press at 10000 ms finds more than 2000 ms since mExitTime, so it shows
        // the hint and records 10000; a press at 11500 ms is within 2000 ms and exits through
        // AppManager. Returning true consumes the key, so the default back handling never finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.showMessage("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                AppManager.AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        // UNREAD_COUNT drives the badge on tab 0, and its data must be a MsgEvent. When
        // isShow() is false the badge is hidden.
        if(eventCenter.getEventCode()==C.EventCode.UNREAD_COUNT){
            TextView tvHint=mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_hint);
            MsgEvent msgEvent= (MsgEvent) eventCenter.getData();
            if(msgEvent.isShow()){
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(msgEvent.getCount());
            }else{
                tvHint.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.iv_toolbarMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The toolbar menu icon acts as the search button.
            case R.id.iv_toolbarMenu:
                //搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }
}

/*
 * Shows the course sales ranking as five swipeable tabs for the day, week, month, quarter and year
 * periods. The ViewPager's adapter asks FragmentFactory for the page at each position. The
 * TabLayout takes its labels from the same adapter through setupWithViewPager.
 */
package com.evletix.coachapp.work.chart;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.fragment.FragmentFactory;
import com.evletix.coachapp.utils.UIUtils;

/**
 * 卖课排行榜
 */

public class SellTopActivity extends BaseActivity {

	@BindView(R.id.tb_layout)
	TabLayout mTbLayout;
	@BindView(R.id.vp)
	ViewPager vp;

	private MyAdapter mAdapter;
	/**
	 * Tab positions 0 to 4 follow this order, and the array length sets the page count.
	 */
	private String[] titles = {"日","周","月","季度","年"};

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sell_top);
	}

	@Override
	protected void initView() {
		setTitle("卖课排行榜");
		findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);

		mAdapter = new MyAdapter(getSupportFragmentManager());
		vp.setAdapter(mAdapter);

		mTbLayout.setupWithViewPager(vp);

		// The "po" extra picks the opening tab by position; e.g. 2 opens the month tab.
		int selectedTab = UIUtils.getInt4Intent(this,"po");
		vp.setCurrentItem(selectedTab);
	}
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentFactory.createFragment(position);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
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
		return false;
	}

	@Override
	protected void onDestroy() {
		// FragmentFactory is used through static calls, so its clear() runs here when this screen
		// is destroyed, before the base teardown.
		FragmentFactory.clear();
		super.onDestroy();
	}
}

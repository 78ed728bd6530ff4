/*
 * Supplies a paging fragment host with its pages: the page count and each page's fragment come
 * from the list, and each tab title comes from the array at the same index.
 */
package com.evletix.coachapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的fragment适配器, with a title per page for the TabLayout
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    /**
     * Indexed in step with mFragmentList, so it needs at least as many entries, or getPageTitle
     * throws ArrayIndexOutOfBoundsException for the later pages.
     */
    private String[] titles;

    public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

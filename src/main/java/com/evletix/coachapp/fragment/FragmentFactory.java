/*
 * Maps tab positions 0 to 4 to DayFragment, WeekFragment, MFragment, SFragment and YFragment. Each
 * fragment is created on first request and cached in a static map, so later calls return the same
 * instance until clear() empties the cache.
 */
package com.evletix.coachapp.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    /**
     * Static, so cached fragments outlive any single caller; the keys are tab positions.
     */
    private static Map<Integer,Fragment> fragments = new HashMap<>();

    public static void clear(){
        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        }
    }
    /**
     * 创建Fragment
     */
    public static Fragment createFragment(int position){
        Fragment fragment = fragments.get(position);
        // Example: createFragment(1) builds and caches a WeekFragment, and a second call returns
        // that same object; createFragment(5) matches no case and throws, caching nothing.
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new DayFragment();
                    break;
                case 1:
                    fragment = new WeekFragment();
                    break;
                case 2:
                    fragment = new MFragment();
                    break;
                case 3:
                    fragment = new SFragment();
                    break;
                case 4:
                    fragment = new YFragment();
                    break;
            }
            if (fragment == null) {
                throw new NullPointerException("not find fragment,aha~");
            }
            fragments.put(position,fragment);
        }
        return fragment;
    }
}

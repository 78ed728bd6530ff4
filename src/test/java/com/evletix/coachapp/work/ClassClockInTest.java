package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassClockInTest extends Screens {

    private static RecyclerView list(ClassClockInActivity screen, Class<? extends Fragment> type) {
        View page = page(screen, type);
        return page == null ? null : page.findViewById(R.id.recycleView);
    }

    @Test
    public void eachStateTabListsItsClassesAndRowsOpenTheBooking() throws Exception {
        MainActivity main = workTab("13800000001");
        click(page(main, WorkFragment.class).findViewById(R.id.ll_classClockIn));
        ClassClockInActivity screen = follow(main, ClassClockInActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tab_title);
        String[] titles = {"待审核", "上课中", "已下课", "已爽约"};
        Class<?>[] types = {ClassHandleFragment.class, ClassInFragment.class, ClassEndFragment.class, ClassOutOfDateFragement.class};
        int[] counts = {6, 1, 4, 3};
        // the first row of each tab: its class id and the type the booking detail gets
        int[][] first = {{1046, 1}, {1004, 3}, {1010, 4}, {1019, 6}};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            final int tab = i;
            Backend.waitFor(() -> list(screen, (Class<? extends Fragment>) types[tab]) != null
                    && rows(list(screen, (Class<? extends Fragment>) types[tab])) == counts[tab]);
            RecyclerView rows = list(screen, (Class<? extends Fragment>) types[i]);
            tapRow(rows, 0);
            Intent detail = next(screen, OrderDetailActivity.class);
            assertEquals(first[i][0], detail.getIntExtra("id", 0));
            assertEquals(first[i][1], detail.getIntExtra("type", 0));
        }
    }
}

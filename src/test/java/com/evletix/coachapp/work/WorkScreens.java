package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the work tab's tests: opening screens (closed after each test), reading and touching them. */
public abstract class WorkScreens {

    @Rule
    public Backend backend = new Backend();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen the activity asked for last, checking it is of this type. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    protected static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The main screen, logged in as the coach of this mobile, on the work tab, once it has loaded. */
    protected MainActivity workTab(String mobile) throws Exception {
        backend.loginAs(mobile);
        MainActivity main = open(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        Backend.waitFor(() -> !"".equals(text(main, R.id.tv_totalNum)) && !text(main, R.id.tv_totalNum).equals("0"));
        return main;
    }

    /** Taps the view; ButterKnife's clicks take one tap per pass of the main looper. */
    protected static void click(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The view of the work tab's fragment. */
    protected static View workView(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WorkFragment) return fragment.getView();
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The number of rows the list holds. */
    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Taps the row at position as a finger does. */
    protected static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags a finger down (from above, a positive distance refreshes) or up (load more) over the view. */
    protected static void drag(View layout, int from, int to) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Scrolls the list to its end and pulls up for the next page. */
    protected static void pullUp(View layout, RecyclerView list) {
        list.scrollToPosition(rows(list) - 1);
        layout(list);
        drag(layout, 600, 10);
    }

    protected static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }
}

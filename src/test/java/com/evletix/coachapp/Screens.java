package com.evletix.coachapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.mine.MineFragment;
import com.evletix.coachapp.msg.MessageFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the screens' tests share: the stub backend, opening screens (closed after each test), reading and touching them. */
public abstract class Screens {

    @Rule
    public Backend backend = new Backend();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes what the test opened, so no screen stays registered on the event bus. */
    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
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
        return open(type, next(from, type));
    }

    /** The screen the activity asked for last, checked to be of this type. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** An intent for the screen with extras given as name, value pairs. */
    protected static Intent intent(Class<?> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return intent;
    }

    /** The main screen, logged in as the coach of this mobile, on its tab (0 messages, 1 work, 2 mine). */
    private MainActivity main(String mobile, int tab) {
        backend.loginAs(mobile);
        MainActivity main = open(MainActivity.class, null);
        if (tab > 0) click((View) ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(tab).getCustomView().getParent());
        return main;
    }

    /** The main screen of the coach, its message summary loaded. */
    protected MainActivity messageTab(String mobile) throws Exception {
        MainActivity main = main(mobile, 0);
        SmartRefreshLayout refresh = page(main, MessageFragment.class).findViewById(R.id.sl_content);
        Backend.waitFor(() -> !refresh.isRefreshing());
        return main;
    }

    /** The main screen on the work tab, once it has loaded. */
    protected MainActivity workTab(String mobile) throws Exception {
        MainActivity main = main(mobile, 1);
        Backend.waitFor(() -> !"".equals(text(main, R.id.tv_totalNum)) && !text(main, R.id.tv_totalNum).equals("0"));
        return main;
    }

    /** The main screen, logged in as coach 1, on the mine tab, once it has loaded. */
    protected MainActivity mineTab() throws Exception {
        MainActivity main = main("13800000001", 2);
        Backend.waitFor(() -> "张伟".equals(text(page(main, MineFragment.class), R.id.tv_name)));
        return main;
    }

    /** The view of the screen's fragment of this type that has one. */
    protected static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment.getView();
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap on the view; ButterKnife's click listeners let the next tap through once the looper has run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The screen's list, once it holds this many rows. */
    protected static RecyclerView list(Activity screen, int id, int rows) throws Exception {
        RecyclerView list = screen.findViewById(id);
        Backend.waitFor(() -> rows(list) == rows);
        return list;
    }

    /** The row's view at position, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on the middle of the row at position. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger over the view from y to y (down from above refreshes, up at the list's end loads more). */
    protected static void drag(View layout, int from, int to) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Scrolls the list to its end and pulls up for the next page. */
    protected static void pullUp(View layout, RecyclerView list) {
        row(list, rows(list) - 1);
        drag(layout, 600, 10);
    }

    /** Lays out the window the view is in, as a frame does. */
    protected static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }
}

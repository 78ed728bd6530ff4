package com.evletix.coachapp.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the mine tab's tests: opening screens (closed again after each test) and reading them. */
public abstract class MineScreens {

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
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The main screen, logged in as coach 1, on the mine tab. */
    protected MainActivity mineTab() throws Exception {
        backend.loginAs("13800000001");
        MainActivity main = open(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        click((View) tabs.getTabAt(2).getCustomView().getParent());
        Backend.waitFor(() -> "张伟".equals(text(tab(main), R.id.tv_name)));
        return main;
    }

    protected static View tab(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) return fragment.getView();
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

    /** Clicks as a finger does: ButterKnife's listeners take the next click only after the looper ran. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

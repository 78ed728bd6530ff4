/*
 * Runs the app's launch path under Robolectric and prints what appears instead of asserting
 * anything. It resolves the launcher intent from the package manager and builds that activity. It
 * then advances the main looper two seconds, follows any activity that was started and gives that
 * one another second. open turns an intent's component class name into an activity class by
 * reflection, and print walks the shown screen's view tree depth first, writing each non-empty
 * text.
 */
package com.evletix.coachapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its users do, under Robolectric: the manifest's launcher activity, then what
 * it opens after its 2 s, and prints the screen that is showing. Not one of the tests: README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity shown = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // idleFor moves Robolectric's looper clock instead of sleeping, so posts delayed up to 2 s
        // run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(shown).getNextStartedActivity();
        // If nothing was started, the launcher screen itself is the one printed.
        if (next != null) {
            shown = open(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("Showing: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // An invisible or gone view ends the walk for its whole subtree, so visible descendants of
        // a hidden parent are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

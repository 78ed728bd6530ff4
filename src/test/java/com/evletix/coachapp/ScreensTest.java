/*
 * Builds each listed activity through a full Robolectric setup with no intent or backend. It then
 * checks that the content frame holds at least one view, so each screen must inflate its layout
 * without extras or server answers.
 */
package com.evletix.coachapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.evletix.coachapp.msg.BuyRecordActivity;
import com.evletix.coachapp.msg.BuyRecordDetailActivity;
import com.evletix.coachapp.msg.ClassSuccessActivity;
import com.evletix.coachapp.msg.MakeDetailActivity;
import com.evletix.coachapp.msg.PrivateClassRecordActivity;
import com.evletix.coachapp.work.schedule.ScheduleEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens of the manifest that nothing in the app starts and no job's test opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void screensNothingStartsOpenWithTheirLayouts() {
        Class<?>[] screens = {BuyRecordActivity.class, BuyRecordDetailActivity.class, ClassSuccessActivity.class,
                MakeDetailActivity.class, PrivateClassRecordActivity.class, ScheduleEditActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The simple class name is the assertion message, so a failure names the screen that
            // came up empty.
            assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
        }
    }
}

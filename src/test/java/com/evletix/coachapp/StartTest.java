/*
 * Checks the start-up route from SplashActivity against the stub backend that the Backend rule
 * starts for each test. afterSplash launches the manifest's launcher intent and asserts that
 * nothing starts before the 2 s delay. It then advances the clock and returns the intent the
 * splash sent. The two routing tests differ only in whether backend.loginAs stored a login first.
 * The update test drives APIClient directly: it downloads bytes served by the stub into the app's
 * files directory, then checks that the installer intent's data reads back the same bytes.
 */
package com.evletix.coachapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evletix.coachapp.apkupdate.APIClient;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.MessageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public Backend backend = new Backend();

    /** The launcher activity of the manifest, started as the home screen starts it. */
    private Intent afterSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Nothing may start during setup itself; the next screen is only expected once the delay
        // has been advanced below.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash must also finish as it hands over.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void notLoggedInOpensTheLoginScreen() {
        Intent next = afterSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_phone));
        assertNotNull(login.findViewById(R.id.et_pwd));
    }

    @Test
    public void loggedInOpensTheMainScreenOnTheMessageTab() {
        backend.loginAs("13800000002");
        Intent next = afterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Right after setup, the fragment in home_container must be MessageFragment, so the main
        // screen opens on the message tab.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof MessageFragment);
    }

    /** With shared storage mounted too, the update is kept where no other app can replace it before its install. */
    @Test
    public void anUpdateIsDownloadedToTheAppsOwnFilesAndOfferedToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = {'P', 'K', 3, 4, 1, 2};
        backend.server.open("/coach.apk", r -> new StubServer.Raw("application/vnd.android.package-archive", apk));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The file is created before the download writes into it. The bytes are read on the next
        // line, so the test relies on downloadApk having finished when it returns.
        APIClient.createApkFile(splash);
        APIClient.downloadApk(backend.server.url("/coach.apk"), new ProgressBar(splash), new TextView(splash));
        assertArrayEquals(apk, Files.readAllBytes(new File(splash.getFilesDir(), "ilovesports.apk").toPath()));
        APIClient.installApk(splash);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the intent's data URI through the content resolver proves the installer is given
        // the downloaded file itself, not just the right type.
        assertArrayEquals(apk, splash.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }
}

package com.evletix.coachapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evletix.coachapp.utils.SpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stub backend on a free port for each test and points the app at it. */
public class Backend extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0, new File("stubs/server/data.json")).start();
        System.setProperty("coachapp.server", server.url(""));
    }

    @Override
    protected void after() {
        // lets ButterKnife's click debouncing, which is static, come back on for the next test
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("coachapp.server");
        server.stop();
    }

    /** Saves a login of the coach with this mobile, as LoginActivity does. */
    public void loginAs(String mobile) {
        com.google.gson.JsonObject coach = server.data.where("coaches", "mobile", mobile).get(0);
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.put("login_state", true);
        sp.put("manage", coach.get("manage").getAsBoolean());
        sp.put("tooken", server.data.issueToken(coach));
        sp.put("user_phone", mobile);
    }

    /** Lets the time pass, then runs on the main looper what came meanwhile (answers that should not come). */
    public static void waitMillis(long millis) throws Exception {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers arrive on it), for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.call());
    }
}

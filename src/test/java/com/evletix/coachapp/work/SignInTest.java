/*
 * Robolectric tests for the clock-in screen, where a coach clocks in and out depending on the
 * Wi-Fi network the device reports. The network helper sets both the active connection type and
 * the Wi-Fi BSSID, and each test sets it before opening the screen. signIn opens the screen and
 * waits for its status label, and tap presses the clock button and waits for any toast. Because
 * tap waits for any toast, ShadowToast.reset comes before each new screen so an earlier toast
 * cannot end the wait early.
 */
package com.evletix.coachapp.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.work.signin.SignInActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends Screens {

    /** The device's network: Wi-Fi with this BSSID, or (null) the mobile network. */
    private static void network(String bssid) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                bssid == null ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * The label gives the state (clock in, clock out, or done for the day), so waiting for a given
     * text shows the screen has reached that state.
     */
    private SignInActivity signIn(String doc) throws Exception {
        SignInActivity screen = open(SignInActivity.class, null);
        Backend.waitFor(() -> doc.equals(text(screen, R.id.tv_doc)));
        return screen;
    }

    private static void tap(SignInActivity screen) throws Exception {
        screen.findViewById(R.id.sc_view).performClick();
        Backend.waitFor(() -> toast() != null);
    }

    private JsonObject clock() {
        // First clock record of coach 1; the in-range test checks that its in and out times become
        // nonzero.
        return backend.server.data.where("clock", "coach_id", 1).get(0);
    }

    @Test
    public void inRangeClocksInThenOutThenIsDone() throws Exception {
        network("a0:b1:c2:d3:e4:f5");
        MainActivity main = workTab("13800000001");
        click(page(main, WorkFragment.class).findViewById(R.id.ll_sign_in));
        SignInActivity in = follow(main, SignInActivity.class);
        Backend.waitFor(() -> "上班打卡".equals(text(in, R.id.tv_doc)));
        assertEquals("上班打卡", text(in, R.id.tv_toolbarTitle));
        assertEquals("请在 09:00 之前打卡", text(in, R.id.tv_docs));
        assertEquals("您已在打卡范围内", text(in, R.id.tv_content));
        // A successful clock-in stores a nonzero in time and shows the same time in the second
        // time view.
        tap(in);
        assertEquals("上班成功", toast());
        assertNotEquals(0, clock().get("in_time").getAsLong());
        assertEquals(text(in, R.id.tv_time), text(in, R.id.tv_time_pp));

        ShadowToast.reset();
        SignInActivity out = signIn("下班打卡");
        assertEquals("请在 18:00 之后打卡", text(out, R.id.tv_docs));
        tap(out);
        assertEquals("下班成功", toast());
        assertNotEquals(0, clock().get("out_time").getAsLong());

        ShadowToast.reset();
        SignInActivity done = signIn("已完成今日打卡");
        tap(done);
        assertEquals("今日任务已完毕", toast());
    }

    @Test
    public void otherWifiOrNoWifiIsOutOfRange() throws Exception {
        backend.loginAs("13800000001");
        // First a BSSID one octet off the in-range one, then the mobile network. Both show the
        // out-of-range texts, refuse the tap with a toast, and leave no clock record for coach 1.
        for (String bssid : new String[]{"a0:b1:c3:d3:e4:f5", null}) {
            network(bssid);
            ShadowToast.reset();
            SignInActivity screen = signIn("上班打卡");
            assertEquals("不在打卡范围内", text(screen, R.id.tv_content));
            assertEquals("未连接到公司指定WiFi", text(screen, R.id.tv_location));
            tap(screen);
            assertEquals("不在打卡范围内", toast());
        }
        assertTrue(backend.server.data.where("clock", "coach_id", 1).isEmpty());
    }

    @Test
    public void theServersRefusalShowsItsMessage() throws Exception {
        network("a0:b1:c2:00:00:01");
        backend.loginAs("13800000001");
        SignInActivity screen = signIn("上班打卡");
        // Today's clock-in record, with in_time in seconds, is inserted after the screen has
        // loaded, so the screen still offers clock-in. The tap then reaches the server, whose
        // refusal text becomes the toast.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("coach_id", 1);
        elsewhere.addProperty("day", 0);
        elsewhere.addProperty("in_time", System.currentTimeMillis() / 1000);
        elsewhere.addProperty("out_time", 0);
        backend.server.data.insert("clock", elsewhere);
        tap(screen);
        assertEquals("今天已打过上班卡", toast());
    }

    @Test
    public void wifiWithoutItsIdIsOutOfRange() throws Exception {
        network("a0:b1:c2:d3:e4:f5");
        Context app = RuntimeEnvironment.getApplication();
        // Keeps the connection as Wi-Fi but clears the BSSID on the Wi-Fi info, which must count
        // as out of range.
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setBSSID(null);
        backend.loginAs("13800000001");
        SignInActivity screen = signIn("上班打卡");
        assertEquals("不在打卡范围内", text(screen, R.id.tv_content));
    }
}

/*
 * Robolectric tests of the booked-class detail screen and of the QR scan that starts and ends a
 * class. detail() logs in, opens the screen with a class id and a type that picks the state it
 * shows, and waits for the member to load. scan() taps the scan button and feeds a code straight
 * into the scanner's decode callback. status() reads the class's state from the stub server.
 * Together they check the labels for each type, the start-then-end flow moving status from 1 to 3
 * to 4, refusal of mismatched codes, and a reply that arrives after the screen is destroyed.
 */
package com.evletix.coachapp.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.msg.scan.ClassEndActivity;
import com.evletix.coachapp.msg.scan.MyScanActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.bingoogolapple.qrcode.core.QRCodeView;

@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest extends Screens {

    private OrderDetailActivity detail(int id, int type) throws Exception {
        backend.loginAs("13800000001");
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent(OrderDetailActivity.class, "id", id, "type", type));
        Backend.waitFor(() -> !text(detail, R.id.tv_memberName).isEmpty());
        return detail;
    }

    /** Taps the scan button and shows the camera the code. */
    private MyScanActivity scan(OrderDetailActivity detail, String code) {
        click(detail.findViewById(R.id.btn_scanClass));
        MyScanActivity scan = follow(detail, MyScanActivity.class);
        // Runs 600 ms of delayed main-thread work on the scan screen before a code is fed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A code is a member id and a class id joined by @, for example 110@1007 for member 110 on
        // class 1007.
        assertTrue(camera(scan).onDecoded(code));
        return scan;
    }

    private static QRCodeView camera(MyScanActivity scan) {
        return scan.findViewById(R.id.zx_scan_code_view);
    }

    private int status(int id) {
        return backend.server.data.byId("classes", id).get("status").getAsInt();
    }

    @Test
    public void bookedClassShowsMemberCourseCardAndPurchase() throws Exception {
        OrderDetailActivity detail = detail(1007, 1);
        assertEquals("陈十", text(detail, R.id.tv_memberName));
        assertEquals("手机号：13900000010", text(detail, R.id.tv_memberPhone));
        assertEquals("普拉提", text(detail, R.id.tv_orderCourse));
        assertEquals("张伟", text(detail, R.id.tv_orderCoach));
        assertEquals(backend.server.data.date(0) + " 14:00", text(detail, R.id.tv_classTiem));
        assertEquals("60分钟", text(detail, R.id.tv_courseLength));
        assertEquals("私教年卡", text(detail, R.id.tv_memberCard));
        assertEquals("6900.00", text(detail, R.id.tv_courseMoney));
        assertEquals("29", text(detail, R.id.tv_totalClass));
        assertEquals("22", text(detail, R.id.tv_leaveClass));
        // The expected card end date lies 365 days on from 27 days ago.
        assertEquals(backend.server.data.date(-27 + 365), text(detail, R.id.tv_endDate));
        assertTrue(shown(detail, R.id.btn_scanClass));
        assertEquals("扫码上课", text(detail, R.id.btn_scanClass));
    }

    @Test
    public void labelAndScanButtonFollowTheClassState() throws Exception {
        OrderDetailActivity inClass = detail(1004, 3);
        assertEquals("扫码下课", text(inClass, R.id.btn_scanClass));
        assertEquals(inClass.getString(R.string.class_ing), text(inClass, R.id.tv_class_ing));
        // Types 2, 4 and 6 each hide the scan button and put their own label where type 3 shows
        // the in-class label.
        int[] types = {2, 4, 6};
        String[] labels = {"取消预约", inClass.getString(R.string.class_end), inClass.getString(R.string.class_gone)};
        for (int i = 0; i < types.length; i++) {
            OrderDetailActivity detail = open(OrderDetailActivity.class, intent(OrderDetailActivity.class, "id", 1010, "type", types[i]));
            assertFalse(shown(detail, R.id.btn_scanClass));
            assertEquals(labels[i], text(detail, R.id.tv_class_ing));
        }
    }

    @Test
    public void scanningTheMembersCodeStartsThenEndsTheClass() throws Exception {
        MyScanActivity scan = scan(detail(1007, 1), "110@1007");
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Starting moves class 1007 from status 1 to 3 on the server by the time the success
        // dialog appears.
        assertEquals(3, status(1007));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上课成功", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the dialog closes the scanner and opens the result screen.
        assertTrue(scan.isFinishing());
        ClassEndActivity end = follow(scan, ClassEndActivity.class);
        assertEquals("上课打卡成功!", text(end, R.id.tv_state));
        click(end.findViewById(R.id.btn_submit));
        // Submitting on the result screen returns to the main screen.
        next(end, MainActivity.class);

        // the in-class list opens it as type 3
        OrderDetailActivity inClass = open(OrderDetailActivity.class, intent(OrderDetailActivity.class, "id", 1007, "type", 3));
        Backend.waitFor(() -> !text(inClass, R.id.tv_memberName).isEmpty());
        assertEquals("扫码下课", text(inClass, R.id.btn_scanClass));
        scan = scan(inClass, "110@1007");
        Backend.waitFor(() -> status(1007) == 4);
        // Ending sets status 4. This wait makes sure the dialog clicked next is the new one, not
        // the dialog left over from starting.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("下课打卡成功", text(follow(scan, ClassEndActivity.class), R.id.tv_state));
    }

    @Test
    public void anAnswerThatComesAfterTheDetailClosedIsDropped() throws Exception {
        backend.loginAs("13800000001");
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                intent(OrderDetailActivity.class, "id", 1007, "type", 1)).setup();
        OrderDetailActivity detail = controller.get();
        Backend.waitFor(() -> !text(detail, R.id.tv_memberName).isEmpty());
        ((SmartRefreshLayout) detail.findViewById(R.id.sr_layout)).autoRefresh();
        // the answer waits on the main looper when the screen closes
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        controller.pause().stop().destroy();
        // Running the queued reply after destroy must not throw; the test passes if nothing fails
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCodeOfAnotherClassOrMemberIsRefusedAndScanningGoesOn() throws Exception {
        OrderDetailActivity detail = detail(1007, 1);
        MyScanActivity scan = scan(detail, "110@1001");
        // 110@1001 names another class and 101@1007 another member, and both get the mismatch
        // toast. A code without @ gets the parse-failure toast. Scanning stays on throughout, and
        // the class stays at status 1.
        assertEquals("课程不符,请重试", toast());
        assertTrue(camera(scan).isSpotting());
        assertTrue(camera(scan).onDecoded("101@1007"));
        assertEquals("课程不符,请重试", toast());
        assertTrue(camera(scan).onDecoded("1007"));
        assertEquals("解析失败,请重试", toast());
        assertTrue(camera(scan).isSpotting());
        assertEquals(1, status(1007));
    }

    @Test
    public void theServerRefusesToStartAClassThatIsNotBooked() throws Exception {
        MyScanActivity scan = scan(detail(1004, 1), "105@1004");
        // Class 1004 is already at status 3, so the start request is refused. A toast appears,
        // scanning goes on and the status is unchanged.
        Backend.waitFor(() -> "暂无数据".equals(toast()));
        assertTrue(camera(scan).isSpotting());
        assertEquals(3, status(1004));
    }
}

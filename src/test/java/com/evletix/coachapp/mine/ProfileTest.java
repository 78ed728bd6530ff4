/*
 * Robolectric tests of the coach profile screen reached from the mine tab. They cover showing the
 * nickname, signature and picture, replacing the avatar from the gallery or the camera, and
 * editing the nickname and signature through the shared editor screen. profile() is the usual
 * entry point and also sets main, which assertPictureServed and the final edit check read, so it
 * must run first. Avatar tests go through pickFromPopup for the started intent, answer it with a
 * generated PNG, then call assertPictureServed to check that the stub server kept the exact bytes
 * and the tab reloaded them.
 */
package com.evletix.coachapp.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.Screens;
import com.evletix.coachapp.main.MainActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evletix.coachapp.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

    private MainActivity main;

    /**
     * The logged-in coach's record, id 1, in the stub server's data; tests change it to set up
     * input and read it to check what was saved.
     */
    private JsonObject coach() {
        return backend.server.data.byId("coaches", 1);
    }

    /** The profile, opened from the mine tab's first row. */
    private MineActivity profile() throws Exception {
        main = mineTab();
        click(page(main, MineFragment.class).findViewById(R.id.ll_content));
        MineActivity profile = follow(main, MineActivity.class);
        // The profile loads the coach asynchronously, so waiting for the seeded signature makes
        // sure its fields are filled before any are read or tapped.
        Backend.waitFor(() -> "坚持就是胜利".equals(text(profile, R.id.tv_content)));
        return profile;
    }

    private static File png(File file) throws Exception {
        return png(file, 8, 8);
    }

    /**
     * Writes an all-black RGB image of the given size as a PNG. Parent folders are created first
     * because the gallery and camera paths may point into folders that don't exist yet.
     */
    private static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Taps the head row to open the avatar popup, taps the given item and checks that the popup
     * closed. It returns the activity the item started for a result, so the test can answer it.
     */
    private static ShadowActivity.IntentForResult pickFromPopup(MineActivity profile, int item) {
        click(profile.findViewById(R.id.ll_head));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(item));
        assertFalse(popup.isShowing());
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    /** The server keeps the upload and serves it back; the mine tab reloads and shows it. */
    private void assertPictureServed(File image) throws Exception {
        Backend.waitFor(() -> "修改头像成功".equals(toast()));
        // The stored pic field is a URL on the stub server; fetching it and comparing it byte for
        // byte shows the upload was kept unchanged.
        String url = coach().get("pic").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
        // Both conditions must hold together: the tab stored the new URL under user_pic and also
        // finished loading the image.
        Backend.waitFor(() -> url.equals(SpUtils.getInstance(main).getString("user_pic", null))
                && loaded(page(main, MineFragment.class).findViewById(R.id.iv_head)));
    }

    /** Glide has put a picture it fetched (faded in over the placeholder) into the view. */
    private static boolean loaded(View view) {
        return ((ImageView) view).getDrawable() instanceof TransitionDrawable;
    }

    @Test
    public void showsNicknameSignatureAndPicture() throws Exception {
        coach().addProperty("nickname", "阿伟");
        byte[] picture = Files.readAllBytes(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png")).toPath());
        backend.server.open("/uploads/p.png", r -> new StubServer.Raw("image/png", picture));
        coach().addProperty("pic", backend.server.url("/uploads/p.png"));
        MineActivity profile = profile();
        assertEquals("阿伟", text(profile, R.id.tv_name));
        assertEquals("坚持就是胜利", text(profile, R.id.tv_content));
        Backend.waitFor(() -> loaded(profile.findViewById(R.id.iv_head)));
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        MineActivity profile = profile();
        ShadowActivity.IntentForResult pick = pickFromPopup(profile, R.id.tv_selectPhoto);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = png(new File(profile.getCacheDir(), "gallery/head.png"), 48, 32);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertPictureServed(image);
        // the profile shows the picked picture itself, not its placeholder
        Backend.waitFor(() -> loaded(profile.findViewById(R.id.iv_head)));
        // Index 1 of the transition is the layer faded in. Its bitmap matching the 48 by 32 file
        // ties what is shown to the picked image.
        Drawable shown = ((TransitionDrawable) ((ImageView) profile.findViewById(R.id.iv_head)).getDrawable()).getDrawable(1);
        Bitmap bitmap = ((GlideBitmapDrawable) shown).getBitmap();
        assertEquals(48, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
    }

    @Test
    public void avatarFromTheCameraIsUploaded() throws Exception {
        MineActivity profile = profile();
        ShadowActivity.IntentForResult capture = pickFromPopup(profile, R.id.tv_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is expected to write to the URI passed in EXTRA_OUTPUT. So the test writes
        // its PNG there and answers with null data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File image = png(new File(output.getPath()));
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertPictureServed(image);
    }

    @Test
    public void nicknameAndSignatureAreSavedAndShownOnProfileAndTab() throws Exception {
        MineActivity profile = profile();
        // the row, what its editor shows, what is typed, the field it is kept in, what is kept
        int[][] views = {{R.id.ll_leaveReason, R.id.tv_name}, {R.id.ll_content, R.id.tv_content}};
        // The nickname case types surrounding spaces and expects them trimmed before saving.
        String[][] cases = {{"张伟", "  小张 ", "nickname", "小张"}, {"坚持就是胜利", "自律给我自由", "sign", "自律给我自由"}};
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            int shownIn = views[i][1];
            // Clearing toasts first keeps the previous round's success toast from satisfying this
            // round's check.
            ShadowToast.reset();
            click(profile.findViewById(views[i][0]));
            EditActivity edit = follow(profile, EditActivity.class);
            assertEquals(c[0], text(edit, R.id.et_content));
            type(edit, R.id.et_content, c[1]);
            click(edit.findViewById(R.id.tv_toolbarMenu));
            // Waiting for the editor to close lets the save finish before the toast and the stored
            // field are read.
            Backend.waitFor(edit::isFinishing);
            assertEquals("修改成功", toast());
            assertEquals(c[3], coach().get(c[2]).getAsString());
            Backend.waitFor(() -> c[3].equals(text(profile, shownIn)));
        }
        // After both edits, the mine tab also shows the new signature, not only the profile.
        Backend.waitFor(() -> "自律给我自由".equals(text(page(main, MineFragment.class), R.id.tv_workState)));
    }

    @Test
    public void emptyOrUnchangedTextIsNotSent() throws Exception {
        // Logs in directly because the editor is opened without the profile, with its type and
        // starting content passed in the intent.
        backend.loginAs("13800000001");
        // Type 0 edits the nickname and type 1 the signature. Each case pairs typed text with the
        // expected toast, covering blank input and input that equals the original once trimmed.
        String[][] cases = {
                {"0", "", "新昵称不能为空"}, {"0", " 张伟 ", "新昵称不能与原昵称相同"},
                {"1", "  ", "新签名不能为空"}, {"1", "坚持就是胜利", "新签名不能与原签名相同"}};
        for (String[] c : cases) {
            EditActivity edit = open(EditActivity.class, intent(EditActivity.class,
                    "type", Integer.parseInt(c[0]), "content", c[0].equals("0") ? "张伟" : "坚持就是胜利"));
            type(edit, R.id.et_content, c[1]);
            click(edit.findViewById(R.id.tv_toolbarMenu));
            // A fixed wait gives any request time to reach the server, so the checks on the coach
            // record below would catch one that was sent.
            Backend.waitMillis(200);
            assertEquals(c[2], toast());
            assertFalse(edit.isFinishing());
        }
        // The coach still has no nickname and keeps its seeded signature, so no case changed the
        // server.
        assertFalse(coach().has("nickname"));
        assertEquals("坚持就是胜利", coach().get("sign").getAsString());
    }
}

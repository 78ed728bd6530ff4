package com.evletix.coachapp.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evletix.coachapp.Backend;
import com.evletix.coachapp.R;
import com.evletix.coachapp.main.MainActivity;
import com.evletix.coachapp.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineScreens {

    private MainActivity main;

    private JsonObject coach() {
        return backend.server.data.byId("coaches", 1);
    }

    /** The profile, opened from the mine tab's first row. */
    private MineActivity profile() throws Exception {
        main = mineTab();
        click(tab(main).findViewById(R.id.ll_content));
        MineActivity profile = follow(main, MineActivity.class);
        Backend.waitFor(() -> "坚持就是胜利".equals(text(profile, R.id.tv_content)));
        return profile;
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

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
        String url = coach().get("pic").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
        Backend.waitFor(() -> url.equals(SpUtils.getInstance(main).getString("user_pic", null))
                && loaded(tab(main).findViewById(R.id.iv_head)));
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
        coach().addProperty("pic", "http://127.0.0.1:" + backend.server.port() + "/uploads/p.png");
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
        File image = png(new File(profile.getCacheDir(), "gallery/head.png"));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertPictureServed(image);
    }

    @Test
    public void avatarFromTheCameraIsUploaded() throws Exception {
        MineActivity profile = profile();
        ShadowActivity.IntentForResult capture = pickFromPopup(profile, R.id.tv_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File image = png(new File(output.getPath()));
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertPictureServed(image);
    }

    @Test
    public void nicknameIsSavedAndShownOnTheProfile() throws Exception {
        MineActivity profile = profile();
        click(profile.findViewById(R.id.ll_leaveReason));
        EditActivity edit = follow(profile, EditActivity.class);
        assertEquals("张伟", text(edit, R.id.et_content));
        type(edit, R.id.et_content, "  小张 ");
        click(edit.findViewById(R.id.tv_toolbarMenu));
        Backend.waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("小张", coach().get("nickname").getAsString());
        Backend.waitFor(() -> "小张".equals(text(profile, R.id.tv_name)));
    }

    @Test
    public void signatureIsSavedAndShownOnProfileAndTab() throws Exception {
        MineActivity profile = profile();
        click(profile.findViewById(R.id.ll_content));
        EditActivity edit = follow(profile, EditActivity.class);
        type(edit, R.id.et_content, "自律给我自由");
        click(edit.findViewById(R.id.tv_toolbarMenu));
        Backend.waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("自律给我自由", coach().get("sign").getAsString());
        Backend.waitFor(() -> "自律给我自由".equals(text(profile, R.id.tv_content))
                && "自律给我自由".equals(text(tab(main), R.id.tv_workState)));
    }

    @Test
    public void emptyOrUnchangedTextIsNotSent() throws Exception {
        backend.loginAs("13800000001");
        String[][] cases = {
                {"0", "", "新昵称不能为空"}, {"0", " 张伟 ", "新昵称不能与原昵称相同"},
                {"1", "  ", "新签名不能为空"}, {"1", "坚持就是胜利", "新签名不能与原签名相同"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                    .putExtra("type", Integer.parseInt(c[0]))
                    .putExtra("content", c[0].equals("0") ? "张伟" : "坚持就是胜利");
            EditActivity edit = open(EditActivity.class, intent);
            type(edit, R.id.et_content, c[1]);
            click(edit.findViewById(R.id.tv_toolbarMenu));
            Thread.sleep(200);
            Backend.waitFor(() -> true);
            assertEquals(c[2], toast());
            assertFalse(edit.isFinishing());
        }
        assertFalse(coach().has("nickname"));
        assertEquals("坚持就是胜利", coach().get("sign").getAsString());
    }
}

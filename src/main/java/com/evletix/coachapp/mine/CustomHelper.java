package com.evletix.coachapp.mine;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.evletix.coachapp.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

/**
 * 头像选取: sets TakePhoto up (compressed picture, orientation corrected) and starts the camera
 * (tv_photo) or the gallery (tv_selectPhoto) for the clicked view.
 */
public class CustomHelper {

    /** compressed avatar: at most 100 KB and 800 px on its longer side */
    private static final int MAX_SIZE = 100 * 1024;
    private static final int MAX_PIXEL = 800;

    private View rootView;

    private CustomHelper(View rootView) {
        this.rootView = rootView;
    }

    public static CustomHelper of(View rootView) {
        return new CustomHelper(rootView);
    }

    public void onClick(View view, TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(MAX_SIZE)
                .setMaxPixel(MAX_PIXEL)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, false);
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
                .setWithOwnGallery(false)
                .setCorrectImage(true)
                .create());
        switch (view.getId()) {
            case R.id.tv_photo:
                takePhoto.onPickFromCapture(Uri.fromFile(newImageFile()));
                break;
            case R.id.tv_selectPhoto:
                takePhoto.onPickFromGallery();
                break;
        }
    }

    /**
     * file the camera writes its picture to
     */
    private File newImageFile() {
        Context context = rootView.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}

// Stand-in for TakePhoto 4.0.3 (com.jph.takephoto.app.TakePhoto), written from what the app's
// TakePhotoActivity/CustomHelper need: pick a picture from the gallery or the camera and get it back
// as a TResult through TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** starts the gallery (ACTION_PICK, image/*) for a result */
    void onPickFromGallery();

    /** starts the camera (ACTION_IMAGE_CAPTURE) writing its picture to outPutUri */
    void onPickFromCapture(Uri outPutUri);

    /** compress the picked picture with config (null: no compressing) */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** call from the Activity's onActivityResult; results of the pickers go to the listener */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

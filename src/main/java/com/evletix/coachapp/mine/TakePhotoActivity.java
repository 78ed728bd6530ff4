/*
 * Base for photo-picking screens: lifecycle calls and activity results are forwarded to one lazily
 * created TakePhoto, which reports back to this activity. Failures show a toast and cancels are
 * only logged.
 */
package com.evletix.coachapp.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.utils.ToastUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * 选取照片的activity基类: owns the TakePhoto instance, passes it the activity's state and results,
 * and leaves takeSuccess to the subclass.
 */
public abstract class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private static final String TAG = "TakePhotoActivity";
    private TakePhoto takePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the TakePhoto instance exists and restores its saved
        // state before the base activity's own setup runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, TakePhoto never sees the camera or gallery result.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created on first use, with this activity as both host and result listener.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
        ToastUtils.showMessage(msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}

/*
 * Shows short toasts through the application context, cancelling the previous one first so rapid
 * calls replace the message on screen instead of queueing.
 */
package com.evletix.coachapp.utils;

import android.widget.Toast;

import com.evletix.coachapp.MyApplication;

/**
 * 吐司提示
 */
public class ToastUtils {

    private static Toast toast;

    public static void showMessage(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showMessage(int resId) {
        showMessage(MyApplication.getContext().getString(resId));
    }
}

package com.evletix.coachapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 界面相关工具
 */
public class UIUtils {

    /**
     * int extra of the activity's intent, -1 when the extra is absent
     */
    public static int getInt4Intent(Activity activity, String key) {
        return activity.getIntent().getIntExtra(key, -1);
    }

    /**
     * String extra of the activity's intent, null when the extra is absent
     */
    public static String getStr4Intent(Activity activity, String key) {
        return activity.getIntent().getStringExtra(key);
    }

    public static String getStr(Context context, int resId) {
        return context.getString(resId);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE ...), -1 when none is connected
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    /**
     * versionName of the app
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

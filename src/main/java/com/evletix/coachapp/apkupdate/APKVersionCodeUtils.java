package com.evletix.coachapp.apkupdate;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本号
 */
public class APKVersionCodeUtils {

    /**
     * versionCode of the installed app, 0 when it can't be read
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

package com.evletix.coachapp.utils;

import android.content.Context;

import com.evletix.coachapp.apkupdate.APKVersionCodeUtils;

/**
 * 版本变更后执行的继承性操作.
 * On the first start of a new version the saved session (login state, manage flag, token, phone and
 * avatar) is carried over, so SplashActivity still finds the user logged in; anything else an older
 * version left in the store is dropped. The running version is then recorded.
 */
public class MigrationManager {

    private static final String KEY_VERSION = "app_version_code";
    private static final String[] KEPT_STRINGS = {"tooken", "user_phone", "user_pic"};
    private static final String[] KEPT_BOOLEANS = {"login_state", "manage"};

    public static void migrate(Context context) {
        SpUtils spUtils = SpUtils.getInstance(context);
        String current = String.valueOf(APKVersionCodeUtils.getVersionCode(context));
        if (current.equals(spUtils.getString(KEY_VERSION, null))) {
            return;
        }
        String[] strings = new String[KEPT_STRINGS.length];
        for (int i = 0; i < KEPT_STRINGS.length; i++) {
            strings[i] = spUtils.getString(KEPT_STRINGS[i], null);
        }
        boolean[] booleans = new boolean[KEPT_BOOLEANS.length];
        for (int i = 0; i < KEPT_BOOLEANS.length; i++) {
            booleans[i] = spUtils.getBoolean(KEPT_BOOLEANS[i], false);
        }
        spUtils.clear();
        for (int i = 0; i < KEPT_STRINGS.length; i++) {
            if (strings[i] != null) {
                spUtils.put(KEPT_STRINGS[i], strings[i]);
            }
        }
        for (int i = 0; i < KEPT_BOOLEANS.length; i++) {
            if (booleans[i]) {
                spUtils.put(KEPT_BOOLEANS[i], true);
            }
        }
        spUtils.put(KEY_VERSION, current);
    }
}

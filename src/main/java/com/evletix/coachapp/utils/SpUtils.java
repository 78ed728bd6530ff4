/*
 * Wraps one SharedPreferences file, "coachapp_sp", behind a process-wide instance tied to the
 * application context, with typed reads that take a default and writes that each go out through
 * apply().
 */
package com.evletix.coachapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储(SharedPreferences)
 * keys used by the app: "tooken", "login_state", "manage", "user_phone", "user_pic"
 */
public class SpUtils {

    private static final String SP_NAME = "coachapp_sp";
    private static SpUtils instance;
    private Context appContext;
    private SharedPreferences sp;

    private SpUtils(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * one instance per application (a new application, as in a new test, gets a new one)
     */
    public static synchronized SpUtils getInstance(Context context) {
        // The application context is held rather than the caller's, so the cached instance does
        // not keep an activity alive; the caller's own context is the fallback when no application
        // context is available.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // A different application context replaces the cached instance, so each application gets
        // its own.
        if (instance == null || instance.appContext != appContext) {
            instance = new SpUtils(appContext);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}

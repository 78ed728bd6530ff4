/*
 * Holds app-wide objects that are set up once when the process starts: a static context, the
 * Volley request queue and the default pull-to-refresh header, plus Bugly crash reporting. Other
 * classes reach these through static getters, which return null until onCreate has run.
 */
package com.evletix.coachapp;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;

public class MyApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so that the header creator below and any static caller can get a context
        // during the rest of setup.
        mContext = this;

        initBugly();

        queue = Volley.newRequestQueue(getApplicationContext());
        // Every SmartRefreshLayout made later without its own header gets a ClassicsHeader, built
        // from the application context instead of the context argument.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(MyApplication.getContext());
            }
        });
    }

    private void initBugly() {
        //初始化Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static Context getContext() {
        return mContext;
    }

    // Volley请求队列
    public static RequestQueue queue = null;

    // 获取Volley请求对象
    public static RequestQueue getHttpQueue() {
        return queue;
    }
}

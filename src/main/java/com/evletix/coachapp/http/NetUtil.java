package com.evletix.coachapp.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evletix.coachapp.MyApplication;

/**
 * 网络工具
 */
public class NetUtil {

    /**
     * 是否联网
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * When the system property "coachapp.server" is set (e.g. http://127.0.0.1:8123), the scheme, host
     * and port of url are replaced by it; path and query are kept. Unset: url as it is.
     */
    public static String resolve(String url) {
        String server = System.getProperty("coachapp.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = schemeEnd + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        return server + url.substring(pathStart);
    }
}

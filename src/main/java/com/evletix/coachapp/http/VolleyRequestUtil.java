/*
 * Builds Volley string requests for the app server and adds them to MyApplication's shared queue.
 * RequestGet and RequestPost form the url and wrap the caller's listeners in Utf8StringRequest,
 * and both end in send, which tags the request and picks its retry policy. The tag lets the
 * queue's cancelAll(tag) drop one caller's requests.
 */
package com.evletix.coachapp.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.evletix.coachapp.MyApplication;
import com.evletix.coachapp.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley请求封装. path is relative to Constant.HTTP_URL; the url goes through NetUtil.resolve.
 * timeOutDefaultFlg: true keeps Volley's default timeout and retry, false waits longer and does not retry.
 */
public class VolleyRequestUtil {

    /**
     * 20 * 1000 = 20000 ms, used only when timeOutDefaultFlg is false.
     */
    private static final int LONG_TIMEOUT_MS = 20 * 1000;

    /**
     * GET. The path already holds a query ("?..."), the saved token is added as "&accesstoken=".
     */
    public static void RequestGet(Context context, String path, Object tag,
                                  VolleyListenerInterface volleyListenerInterface, boolean timeOutDefaultFlg) {
        // The same "tooken" key that MigrationManager keeps across versions.
        String token = SpUtils.getInstance(context).getString("tooken", null);
        // Base, path and token are joined before resolve, so resolve swaps only the scheme, host
        // and port and keeps the token in the query.
        String url = NetUtil.resolve(Constant.HTTP_URL + path + "&accesstoken=" + token);
        // Null params: a GET sends no form body.
        StringRequest request = new Utf8StringRequest(Request.Method.GET, url,
                volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener(), null);
        send(request, tag, timeOutDefaultFlg);
    }

    /**
     * POST form params.
     */
    public static void RequestPost(Context context, String path, Object tag, Map<String, String> params,
                                   VolleyListenerInterface volleyListenerInterface, boolean timeOutDefaultFlg) {
        // No token is added here; anything the server needs must come in params.
        String url = NetUtil.resolve(Constant.HTTP_URL + path);
        StringRequest request = new Utf8StringRequest(Request.Method.POST, url,
                volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener(), params);
        send(request, tag, timeOutDefaultFlg);
    }

    private static void send(StringRequest request, Object tag, boolean timeOutDefaultFlg) {
        request.setTag(tag);
        // With the flag false, the request waits 20 s once and is not retried (0 retries), instead
        // of using Volley's default timeout and retries.
        if (!timeOutDefaultFlg) {
            request.setRetryPolicy(new DefaultRetryPolicy(LONG_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * StringRequest that reads a body without a charset as UTF-8 and posts the given form params.
     */
    private static class Utf8StringRequest extends StringRequest {

        /**
         * Form fields returned by getParams; null for GET.
         */
        private Map<String, String> params;

        Utf8StringRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, Map<String, String> params) {
            super(method, url, listener, errorListener);
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // Uses the charset named in the Content-Type header, or UTF-8 when none is named.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name falls back to the platform's default charset instead of
                // failing the request.
                parsed = new String(response.data);
            }
            // Parsed cache headers let Volley's cache store the answer as usual.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}

/*
 * Sends GET and form POST requests through one shared OkHttpClient and brings every outcome back
 * to the main thread. get and postForm build the request, turning a malformed url into an
 * immediate failure, and hand it to enqueue; its OkHttp callback routes each outcome to
 * deliverSuccess or deliverFailure. Both of these post a Runnable to the main looper and keep the
 * call in the delivering set until it runs, and cancel(tag) searches queued, running and
 * delivering calls alike. Each Runnable checks isCanceled before calling back.
 */
package com.evletix.coachapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evletix.coachapp.R;
import com.evletix.coachapp.http.NetUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp请求封装
 * Every url goes through NetUtil.resolve. The callbacks run on the main thread:
 * success -> analyseResult(body) then onSuccess(its result);
 * failure (no connection or a non-2xx answer) -> analyseResult("") then onFailed(code, msg, url),
 * so a caller that closes its dialog in analyseResult or in onFailed has it closed either way.
 * onSuccess is never called for a failure. Requests cancelled through cancel(tag) call back nothing.
 */
public class OkHttpManager {

    private static final String TAG = "OkHttpManager";

    /**
     * One client serves all requests: connect timeout 15 s, read and write 20 s each.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /** Answered calls whose callback waits on the main thread, so that cancel(tag) reaches them too. */
    private static final Set<Call> delivering = ConcurrentHashMap.newKeySet();

    private static Handler getMainHandler() {
        // A new Handler for each delivery, always bound to the main looper, so callbacks run on
        // the main thread whichever thread posts them.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * get请求
     */
    public static <T> void get(String url, Object tag, OnResponse<T> onResponse) {
        Request.Builder builder;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url it cannot parse as
            // http or https; that becomes a -1 failure that reports the url as given, before
            // resolve.
            builder = new Request.Builder().url(NetUtil.resolve(url)).get();
        } catch (IllegalArgumentException e) {
            deliverFailure(null, onResponse, -1, e.getMessage(), url);
            return;
        }
        enqueue(builder.tag(tag).build(), url, onResponse);
    }

    /**
     * post表单请求
     */
    public static <T> void postForm(String url, Map<String, String> params, Object tag, OnResponse<T> onResponse) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(NetUtil.resolve(url)).post(form.build());
        } catch (IllegalArgumentException e) {
            deliverFailure(null, onResponse, -1, e.getMessage(), url);
            return;
        }
        enqueue(builder.tag(tag).build(), url, onResponse);
    }

    /**
     * 取消该tag的所有请求
     */
    public static void cancel(Object tag) {
        // A null tag matches nothing and returns at once.
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // These calls already have an answer, but their Runnable has not run yet; cancelling them
        // makes the Runnable return without calling back.
        for (Call call : delivering) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static <T> void enqueue(Request request, final String url, final OnResponse<T> onResponse) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends here with an IOException, and it is dropped silently.
                if (call.isCanceled()) {
                    return;
                }
                Log.e(TAG, url + " : " + e);
                deliverFailure(call, onResponse, -1, e.getMessage(), url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (call.isCanceled()) {
                    // Closing releases the connection even though the body is never read.
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    // Code and message are read before close; for example, a 404 answer reaches
                    // onFailed as code 404.
                    int code = response.code();
                    String msg = response.message();
                    response.close();
                    deliverFailure(call, onResponse, code, msg, url);
                    return;
                }
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverFailure(call, onResponse, -1, e.getMessage(), url);
                    return;
                } finally {
                    // Runs on both paths, so the response is closed whether reading succeeded or
                    // failed.
                    response.close();
                }
                deliverSuccess(call, onResponse, body);
            }
        });
    }

    private static <T> void deliverSuccess(final Call call, final OnResponse<T> onResponse, final String body) {
        // Added before posting, so a cancel(tag) that comes between here and the Runnable still
        // finds the call.
        delivering.add(call);
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                delivering.remove(call);
                if (call.isCanceled()) {
                    return;
                }
                // analyseResult runs on the main thread too, just before onSuccess gets its
                // result.
                T t = onResponse.analyseResult(body);
                onResponse.onSuccess(t);
            }
        });
    }

    private static <T> void deliverFailure(final Call call, final OnResponse<T> onResponse, final int code,
                                           final String msg, final String url) {
        // A null call comes from a malformed url; it never enters the delivering set, so cancel
        // cannot stop this delivery.
        if (call != null) {
            delivering.add(call);
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    delivering.remove(call);
                }
                if (call != null && call.isCanceled()) {
                    return;
                }
                // The return value of analyseResult is ignored here.
                onResponse.analyseResult("");
                onResponse.onFailed(code, msg, url);
            }
        });
    }

    /**
     * 请求回调, all on the main thread
     */
    public abstract static class OnResponse<T> {

        /**
         * turns the answer's body into what onSuccess gets ("" after a failure)
         */
        public abstract T analyseResult(String result);

        public abstract void onSuccess(T t);

        /**
         * @param code HTTP status of the answer, -1 when there was none
         */
        public void onFailed(int code, String msg, String url) {
            // By default this logs and shows the network-error toast; subclasses can override it.
            Log.e(TAG, "onFailed " + code + " " + msg + " " + url);
            ToastUtils.showMessage(R.string.networkError);
        }
    }
}

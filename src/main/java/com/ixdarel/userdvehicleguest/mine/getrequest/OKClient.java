/*
 * Sends GET requests through the given OkHttpClient and delivers the outcome on the main thread.
 * get turns the params into query parameters and enqueues the call. OkHttp's callback thread reads
 * the body, and a posted runnable calls onSuccess for 2xx codes or onFailure with the code
 * otherwise. cancelAll cancels queued and running calls and drops results already posted but not
 * yet run.
 */
package com.ixdarel.userdvehicleguest.mine.getrequest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp的GET请求，结果在主线程回调
 */
public class OKClient {
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OKClient(OkHttpClient client) {
        this.client = client;
    }

    public void get(String url, RequestParam param, final OKRequestCallback callback) {
        // HttpUrl.get throws on a malformed url, before anything is sent.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : param.getParams().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    handler.post(() -> callback.onFailure(OKDownLoadCallback.ERROR_NET));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here, on OkHttp's thread, so the main thread never blocks on
                // network I/O.
                final String body = response.body().string();
                if (call.isCanceled()) {
                    return;
                }
                handler.post(() -> {
                    if (call.isCanceled()) {//送达前已取消
                        return;
                    }
                    // For example, 204 goes to onSuccess with its body, and 404 goes to
                    // onFailure(404).
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(code);
                    }
                });
            }
        });
    }

    /**
     * 取消所有请求，已到达而尚未送达的结果也不再送达
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Sends form-encoded POST requests through OkHttp and always hands the same HttpMethod back on the
 * default EventBus under the caller's tag, whether the call succeeded or failed. initialize must
 * run before sendRequest, because sendRequest dereferences both the stored Context and the stored
 * client. A request first checks for an active connection. Its parameters then become form fields,
 * the call is enqueued, and the response body is parsed as JSON into method.data. Each failure
 * path fills method.data with errCode and errName instead, so subscribers detect a failure by the
 * presence of errCode.
 */
package com.ixdarel.android.frame.publisher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发送表单请求，返回的HttpMethod按tag发到EventBus
 */
public class HttpPublisher {
    /**
     * These codes are stored as ints by fail, and subscribers read them back with getString and
     * compare them after toInt.
     */
    public static final int ERR_NO_NETWORK = 0x1101;//网络异常
    public static final int ERR_HTTP = 0x1111;//Http访问异常
    /**
     * Created lazily on first use; getInstance is synchronized, so concurrent first calls still
     * produce a single instance.
     */
    private static HttpPublisher instance;
    private Context context;
    private OkHttpClient client;

    public static synchronized HttpPublisher getInstance() {
        if (instance == null) {
            instance = new HttpPublisher();
        }
        return instance;
    }

    public void initialize(Context context, OkHttpClient client) {
        this.context = context;
        this.client = client;
    }

    public Context getContext() {
        return context;
    }

    /**
     * With no active connection, the failure is posted synchronously before this method returns;
     * otherwise the result is posted later from OkHttp's callback thread.
     */
    public void sendRequest(final HttpMethod method, final String tag) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            fail(method, tag, ERR_NO_NETWORK, "网络异常");
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        // Each value is converted with String.valueOf, so a null value is sent as the text "null"
        // rather than being skipped.
        for (Map.Entry<String, ?> e : method.getParam().entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        Request request = new Request.Builder().url(method.url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(method, tag, ERR_HTTP, "Http访问异常");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status code is not inspected; success depends only on whether the
                    // body can be read and parsed as a JSON object.
                    method.data = JSON.parseObject(response.body().string());
                } catch (Exception e) {
                    fail(method, tag, ERR_HTTP, "Http访问异常");
                    return;
                }
                // A body that parses to null, such as an empty one, is reported the same way as a
                // parse error.
                if (method.data == null) {//空的返回
                    fail(method, tag, ERR_HTTP, "Http访问异常");
                    return;
                }
                EventBus.getDefault().post(method, tag);
            }
        });
    }

    /**
     * Replaces any earlier data, so subscribers see only the two error keys.
     */
    private static void fail(HttpMethod method, String tag, int errCode, String errName) {
        method.data = new JSONObject();
        method.data.put("errCode", errCode);
        method.data.put("errName", errName);
        EventBus.getDefault().post(method, tag);
    }
}

/*
 * Compresses a Bitmap to JPEG and uploads it as a multipart field named file to the URL set by
 * setHttpUrl, answering through EventBus under the caller's tag. Every outcome is posted as a
 * JSONObject under that tag. On success it is the server's parsed reply; otherwise post builds an
 * object holding only errCode -1 or -2. The OkHttp call is enqueued, so replies are posted from
 * OkHttp's callback thread, not the caller's.
 */
package com.ixdarel.android.frame.utils;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片：服务器返回{errCode:0, files:[{url}]}，按tag发到EventBus；-1上传失败，-2图片无效
 */
public class UploadImageProvider {
    private static UploadImageProvider instance;
    private final OkHttpClient client = new OkHttpClient();
    private String httpUrl;

    public static synchronized UploadImageProvider getInstance() {
        if (instance == null) {
            instance = new UploadImageProvider();
        }
        return instance;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    /** quality为JPEG压缩质量(0-100) */
    public void uploadImage(Bitmap bitmap, final String tag, String quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality is parsed from text, so a non-numeric value throws before anything is posted; a
        // null bitmap or failed compression posts -2.
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, Integer.parseInt(quality), out)) {
            post(-2, tag);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
                .build();
        client.newCall(new Request.Builder().url(httpUrl).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(-1, tag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject data;
                try {
                    // A body that cannot be read or parsed posts -1, the same code as a network
                    // failure.
                    data = JSON.parseObject(response.body().string());
                } catch (Exception e) {
                    post(-1, tag);
                    return;
                }
                EventBus.getDefault().post(data, tag);
            }
        });
    }

    private static void post(int errCode, String tag) {
        JSONObject data = new JSONObject();
        data.put("errCode", errCode);
        EventBus.getDefault().post(data, tag);
    }
}

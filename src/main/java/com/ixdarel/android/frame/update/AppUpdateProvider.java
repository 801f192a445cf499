/*
 * Checks a server for a newer app build and reports the outcome through AppUpdateResultAction.
 * initialize stores the HttpPublisher and app key and registers on EventBus, so it must run before
 * getUpdateInfo. getUpdateInfo reads the installed versionCode and sends it with the key, and the
 * reply arrives in onUpdateInfo under the shared TAG. The installed version and the callback stay
 * in fields between the two calls, so a second check made before the reply arrives replaces the
 * first check's callback.
 */
package com.ixdarel.android.frame.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新：返回{versionCode, url}，versionCode大于本机版本时打开下载地址
 */
public class AppUpdateProvider {
    private static final String TAG = "app update info";
    private static AppUpdateProvider instance;
    private HttpPublisher publisher;
    private String appKey;
    private int versionCode;
    private AppUpdateResultAction action;

    public static synchronized AppUpdateProvider getInstance() {
        if (instance == null) {
            instance = new AppUpdateProvider();
        }
        return instance;
    }

    public void initialize(HttpPublisher publisher, String appKey) {
        this.publisher = publisher;
        this.appKey = appKey;
        EventBus.getDefault().register(this);
    }

    public void getUpdateInfo(String url, AppUpdateResultAction action) {
        this.action = action;
        Context context = publisher.getContext();
        try {
            // If the package lookup fails, the action gets -4 and no request is sent.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            action.fail(-4, "读取本机版本失败");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("versionCode", versionCode);
        publisher.sendRequest(new HttpMethod(url, params), TAG);
    }

    @Subscriber(tag = TAG)
    private void onUpdateInfo(HttpMethod method) {
        JSONObject data = method.data();
        // No-network and HTTP failures map to -1 and -2 with the server's errName; a reply without
        // versionCode gives -3.
        int errCode = data.getIntValue("errCode");
        if (errCode == HttpPublisher.ERR_NO_NETWORK) {
            action.fail(-1, data.getString("errName"));
        } else if (errCode == HttpPublisher.ERR_HTTP) {
            action.fail(-2, data.getString("errName"));
        } else if (!data.containsKey("versionCode")) {
            action.fail(-3, "版本信息有误");
        } else if (data.getIntValue("versionCode") > versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("url")));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            publisher.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            action.noUpdate();
        }
    }
}

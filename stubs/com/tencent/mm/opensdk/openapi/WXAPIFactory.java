// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): no WeChat here; the API accepts each request
// and keeps the last one sent in lastReq.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            // Every request is accepted, even with WeChat absent; the real SDK's sendReq returns
            // false when WeChat is not installed.
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }
        };
    }
}

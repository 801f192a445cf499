// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): sends a message to a chat (scene).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}

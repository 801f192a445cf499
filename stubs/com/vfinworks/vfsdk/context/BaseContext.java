// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): a call's token and the Handler message id of its result.
package com.vfinworks.vfsdk.context;

import java.io.Serializable;

public class BaseContext implements Serializable {
    private String token;
    private int callBackMessageId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCallBackMessageId(int callBackMessageId) {
        this.callBackMessageId = callBackMessageId;
    }

    public int getCallBackMessageId() {
        return callBackMessageId;
    }
}

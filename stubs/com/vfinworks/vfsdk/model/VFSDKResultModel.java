// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): the result sent to the app's Handler.
package com.vfinworks.vfsdk.model;

public class VFSDKResultModel {
    private final String resultCode;
    private final String message;
    private final String jsonData;

    public VFSDKResultModel(String resultCode, String message, String jsonData) {
        this.resultCode = resultCode;
        this.message = message;
        this.jsonData = jsonData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getJsonData() {
        return jsonData;
    }
}

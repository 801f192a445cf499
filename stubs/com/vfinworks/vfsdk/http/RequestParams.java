// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): the parameters of a request to the payment service.
package com.vfinworks.vfsdk.http;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> data = new HashMap<>();

    public void putData(String key, String value) {
        data.put(key, value);
    }
}

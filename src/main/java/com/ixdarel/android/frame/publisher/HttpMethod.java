/*
 * Carries one request's URL and parameters; url and data are package-visible, so only classes in
 * this package read url or assign the response JSON that both data() and getData() return.
 */
package com.ixdarel.android.frame.publisher;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 一次请求：地址、参数和返回的JSON
 */
public class HttpMethod {
    final String url;
    private final Map<String, ?> param;
    JSONObject data;

    public HttpMethod(String url, Map<String, ?> param) {
        this.url = url;
        this.param = param;
    }

    public Map<String, ?> getParam() {
        return param;
    }

    public JSONObject data() {
        return data;
    }

    public JSONObject getData() {
        return data;
    }
}

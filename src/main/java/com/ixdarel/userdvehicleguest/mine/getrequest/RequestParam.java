/*
 * Keeps GET parameters in insertion order; adding a key again replaces its value in place, and
 * getParams returns the live map.
 */
package com.ixdarel.userdvehicleguest.mine.getrequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET请求的参数
 */
public class RequestParam {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}

/*
 * Thin static wrapper that forwards a tag and message to android.util.Log at info level.
 */
package com.ixdarel.userdvehicleguest.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class MyLog {
    public static void i(String tag, String info) {
        Log.i(tag, info);
    }
}

// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: its logger.
package cn.jiguang.c;

import android.util.Log;

public class d {
    public static void a(String tag, String msg) { Log.d(tag, msg); }

    public static void c(String tag, String msg) { Log.d(tag, msg); }

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void e(String tag, String msg) { Log.d(tag, msg); }

    public static void g(String tag, String msg) { Log.d(tag, msg); }

    public static void h(String tag, String msg) { Log.d(tag, msg); }

    public static void i(String tag, String msg) { Log.d(tag, msg); }
}

// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: a task scheduled at onCreate; nothing to do here.
package cn.jiguang.e;

import android.content.Context;

public class n {
    public static void a(Context context, long delay) {
    }
}

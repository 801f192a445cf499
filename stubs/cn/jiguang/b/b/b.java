// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: takes the service's context; nothing to do here.
package cn.jiguang.b.b;

import android.content.Context;

public class b {
    public static void a(Context context) {
    }
}

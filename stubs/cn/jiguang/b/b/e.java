// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: the core's connection, started with the service (a) and stopped with it (c); no server here.
package cn.jiguang.b.b;

import android.content.Context;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void c() {
    }
}

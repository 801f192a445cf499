// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: takes the actions sent to the service; no server to pass them to here.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

public class m {
    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    public void a(Context context, String action, Bundle extras) {
    }
}

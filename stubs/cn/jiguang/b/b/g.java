// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: a state flag it logs.
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicBoolean;

public class g {
    public static final AtomicBoolean a_4 = new AtomicBoolean();
}

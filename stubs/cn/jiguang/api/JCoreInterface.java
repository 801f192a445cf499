// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: starts the core; it always starts here.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static boolean init(Context context, boolean b) {
        return true;
    }
}

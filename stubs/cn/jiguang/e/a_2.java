// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: takes the application context; nothing to do here.
package cn.jiguang.e;

import android.content.Context;

public class a_2 {
    public static void l(Context context) {
    }
}

// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: the binder it returns from onBind.
package cn.jiguang.android;

import android.os.Binder;

public class b extends Binder {
}

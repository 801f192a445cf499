// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: the service's binder.
package cn.jiguang.e.a;

public class a extends cn.jiguang.android.b {
}

// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: a helper made at onCreate; nothing to do here.
package cn.jiguang.e;

public class m {
    public void a(String tag, String msg) {
    }
}

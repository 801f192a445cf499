// Stand-in for JCore (cn.jiguang), called by cn.jpush.android.service.PushService: a state value it logs.
package cn.jiguang.b;

public class a_2 {
    public static boolean c_2;
}

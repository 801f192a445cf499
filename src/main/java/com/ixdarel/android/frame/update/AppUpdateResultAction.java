package com.ixdarel.android.frame.update;

/**
 * 检查更新的结果
 */
public abstract class AppUpdateResultAction {
    /** 已是最新版本 */
    public abstract void noUpdate();

    /** 检查失败：-1网络异常，-2请求失败，-3版本信息有误，-4读取本机版本失败 */
    public abstract void fail(int errCode, String errStr);
}

package com.ixdarel.android.frame.permissions;

/**
 * 权限申请结果
 */
public abstract class PermissionsResultAction {
    /** 全部权限已允许 */
    public abstract void onGranted();

    /** 有权限被拒绝 */
    public abstract void onDenied(String permission);
}

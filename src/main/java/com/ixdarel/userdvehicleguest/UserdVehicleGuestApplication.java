/*
 * Application subclass that exposes itself through a static field set in onCreate and holds the
 * login token used to start the payment SDK.
 */
package com.ixdarel.userdvehicleguest;

import android.app.Application;
import android.os.Build;

import com.vfinworks.vfsdk.SDKManager;

/**
 * 应用：登录令牌和支付SDK
 */
public class UserdVehicleGuestApplication extends Application {
    public static UserdVehicleGuestApplication application;
    private String token;

    public static UserdVehicleGuestApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate has run, getApplication returns null.
        application = this;
    }

    /**
     * @return 系统版本（API level）
     */
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 登录后用令牌初始化支付SDK
     */
    public void initPay() {
        // Passes whatever token is held, so setToken must come first; after logOut the token is
        // null.
        SDKManager.getInstance().init(this, token);
    }

    /**
     * 退出登录：清除令牌，关闭支付SDK
     */
    public void logOut() {
        token = null;
        SDKManager.getInstance().close();
    }
}

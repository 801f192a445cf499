/*
 * Static helper that hides the status bar; setFlags with FLAG_FULLSCREEN as its own mask changes
 * only that bit of the window flags.
 */
package com.ixdarel.userdvehicleguest.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatuBarUtils {

    /**
     * 全屏显示,隐藏状态栏
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

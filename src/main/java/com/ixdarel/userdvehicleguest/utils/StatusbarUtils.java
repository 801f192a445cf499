/*
 * Static helper that adds FLAG_TRANSLUCENT_STATUS to an activity's window; addFlags leaves the
 * other window flags set.
 */
package com.ixdarel.userdvehicleguest.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusbarUtils {

    /**
     * 透明状态栏
     */
    public static void setBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}

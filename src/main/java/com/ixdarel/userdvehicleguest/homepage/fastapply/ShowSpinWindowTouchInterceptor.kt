/*
 * Touch listener that returns false for every event, so touches reach the view's normal handling.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.view.MotionEvent
import android.view.View

internal object ShowSpinWindowTouchInterceptor : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return false
    }
}

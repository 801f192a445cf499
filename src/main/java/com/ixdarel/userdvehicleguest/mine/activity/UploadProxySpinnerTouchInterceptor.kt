/*
 * Touch listener that never consumes events, so the view's normal touch handling still runs.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.view.MotionEvent
import android.view.View

object UploadProxySpinnerTouchInterceptor :View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}

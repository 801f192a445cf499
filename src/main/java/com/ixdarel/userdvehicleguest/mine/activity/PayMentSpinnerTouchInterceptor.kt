package com.ixdarel.userdvehicleguest.mine.activity

import android.view.MotionEvent
import android.view.View

// Never consumes touch events, so they pass on to the views beneath.
internal object PayMentSpinnerTouchInterceptor: View.OnTouchListener{
    /**
     * Both arguments may be null, and neither is read.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        return false
    }

}

/*
 * After layout, copies the proxy image view's measured width into both activity.width and
 * activity.height. It removes itself first, so it runs only once.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.view.ViewTreeObserver

class UploadProxyPictureSizeListener(private val activity: UploadProxyActivity, private val viewHolder: UploadProxyActivity.ViewHolder): ViewTreeObserver.OnGlobalLayoutListener{

    override fun onGlobalLayout() {
        viewHolder.ivProxy!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
        activity.width=viewHolder.ivProxy!!.measuredWidth
        activity.height=viewHolder.ivProxy!!.measuredWidth

    }
}

/*
 * Click listener that opens the activity class of the given target from the fragment's host
 * activity.
 */
package com.ixdarel.userdvehicleguest.homepage.commonentry

import android.app.Activity
import androidx.fragment.app.Fragment
import android.view.View

import com.ixdarel.android.frame.utils.ActivitySkipUtil

// 点击后跳转到传入的activity页面
internal class SkipToActivityClick(private val fragment: Fragment, private val target: Activity?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the target's runtime class is used, and the target must be non-null when the view
        // is clicked.
        ActivitySkipUtil.skipActivity(fragment.activity as Activity, target!!.javaClass)
    }
}

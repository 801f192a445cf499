/*
 * Click listener that starts the target's activity class from the fragment's host activity with a
 * scene transition. An integer flag goes into one bundle, which is sent both as intent extras and
 * as start options.
 */
package com.ixdarel.userdvehicleguest.homepage.commonentry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import android.view.View

import com.ixdarel.userdvehicleguest.homepage.HomePageFragment

// 带转场动画跳转到传入的activity页面
internal class SkipToActivityWithTransitionClick(private val fragment: Fragment, private val target: Activity?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.activity as Activity)
        // When the options yield no bundle, an empty one is used so the extra can still be added.
        val bundle = option?.toBundle() ?: Bundle()
        bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 3)
        val intent = Intent(fragment.activity as Context, target!!.javaClass)
        intent.putExtras(bundle)
        // The same bundle carries the extra and the transition options.
        fragment.activity?.startActivity(intent, bundle)
    }

}

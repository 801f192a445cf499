/*
 * Handles a tap on a personal-info row: it starts CameraActivity for a result through
 * ActivitySkipUtil from the bind view's fragment, with request code 110 and an empty Bundle. It
 * then passes the fragment's activity and the row's ck_item_content checkbox to
 * InputMethodUtil.hiddenInputMethod.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.sfzsb.CameraActivity

import java.util.concurrent.atomic.AtomicReference

class PersonalScanIdCardClick(private val view : View,
                          val bindView: InitBasicPersonalBindView,
                          val holder: RecyclerView.ViewHolder,
                          val ref: AtomicReference<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        ActivitySkipUtil.skipActivityForResult(bindView.fragment, CameraActivity::class.java, 110, Bundle())
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity, view.findViewById<CheckBox>(R.id.ck_item_content))
    }
}

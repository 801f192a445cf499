/*
 * Passes the first-step next-button click to sendNextFBasicInfo; mBIFInstance must be non-null, or
 * the non-null assertion throws.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.view.View

import com.ixdarel.userdvehicleguest.homepage.fastapply.BasicInfoStepFirstFragment

/**
 * 第一步下一步按钮处理事件
 */

internal object UserdCarDetailFragmentSendInfoClick : View.OnClickListener {
    override fun onClick (v: View?){
        BasicInfoStepFirstFragment.mBIFInstance!!.sendNextFBasicInfo()
    }
}

/*
 * Click handler that sends basic personal info through BasicInfoStepFirstFragment.mBIFInstance,
 * which must be non-null when clicked.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.view.View

import com.ixdarel.userdvehicleguest.homepage.fastapply.BasicInfoStepFirstFragment

internal object UserdCarLoanFragmentSendInfoClick : View.OnClickListener{
    override fun onClick(v: View?) {
        //发送基本个人信息
        BasicInfoStepFirstFragment.mBIFInstance!!.sendNextFBasicInfo()
    }
}

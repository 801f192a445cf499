/*
 * Click handler that asks the held UploadDataFragment to upload images, doing nothing when no
 * instance is held.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.view.View

import com.ixdarel.userdvehicleguest.homepage.fastapply.UploadDataFragment

internal object UserdCarEnjoyLoanFragmentUploadClick : View.OnClickListener{
    override fun onClick(v: View?) {
        //上传资料点击事件
        UploadDataFragment.mUploadDataFragment?.uploadImgs()
    }
}

/*
 * Passes the new-car quick-apply submit click to UploadDataFragment's uploadImgs; it does nothing
 * while mUploadDataFragment is null.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.view.View

import com.ixdarel.userdvehicleguest.homepage.fastapply.UploadDataFragment

/**
 * 新车快速申请提交按钮点击事件处理类
 */

internal object NewCarFastLoanFragmentUploadClick : View.OnClickListener {
    override fun onClick(v: View?) {
         UploadDataFragment.mUploadDataFragment?.uploadImgs()
    }
}

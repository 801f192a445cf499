/*
 * Passes the used-car data submit click to UploadDataFragment's uploadImgs; it does nothing while
 * mUploadDataFragment is null.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.view.View

import com.ixdarel.userdvehicleguest.homepage.fastapply.UploadDataFragment

/**
 * 二手车资料提交按钮点击监听处理类
 */

internal object UserdCarDetailFragmentUploadClick : View.OnClickListener {

    override fun onClick(v: View?) {
        //提交函数
       UploadDataFragment.mUploadDataFragment?.uploadImgs()
    }
}

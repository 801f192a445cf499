/*
 * Stateless singleton click handler that only dismisses the dialog, whichever button was pressed.
 */
package com.ixdarel.userdvehicleguest.subcriber

import android.content.DialogInterface

/**
 * 权限提示框：取消前往设置
 */
object GoToSettingCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

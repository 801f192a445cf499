/*
 * Handles a tap on the used-car model field. When the fragment came from the car-loan screen, it
 * opens the calculator entry with a LoanApplyStatus marked basicInfoCarType. It then stores the
 * tapped position as text in mEditMap under that field's name and hides the keyboard.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus

import java.util.concurrent.atomic.AtomicReference

internal class PersonalUsedCarTypeClick(private val view: View, private val bindView: InitBasicPersonalBindView, private val holder: RecyclerView.ViewHolder, private val contentPos: AtomicReference<Int?>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Other origins skip the entry; UserdCarLoanFragment.mNCInstance must be non-null here.
        if (bindView.fragment.mIndexFrom.equals(UserdCarLoanFragment.TAG)) {//判断是否来自车贷页面
            val loanApplyStatus = LoanApplyStatus()
            loanApplyStatus.skipF = "basicInfoCarType"
            CommonEntry.newInstance().differentsCalculatorEntry(1.1, UserdCarLoanFragment.mNCInstance!!, loanApplyStatus)//申请贷款
        }
        if (bindView.fragment.mEditMap[bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]] != null)
            bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!])
        // Example: contentPos 5 maps mUploadBasicInfoNameT[5] to "5"; a null contentPos throws.
        bindView.fragment.mEditMap[bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]] = contentPos.get()!!.toString()
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity, view.findViewById(R.id.ck_item_content) as CheckBox)
    }

}

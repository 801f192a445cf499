/*
 * Handles a tap on the intended-car row. When the fragment was opened from the new-car fast loan
 * page or the used-car detail page, it opens the calculator with skipF set to "basicInfoCarType".
 * It then records the row's position in mEditMap under the row's title and hides the keyboard.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus

import java.util.concurrent.atomic.AtomicReference

/***
 * 跳转计算器页面并记录所选项
 */
class PersonalIntendedCarClick(val view: View, val bindView: InitBasicPersonalBindView, val holder: RecyclerView.ViewHolder, val contentPos: AtomicReference<Int?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        /***
         * 跳转页面逻辑
         */
        if (bindView.fragment.mIndexFrom.equals(NewCarFastLoanFragment.TAG)) {
            // Both branches build the same status and differ only in which fragment instance is
            // passed. A null mNCInstance throws here.
            val loanApplyStatus = LoanApplyStatus()
            loanApplyStatus.skipF = "basicInfoCarType"
            CommonEntry.newInstance().differentsCalculatorEntry(1.1, NewCarFastLoanFragment.mNCInstance!!, loanApplyStatus)
        } else {
            // For any other source, nothing opens, but the value below is still recorded.
            if (bindView.fragment.mIndexFrom.equals(UserdCarDetailFragment.TAG)) {
                val loanApplyStatus = LoanApplyStatus()
                loanApplyStatus.skipF = "basicInfoCarType"
                CommonEntry.newInstance().differentsCalculatorEntry(1.1, UserdCarDetailFragment.mNCInstance!!, loanApplyStatus)
            }
        }

        //移除重复keyID如果存在则移除该key的提交值。
        if (bindView.fragment.mEditMap.get(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]) != null) {
            bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!])
        }
        // The stored value is the row position as text. For example, row 6 stores "6", not the
        // text the user entered.
        bindView.fragment.mEditMap.put(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!], contentPos.get()!!.toString())
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity!!, view.findViewById<CheckBox>(R.id.ck_item_content))
    }
}

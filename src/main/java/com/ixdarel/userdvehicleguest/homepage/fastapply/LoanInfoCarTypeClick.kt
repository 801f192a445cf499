/*
 * Click handler for the car type row: it opens a calculator entry marked with the skip flag
 * basicInfoCarType, records the fixed choice 7 in mEditMap under the row's name, and hides the
 * keyboard. The row's name is read from mUploadBasicLoanInfoNameT at the index held in contentPos,
 * so contentPos must hold a valid non-null index when the row is clicked.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus

import java.util.concurrent.atomic.AtomicReference

internal class LoanInfoCarTypeClick(
        val itemView: View,
        val bindView: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val mLoanApplyStatus = LoanApplyStatus()
        mLoanApplyStatus.skipF = "basicInfoCarType"
        // Requires the static mNCInstance to be set; the !! throws if it is null.
        CommonEntry.newInstance().differentsCalculatorEntry(1.1, UserdCarEnjoyLoanFragment.mNCInstance!!, mLoanApplyStatus)
        if (bindView.fragment.mEditMap[bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!]] != null) {
            bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!])
        }
        // clickPos is a static shared through BasicInfoStepFirstFragment, so this also changes
        // what other readers see; the map stores it as the string "7".
        BasicInfoStepFirstFragment.clickPos = 7
        bindView.fragment.mEditMap[bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!]] = BasicInfoStepFirstFragment.clickPos.toString()
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity, itemView.findViewById<CheckBox>(R.id.ck_item_content))
    }
}

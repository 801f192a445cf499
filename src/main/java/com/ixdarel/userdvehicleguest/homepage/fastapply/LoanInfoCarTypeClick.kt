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
        val receiver: View,
        val this0: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(it: View?) {
        val mLoanApplyStatus = LoanApplyStatus()
        mLoanApplyStatus.skipF = "basicInfoCarType"
        CommonEntry.newInstance().differentsCalculatorEntry(1.1, UserdCarEnjoyLoanFragment.mNCInstance!!, mLoanApplyStatus)
        if (this0.fragment.mEditMap[this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String] != null) {
            this0.fragment.mEditMap.remove(this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String)
        }
        BasicInfoStepFirstFragment.clickPos = 7
        this0.fragment.mEditMap[this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String] = BasicInfoStepFirstFragment.clickPos.toString()
        InputMethodUtil.hiddenInputMethod(this0.fragment.activity, receiver.findViewById<CheckBox>(R.id.ck_item_content))
    }
}

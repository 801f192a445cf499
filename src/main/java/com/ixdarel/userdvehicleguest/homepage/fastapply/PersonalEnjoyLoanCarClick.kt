/*
 * Handles a tap on the car-model field. When the fragment was entered from the loan-helper or
 * car-detail screen, it opens the calculator entry with that screen's stored instance. It then
 * records the tapped position under the field's name in mEditMap and in
 * BasicInfoStepFirstFragment.clickPos. contentPos must hold a position, since every read uses !!.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus

import java.util.concurrent.atomic.AtomicReference

/**
 * 说明： 车型拾取点击事件
 */
internal class PersonalEnjoyLoanCarClick(private val view: View,private val bindView: InitBasicPersonalBindView, private val holder: RecyclerView.ViewHolder, private val contentPos: AtomicReference<Int?>) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any other origin skips the calculator entry. Only the loan-helper path passes a
        // LoanApplyStatus marked basicInfoCarType, and each path requires its mNCInstance to be
        // non-null.
        if (bindView.fragment.mIndexFrom.equals(UserdCarEnjoyLoanFragment.TAG)) {//判断是否来自贷款精灵
            val loanApplyStatus = LoanApplyStatus()
            loanApplyStatus.skipF = "basicInfoCarType"
            CommonEntry.newInstance().differentsCalculatorEntry(1.1, UserdCarEnjoyLoanFragment.mNCInstance!!, loanApplyStatus)//申请贷款
        } else if (bindView.fragment.mIndexFrom.equals(UserdCarDetailFragment.TAG)) {
            CommonEntry.newInstance().differentsCalculatorEntry(1.1, UserdCarDetailFragment.mNCInstance!!, null)//车辆详情
        }
        if (bindView.fragment.mEditMap[bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]] != null)
            bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!])
        BasicInfoStepFirstFragment.clickPos = contentPos.get()!!
        // Example: contentPos 3 stores "3" under mUploadBasicInfoNameT[3].
        bindView.fragment.mEditMap[bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]] = BasicInfoStepFirstFragment.clickPos.toString()
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity, view.findViewById(R.id.ck_item_content) as CheckBox)
    }
}

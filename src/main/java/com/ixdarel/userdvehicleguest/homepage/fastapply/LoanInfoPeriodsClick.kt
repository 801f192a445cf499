package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.widget.spinner.OutputMethod

import java.util.concurrent.atomic.AtomicReference

internal class LoanInfoPeriodsClick(
        val receiver: View,
        val this0: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!this0.fragment.mOutputMethodArrayList.isEmpty()) {
            this0.fragment.mOutputMethodArrayList.clear()
        }
        var mOutputMethod: OutputMethod
        for (index in 0..2) {
            mOutputMethod = OutputMethod()
            mOutputMethod.outputMethodTitle = (12 * (index + 1)).toString() + "期"
            this0.fragment.mOutputMethodArrayList.add(mOutputMethod)
        }
        this0.fragment.initDataVehicleOutputQueue(this0.fragment.mOutputMethodArrayList, holder.itemView.findViewById<CheckBox>(R.id.ck_item_content), this0.fragment.mLocal)
        InputMethodUtil.hiddenInputMethod(this0.fragment.activity, receiver.findViewById<CheckBox>(R.id.ck_item_content))
    }
}

/*
 * Click handler for the loan term row: it rebuilds the fragment's shared mOutputMethodArrayList
 * with three term options, hands the list, the row's check box and mLocal to
 * initDataVehicleOutputQueue, and then hides the keyboard.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.widget.spinner.OutputMethod

import java.util.concurrent.atomic.AtomicReference

internal class LoanInfoPeriodsClick(
        val itemView: View,
        val bindView: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clearing first keeps repeated clicks from appending duplicate options to the shared
        // list.
        if (!bindView.fragment.mOutputMethodArrayList.isEmpty()) {
            bindView.fragment.mOutputMethodArrayList.clear()
        }
        var mOutputMethod: OutputMethod
        for (index in 0..2) {
            mOutputMethod = OutputMethod()
            // For index 0 to 2 this gives the titles 12期, 24期 and 36期, since each is 12 × (index +
            // 1).
            mOutputMethod.outputMethodTitle = (12 * (index + 1)).toString() + "期"
            bindView.fragment.mOutputMethodArrayList.add(mOutputMethod)
        }
        bindView.fragment.initDataVehicleOutputQueue(bindView.fragment.mOutputMethodArrayList, holder.itemView.findViewById<CheckBox>(R.id.ck_item_content), bindView.fragment.mLocal)
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity, itemView.findViewById<CheckBox>(R.id.ck_item_content))
    }
}

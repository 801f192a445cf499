/*
 * Click handler that asks the owning fragment to show its date popup and then hides the soft
 * keyboard, passing the row's ck_item_content view to the keyboard helper.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R

import java.util.concurrent.atomic.AtomicReference

internal class LoanInfoCardDateClick(
        val itemView: View,
        val bindView: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        bindView.fragment.createDatePop()
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity, itemView.findViewById<CheckBox>(R.id.ck_item_content))
    }

}

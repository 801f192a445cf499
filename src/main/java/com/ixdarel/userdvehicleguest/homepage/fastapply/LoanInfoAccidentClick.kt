package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View

import java.util.concurrent.atomic.AtomicReference

internal class LoanInfoAccidentClick(
        val this0: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    // Toggles the check state and refreshes item 4
    override fun onClick(it: View?) {
        if (this0.fragment.isCheck == 0) {
            this0.fragment.isCheck++
            this0.fragment.modelApplyBasicLoanInfoListsAdapter!!.notifyItemChanged(4)
        } else if (this0.fragment.isCheck == 1) {
            this0.fragment.modelApplyBasicLoanInfoListsAdapter!!.notifyItemChanged(4)
            this0.fragment.isCheck--
        }
    }
}

/*
 * Click handler that flips the fragment's shared isCheck flag between 0 and 1 and asks the
 * fragment's adapter to redraw position 4 so that row reflects the new state.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View

import java.util.concurrent.atomic.AtomicReference

internal class LoanInfoAccidentClick(
        val bindView: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    // Toggles the check state and refreshes item 4
    override fun onClick(v: View?) {
        // Any value other than 0 or 1 falls through both branches, leaving the flag unchanged and
        // the row not refreshed.
        if (bindView.fragment.isCheck == 0) {
            bindView.fragment.isCheck++
            bindView.fragment.modelApplyBasicLoanInfoListsAdapter!!.notifyItemChanged(4)
        } else if (bindView.fragment.isCheck == 1) {
            bindView.fragment.modelApplyBasicLoanInfoListsAdapter!!.notifyItemChanged(4)
            bindView.fragment.isCheck--
        }
    }
}

/*
 * Text watcher for numeric input rows. After each edit it checks that the row's edit text still
 * carries contentPos as its tag and, for positions 0 and 2, validates the text with checkEdtNum.
 * Invalid text raises a toast naming the row and drops the row's entry from mEditMap; valid text
 * is passed to verifyLengthEdtT with a limit of 10. Empty text and "- -" are ignored.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment

import java.util.concurrent.atomic.AtomicReference

class LoanInfoInputWatcher(
        val itemView: View,
        val bindView: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Only react when the input view is still bound to this position
        if (itemView.findViewById<EditText>(R.id.edt_input_item).tag == contentPos.get()) {
            if (s.toString().isEmpty() || s.toString() == "- -" || s.toString() == "") {

            } else {
                // Only positions 0 and 2 are validated; any other position, including null,
                // matches no branch, so the text is neither checked nor passed on.
                when (contentPos.get()) {
                    0 -> {
                        // Validation uses the trimmed text, but verifyLengthEdtT later receives
                        // the untrimmed Editable.
                        if (!bindView.fragment.checkEdtNum(s.toString().trim())) {
                            bindView.fragment.toastMsgMethod(bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] + "格式不正确，请重新输入")
                            if (bindView.fragment.mEditMap.get(bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!]) != null) {
                                bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!])
                            }
                            // Returning right after the removal means invalid input leaves no
                            // stale value in mEditMap for this row.
                            return
                        }

                        // For position 0 the length check runs only when mIndexFrom matches one of
                        // the three fragment tags; from any other source, valid text is not passed
                        // on. Both branches make the same call with a limit of 10.
                        if (bindView.fragment.mIndexFrom.equals(NewCarFastLoanFragment.TAG)
                                || bindView.fragment.mIndexFrom.equals(UserdCarDetailFragment.TAG)) {
                            bindView.fragment.verifyLengthEdtT(s, contentPos.get()!!, bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!], 10)
                        }

                        if (bindView.fragment.mIndexFrom.equals(UserdCarLoanFragment.TAG)) {
                            bindView.fragment.verifyLengthEdtT(s, contentPos.get()!!, bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!], 10)
                        }
                    }
                    2 -> {
                        if (!bindView.fragment.checkEdtNum(s.toString().trim())) {
                            bindView.fragment.toastMsgMethod(bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] + "格式不正确，请重新输入")
                            if (bindView.fragment.mEditMap.get(bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!]) != null) {
                                bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!])
                            }
                            return
                        }
                        // Unlike position 0, position 2 runs the length check whatever mIndexFrom
                        // is.
                        bindView.fragment.verifyLengthEdtT(s, contentPos.get()!!, bindView.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!], 10)
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}

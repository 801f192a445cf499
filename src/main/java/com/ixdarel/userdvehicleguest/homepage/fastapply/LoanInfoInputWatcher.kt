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
        val receiver: View,
        val this0: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Only react when the input view is still bound to this position
        if (receiver.findViewById<EditText>(R.id.edt_input_item).tag == contentPos.get()) {
            if (s.toString().isEmpty() || s.toString() == "- -" || s.toString() == "") {

            } else {
                when (contentPos.get()) {
                    0 -> {
                        if (!this0.fragment.checkEdtNum(s.toString().trim())) {
                            this0.fragment.toastMsgMethod((this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String) + "格式不正确，请重新输入")
                            if (this0.fragment.mEditMap.get(this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String) != null) {
                                this0.fragment.mEditMap.remove(this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String)
                            }
                            return
                        }

                        if (this0.fragment.mIndexFrom.equals(NewCarFastLoanFragment.TAG)
                                || this0.fragment.mIndexFrom.equals(UserdCarDetailFragment.TAG)) {
                            this0.fragment.verifyLengthEdtT(s, contentPos.get()!!, this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String, 10)
                        }

                        if (this0.fragment.mIndexFrom.equals(UserdCarLoanFragment.TAG)) {
                            this0.fragment.verifyLengthEdtT(s, contentPos.get()!!, this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String, 10)
                        }
                    }
                    2 -> {
                        if (!this0.fragment.checkEdtNum(s.toString().trim())) {
                            this0.fragment.toastMsgMethod((this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String) + "格式不正确，请重新输入")
                            if (this0.fragment.mEditMap.get(this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String) != null) {
                                this0.fragment.mEditMap.remove(this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String)
                            }
                            return
                        }
                        this0.fragment.verifyLengthEdtT(s, contentPos.get()!!, this0.fragment.mUploadBasicLoanInfoNameT[contentPos.get()!!] as String, 10)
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

/*
 * Checks each edit after a row's text changes and records it in the fragment's mEditMap. The key
 * is the row's title from mUploadBasicInfoNameT at the current position. The watcher only acts
 * when the EditText's tag matches the current position, and the text is neither empty nor the "-
 * -" placeholder. The row position picks the check: a length check, a number-format check, or a
 * plain store. Positions outside 0 to 10 are ignored.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment

import java.util.concurrent.atomic.AtomicReference

/***
 * 输入框内容变化时校验并记录输入值
 */
class PersonalInputWatcher(val view: View, val bindView: InitBasicPersonalBindView, val holder: RecyclerView.ViewHolder, val contentPos: AtomicReference<Int?>) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val edtContent = view.findViewById<EditText>(R.id.edt_input_item)
        // The tag test keeps a watcher left on a recycled view from writing text under another
        // row's key.
        if (edtContent?.tag == contentPos.get() && s.toString().length != 0 && s.toString() != "- -" && s.toString() != "") {
            when (contentPos.get()) {
                // Row 0 is checked by verifyLengthEdt with 5 as its last argument. Nothing is
                // written here directly.
                0 -> bindView.fragment.verifyLengthEdt(s, contentPos.get()!!, bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!], 5)
                5 -> {
                    // For row 5, the limit of 99 applies only when mIndexFrom matches one of these
                    // two tags. For any other source, row 5 is not recorded at all.
                    if (bindView.fragment.mIndexFrom.equals(UserdCarLoanFragment.Companion.TAG)) {
                        bindView.fragment.verifyLengthEdt(s, contentPos.get()!!, bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!], 99)
                    } else if (bindView.fragment.mIndexFrom.equals(UserdCarEnjoyLoanFragment.Companion.TAG)) {
                        bindView.fragment.verifyLengthEdt(s, contentPos.get()!!, bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!], 99)
                    }
                }
                8, 9 -> {
                    // Invalid text shows a toast and drops any earlier value, so a bad entry never
                    // stays stored.
                    if (!bindView.fragment.checkEdtNum(s.toString().trim())) {
                        bindView.fragment.toastMsgMethod("" + bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!] + "格式不正确，请重新输入")
                        if (bindView.fragment.mEditMap[bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]] != null) {
                            bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!])
                        }
                    } else {
                        // After this remove and put, the key holds the latest text, for example
                        // "12345".
                        if (bindView.fragment.mEditMap[bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]] != null)
                            bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!])
                        bindView.fragment.mEditMap.put(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!], s.toString())
                    }
                }
                // These rows store the raw text with no check.
                1, 2, 3, 4, 6, 7, 10 -> {
                    if (bindView.fragment.mEditMap[bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!]] != null)
                        bindView.fragment.mEditMap.remove(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!])
                    bindView.fragment.mEditMap.put(bindView.fragment.mUploadBasicInfoNameT[contentPos.get()!!], s.toString())
                }
            }
        }
    }

    /**
     * Unused: checking happens only after the text has changed.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

/*
 * Text watcher that copies the accident description typed into a row into the fragment's mEditMap
 * under the key 事故描述, but shows a toast instead when the text reaches 100 characters; only
 * afterTextChanged does any work.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher

import java.util.concurrent.atomic.AtomicReference

class LoanInfoAccidentWatcher(
        val bindView: InitBasicLoanInfoBindView,
        val contentPos: AtomicReference<Int?>,
        val holder: RecyclerView.ViewHolder) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Empty text or the literal "- -" leaves mEditMap untouched, so a previously stored
        // description is kept.
        if (s.toString().isEmpty() || s.toString() == "- -" || s.toString() == "") {

        } else {
            // A length of 99 is still stored, while 100 or more only toasts and keeps whatever
            // value was stored before.
            if (s!!.length > 99) {
                bindView.fragment.toastMsgMethod("事故描述输入字数在100字以内")
            } else {
                if (bindView.fragment.mEditMap["事故描述"] != null) {
                    bindView.fragment.mEditMap.remove("事故描述")
                }
                bindView.fragment.mEditMap["事故描述"] = s.toString()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}

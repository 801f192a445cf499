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
class PersonalInputWatcher(val view: View, val listener: InitBasicPersonalBindView, val holder: RecyclerView.ViewHolder, val contentPos: AtomicReference<Int?>) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        val edtContent = view.findViewById<EditText>(R.id.edt_input_item)
        if (edtContent?.tag == contentPos.get() && p0.toString().length != 0 && p0.toString() != "- -" && p0.toString() != "") {
            when (contentPos.get()) {
                0 -> listener.fragment.verifyLengthEdt(p0, contentPos.get()!!, listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String, 5)
                5 -> {
                    if (listener.fragment.mIndexFrom.equals(UserdCarLoanFragment.Companion.TAG)) {
                        listener.fragment.verifyLengthEdt(p0, contentPos.get()!!, listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String, 99)
                    } else if (listener.fragment.mIndexFrom.equals(UserdCarEnjoyLoanFragment.Companion.TAG)) {
                        listener.fragment.verifyLengthEdt(p0, contentPos.get()!!, listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String, 99)
                    }
                }
                8, 9 -> {
                    if (!listener.fragment.checkEdtNum(p0.toString().trim())) {
                        listener.fragment.toastMsgMethod("" + listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String + "格式不正确，请重新输入")
                        if (listener.fragment.mEditMap[listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String] != null) {
                            listener.fragment.mEditMap.remove(listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String)
                        }
                    } else {
                        if (listener.fragment.mEditMap[listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String] != null)
                            listener.fragment.mEditMap.remove(listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String)
                        listener.fragment.mEditMap.put(listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String, p0.toString())
                    }
                }
                1, 2, 3, 4, 6, 7, 10 -> {
                    if (listener.fragment.mEditMap[listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String] != null)
                        listener.fragment.mEditMap.remove(listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String)
                    listener.fragment.mEditMap.put(listener.fragment.mUploadBasicInfoNameT[contentPos.get()!!] as String, p0.toString())
                }
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, uniqueid: Int, color: Int, size: Int) {
    }
}

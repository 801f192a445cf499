/*
 * Corrects the EditText inside onTextChanged by writing fixed text back and moving the cursor.
 * Each setText runs the watcher again with the corrected text, which then passes the checks.
 */
package com.ixdarel.userdvehicleguest.subcriber

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 价格输入：最多两位小数，"."前补"0"，"0"后只能跟"."
 */
open class SetPricePointWatcher(private val editText: EditText) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var text = s.toString()
        // Digits beyond two after the point are cut: "12.345" has three, so it becomes "12.34".
        if (text.contains(".") && text.length - 1 - text.indexOf(".") > 2) {
            text = text.substring(0, text.indexOf(".") + 3)
            editText.setText(text)
            editText.setSelection(text.length)
        }
        if (text.trim() == ".") {
            text = "0$text"
            editText.setText(text)
            editText.setSelection(2)
        }
        // A leading 0 followed by a digit collapses to "0": "05" becomes "0".
        if (text.startsWith("0") && text.trim().length > 1 && text.substring(1, 2) != ".") {
            editText.setText(text.subSequence(0, 1))
            editText.setSelection(1)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}

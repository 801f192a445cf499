/*
 * Singleton filter: returning null keeps the typed text as it is. Otherwise the whole source comes
 * back without spaces, so pasting "13 8" inserts "138".
 */
package com.ixdarel.userdvehicleguest.subcriber

import android.text.InputFilter
import android.text.Spanned

/**
 * 编辑框限制空格
 */
object InputFilterForSpace : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return if (source.contains(" ")) source.toString().replace(" ", "") else null
    }
}

/*
 * Opens the hosting fragment's date popup when a date field in the personal-info list is tapped,
 * then hides the soft keyboard.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R

import java.util.concurrent.atomic.AtomicReference

internal class PersonalCardDateClick(private val view: View, private val bindView: InitBasicPersonalBindView, private val holder: RecyclerView.ViewHolder, private val contentPos: AtomicReference<Int?>) : View.OnClickListener {

    override fun onClick(v: View) {
        bindView.fragment.createDatePop()
        // Casting ck_item_content to CheckBox throws if the item lacks that view or it is another
        // type.
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity, view.findViewById(R.id.ck_item_content) as CheckBox)
    }
}

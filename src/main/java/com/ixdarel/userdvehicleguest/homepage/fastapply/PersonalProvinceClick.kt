/*
 * Handles a tap on the province row. It rebuilds the fragment's shared picker list from every
 * province name and opens the picker for this row. It then hides the soft keyboard.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.widget.spinner.OutputMethod

import java.util.concurrent.atomic.AtomicReference

/***
 * 省份选择点击事件
 */
class PersonalProvinceClick(val view: View, val bindView: InitBasicPersonalBindView, val holder: RecyclerView.ViewHolder, val contentPos: AtomicReference<Int?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The shared list may still hold city entries from the city row, so it is emptied before
        // being rebuilt.
        if (!bindView.fragment.mOutputMethodArrayList.isEmpty()) {
            bindView.fragment.mOutputMethodArrayList.clear()
        }
        // Each province name becomes one picker entry in the same order, so entry 0 holds the
        // first province.
        for (item in 0..bindView.fragment.mShowRegionDataWheel.allProv.size - 1) {
            val mOutputMethod = OutputMethod()
            mOutputMethod.outputMethodTitle = bindView.fragment.mShowRegionDataWheel.allProv.get(item)
            bindView.fragment.mOutputMethodArrayList.add(mOutputMethod)
        }
        //配置数据选择
        bindView.fragment.initDataVehicleOutputQueue(bindView.fragment.mOutputMethodArrayList, bindView.fragment.activity!!.findViewById<View>(R.id.v_lines), contentPos.get()!!)
        //隐藏键盘
        InputMethodUtil.hiddenInputMethod(bindView.fragment.activity!!, view.findViewById<CheckBox>(R.id.ck_item_content))
    }
}

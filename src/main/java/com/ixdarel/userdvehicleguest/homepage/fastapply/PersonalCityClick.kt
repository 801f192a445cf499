package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.widget.spinner.OutputMethod

import java.util.concurrent.atomic.AtomicReference

/***
 * 城市选择点击事件
 */
class PersonalCityClick(val view: View, val listener: InitBasicPersonalBindView, val holder: RecyclerView.ViewHolder, val contentPos: AtomicReference<Int?>) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (listener.fragment.mShowRegionDataWheel.getAllCities() == null) {
            listener.fragment.toastMsgMethod("请选择相应省份")
        } else {
            if (!listener.fragment.mOutputMethodArrayList.isEmpty()) {
                listener.fragment.mOutputMethodArrayList.clear()
            }
            for (item in 0..listener.fragment.mShowRegionDataWheel.allCities.size - 1) {
                val mOutputMethod = OutputMethod()
                mOutputMethod.outputMethodTitle = listener.fragment.mShowRegionDataWheel.allCities.get(item)
                listener.fragment.mOutputMethodArrayList.add(mOutputMethod)
            }
            //配置数据选择
            listener.fragment.initDataVehicleOutputQueue(listener.fragment.mOutputMethodArrayList, listener.fragment.activity!!.findViewById<View>(R.id.v_lines), contentPos.get()!!)
            //隐藏键盘
            InputMethodUtil.hiddenInputMethod(listener.fragment.activity!!, view.findViewById<CheckBox>(R.id.ck_item_content))
        }
    }
}

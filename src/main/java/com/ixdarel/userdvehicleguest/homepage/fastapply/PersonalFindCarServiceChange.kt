/*
 * Reacts to the find-car/fill-form radio choice by writing the 需要提供找车服务 flag into mEditMap, then
 * growing or shrinking the fragment's field list and its adapter to match. Choosing rb_find_car
 * appends four car fields and reports them as inserted at the end. Choosing rb_fill_form calls
 * removebackTagDatas and reports rows 7–10 as removed. Both branches disable the opposite radio
 * button, the find-car one only when it adds rows.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.ixdarel.userdvehicleguest.R

import java.util.concurrent.atomic.AtomicReference

internal class PersonalFindCarServiceChange(private val view: View, private val bindView: InitBasicPersonalBindView, private val holder: RecyclerView.ViewHolder, private val contentPos: AtomicReference<Int?>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_find_car -> {
                bindView.fragment.mEditMap["需要提供找车服务"] = "false"
                // The rows are only added while carTypeBlank is false; otherwise only the flag is
                // written.
                if (!bindView.fragment.carTypeBlank) {
                    bindView.fragment.mUploadBasicInfoNameT.add("车型")
                    bindView.fragment.mUploadBasicInfoNameT.add("车商售价（万）")
                    bindView.fragment.mUploadBasicInfoNameT.add("行驶公里数（万公里）")
                    bindView.fragment.mUploadBasicInfoNameT.add("上牌时间")
                    // Posted 100 ms later on this thread's looper. For example, with 11 items the
                    // insert covers positions 7–10, and position 10 is also refreshed.
                    Handler().postDelayed({ bindView.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeInserted(bindView.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 4, 4); bindView.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemChanged(bindView.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 1); bindView.fragment.mUploadBasicInfoDatasLM!!.requestLayout() }, 100)
                    (view.findViewById(R.id.rb_fill_form) as RadioButton).isEnabled = false
                    (view.findViewById(R.id.rb_find_car) as RadioButton).isEnabled = true
                    bindView.fragment.carTypeBlank = false
                }
            }
            R.id.rb_fill_form -> {
                bindView.fragment.mEditMap["需要提供找车服务"] = "true"
                bindView.fragment.removebackTagDatas()
                Handler().postDelayed({ bindView.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeRemoved(7, 4); bindView.fragment.mUploadBasicInfoDatasLM!!.requestLayout() }, 100)
                (view.findViewById(R.id.rb_fill_form) as RadioButton).isEnabled = true
                (view.findViewById(R.id.rb_find_car) as RadioButton).isEnabled = false
                bindView.fragment.carTypeBlank = false
            }
        }
    }
}

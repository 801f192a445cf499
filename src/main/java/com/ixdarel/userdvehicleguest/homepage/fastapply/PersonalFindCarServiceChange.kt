package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.ixdarel.userdvehicleguest.R

import java.util.concurrent.atomic.AtomicReference

internal class PersonalFindCarServiceChange(private val view: View, private val outer: InitBasicPersonalBindView, private val holder: RecyclerView.ViewHolder, private val contentPos: AtomicReference<Int?>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_find_car -> {
                outer.fragment.mEditMap["需要提供找车服务"] = "false"
                if (!outer.fragment.carTypeBlank) {
                    outer.fragment.mUploadBasicInfoNameT.add("车型")
                    outer.fragment.mUploadBasicInfoNameT.add("车商售价（万）")
                    outer.fragment.mUploadBasicInfoNameT.add("行驶公里数（万公里）")
                    outer.fragment.mUploadBasicInfoNameT.add("上牌时间")
                    Handler().postDelayed({ outer.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeInserted(outer.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 4, 4); outer.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemChanged(outer.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 1); outer.fragment.mUploadBasicInfoDatasLM!!.requestLayout() }, 100)
                    (view.findViewById(R.id.rb_fill_form) as RadioButton).isEnabled = false
                    (view.findViewById(R.id.rb_find_car) as RadioButton).isEnabled = true
                    outer.fragment.carTypeBlank = false
                }
            }
            R.id.rb_fill_form -> {
                outer.fragment.mEditMap["需要提供找车服务"] = "true"
                outer.fragment.removebackTagDatas()
                Handler().postDelayed({ outer.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeRemoved(7, 4); outer.fragment.mUploadBasicInfoDatasLM!!.requestLayout() }, 100)
                (view.findViewById(R.id.rb_fill_form) as RadioButton).isEnabled = true
                (view.findViewById(R.id.rb_find_car) as RadioButton).isEnabled = false
                outer.fragment.carTypeBlank = false
            }
        }
    }
}

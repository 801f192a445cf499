/*
 * Supplies the personal-info adapter's create-view callback for a BasicInfoStepFirstFragment,
 * comparing the given item view with the fragment adapter's VIEW_HEADER and VIEW_CONTENT members.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.content.Context
import android.view.View

import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethodForP

class InitBasicPersonalCreateView(val fragment: BasicInfoStepFirstFragment) : BasicInfoStepPersonalAdapterMethodForP.InterfaceCreateView {
    override fun createViewItem(itemView: View?, context: Context?) {
        when (itemView) {
            fragment.modelApplyBasicInfoListsAdapter?.VIEW_HEADER -> {
            }
            fragment.modelApplyBasicInfoListsAdapter?.VIEW_CONTENT -> {
            }
        }
    }
}

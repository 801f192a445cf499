/*
 * Notifies the fragment's adapter that four rows were removed at position 7 and four rows were
 * inserted at the end. It also marks the last row as changed and asks the list's layout manager to
 * re-layout.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.atomic.AtomicReference

/***
 * adapter更新逻辑
 */
class PersonalFindCarRowsRefresh(val bindView: InitBasicPersonalBindView, val holder: RecyclerView.ViewHolder, val contentPos: AtomicReference<Int?>) : Runnable {
    override fun run() {
        //给adapter滑动刷新
        bindView.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeRemoved(7, 4)
        // The insert position comes from the adapter's item count read now. For example, with 11
        // items the four rows go in at positions 7 to 10.
        bindView.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeInserted(bindView.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 4, 4)
        // With 11 items, this refreshes position 10.
        bindView.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemChanged(bindView.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 1)
        bindView.fragment.mUploadBasicInfoDatasLM!!.requestLayout()
    }
}

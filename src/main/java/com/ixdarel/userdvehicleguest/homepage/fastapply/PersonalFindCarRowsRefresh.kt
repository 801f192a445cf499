package com.ixdarel.userdvehicleguest.homepage.fastapply

import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.atomic.AtomicReference

/***
 * adapter更新逻辑
 */
class PersonalFindCarRowsRefresh(val listener: InitBasicPersonalBindView, val holder: RecyclerView.ViewHolder, val contentPos: AtomicReference<Int?>) : Runnable {
    override fun run() {
        //给adapter滑动刷新
        listener.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeRemoved(7, 4)
        listener.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemRangeInserted(listener.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 4, 4)
        listener.fragment.modelApplyBasicInfoListsAdapter!!.notifyItemChanged(listener.fragment.modelApplyBasicInfoListsAdapter!!.itemCount - 1)
        listener.fragment.mUploadBasicInfoDatasLM!!.requestLayout()
    }
}

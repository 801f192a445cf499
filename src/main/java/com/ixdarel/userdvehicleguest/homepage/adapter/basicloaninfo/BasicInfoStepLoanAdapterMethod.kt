/*
 * Wires a grid RecyclerView to a BasicInfoStepLoanListsAdapter and relays that adapter's
 * view-creation and binding callbacks to listeners held here. Callers set listeners through
 * borthViewItem and bindViewItem. initBasic then sets up the layout manager and list, gives the
 * adapter its header view, row layout id and row names, and installs forwarding callbacks. The
 * forwarders read interfaceCreateView and interfaceOnBindView each time they run, so the latest
 * listener set here is the one used.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.basicloaninfo

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.ixdarel.userdvehicleguest.widget.SpacesItemDecoration
import java.util.ArrayList

class BasicInfoStepLoanAdapterMethod<T> {

    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }

    interface InterfaceCreateView {
        fun createViewItem(itemView: View?, context: Context?)
    }

    interface InterfaceOnBindView {
        fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?)
    }

    interface InterfaceOnClick {
        fun onClick(v: View?, position: Int?)
    }

    fun initBasic(
            modelUpload: Any?,
            view: View?,
            activity: Activity,
            modelApplyFirstListsAdapter: BasicInfoStepLoanListsAdapter<ArrayList<*>, ArrayList<*>>?,
            mUploadNameT: ArrayList<String>,
            mUploadDatasList: ArrayList<*>,
            mUploadDatasLM: FullyGridLayoutManager?,
            HeaderView: View?,
            ContentView: Int,
            rc: RecyclerView
    ) {
        // Every position takes one span, so the column count set on mUploadDatasLM is the number
        // of items per row.
        mUploadDatasLM?.orientation = GridLayoutManager.VERTICAL
        mUploadDatasLM?.isSmoothScrollbarEnabled = true
        mUploadDatasLM?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        // With no off-screen cache, rows scrolled back into view go through onBindViewItem again
        // instead of being reattached as they were.
        rc.setItemViewCacheSize(0)
        rc.setHasFixedSize(true)
        rc.layoutManager = mUploadDatasLM
        rc.adapter = modelApplyFirstListsAdapter
        rc.addItemDecoration(SpacesItemDecoration(0))
        rc.isFocusable = false
        //绑定头部数据(重)
        modelApplyFirstListsAdapter?.addHeaderView(HeaderView)
        //绑定身部数据(重)
        modelApplyFirstListsAdapter?.addCotentView(ContentView)
        //执行生成View
        modelApplyFirstListsAdapter?.refresh(mUploadNameT, mUploadDatasList, "")

        //创建View
        modelApplyFirstListsAdapter?.borthViewItem(object : BasicInfoStepLoanListsAdapter.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                // The double-bang means interfaceCreateView must be set through borthViewItem
                // before the adapter creates its first holder, or holder creation throws a
                // NullPointerException.
                interfaceCreateView!!.createViewItem(itemView, context)

            }
        })
        //绑定View
        modelApplyFirstListsAdapter?.bindViewItem(object : BasicInfoStepLoanListsAdapter.InterfaceOnBindView {
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                // A null bind listener is skipped, so rows keep whatever their inflated layout
                // shows.
                interfaceOnBindView?.onBindViewItem(holder, position)
            }
        })

    }

    var interfaceCreateView: InterfaceCreateView? = null
    var interfaceOnBindView: InterfaceOnBindView? = null
    var interfaceOnClick: InterfaceOnClick? = null

}

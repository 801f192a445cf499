/*
 * Sets up a RecyclerView to show a CalculatorBrListsAdapter in a one-span-per-cell grid, then
 * hands the adapter its header, content layout and data. The adapter's create and bind callbacks
 * are forwarded to this object's own callback fields, so the caller supplies item logic by calling
 * borthViewItem and bindViewItem on this class. The create callback must be set before any row
 * view is created, because forwarding it assumes it is present.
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

class CalculatorBrAdapterMethod<T> {



    //创建视图item
    var interfaceCreateView:InterfaceCreateView?=null
    //绑定视图item
    var interfaceOnBindView:InterfaceOnBindView?=null
    //点击视图item
    var interfaceOnClick:InterfaceOnClick?=null


    fun borthViewItem(interfaceCreateViews: InterfaceCreateView){
        interfaceCreateView=interfaceCreateViews
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView){
        interfaceOnBindView=interfaceOnBindViews
    }



    fun initBasic(modelUpload: Any?, view: View?, activity: Activity, modelApplyFirstListsAdapter: CalculatorBrListsAdapter<ArrayList<*>, ArrayList<*>>?, mUploadNameT: ArrayList<String>, mUploadDatasList: ArrayList<*>, mUploadDatasLM: FullyGridLayoutManager?, HeaderView: View?, ContentView: Int, rc: RecyclerView) {

        mUploadDatasLM?.setOrientation(GridLayoutManager.VERTICAL)
        mUploadDatasLM?.setSmoothScrollbarEnabled(true)
        // Every position takes exactly one span, so header and content rows each fill a single
        // grid cell rather than stretching across the row.
        mUploadDatasLM?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        })

        // With no view cache, rows scrolled off screen are not kept ready to reuse directly and
        // have to be bound again when they come back.
        rc.setItemViewCacheSize(0)
        rc.setHasFixedSize(true)
        rc.setLayoutManager(mUploadDatasLM)
        rc.setAdapter(modelApplyFirstListsAdapter)
        rc.addItemDecoration(SpacesItemDecoration(0))
        rc.setFocusable(false)
        // The header goes in before refresh because it turns isVisibleHead on, which moves content
        // rows to start at position 1. The content layout id must also be set before any content
        // holder is inflated.
        modelApplyFirstListsAdapter?.addHeaderView(HeaderView)
        modelApplyFirstListsAdapter?.addCotentView(ContentView)
        modelApplyFirstListsAdapter?.refresh(mUploadNameT,mUploadDatasList, "")

        // These forwarders read the callback fields only when the adapter calls them, so the
        // caller's callbacks can still be set after initBasic returns, as long as that happens
        // before rows are created or bound.
        modelApplyFirstListsAdapter?.borthViewItem(object : CalculatorBrListsAdapter.InterfaceCreateView{
            override fun createViewItem(itemView: View?, context: Context?) {
                // The !! throws if no create callback is set when a holder is built, while the
                // bind forwarder below just skips a missing callback.
                interfaceCreateView!!.createViewItem(itemView = itemView,context = context)
            }
        })

        modelApplyFirstListsAdapter?.bindViewItem(object : CalculatorBrListsAdapter.InterfaceOnBindView{
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                interfaceOnBindView?.onBindViewItem(holder = holder,position = position)
            }

        })

    }



    interface InterfaceCreateView{
        fun createViewItem(itemView: View?=null, context: Context?=null)
    }
    interface InterfaceOnBindView{
        fun onBindViewItem(holder: RecyclerView.ViewHolder?=null, position: Int?=null)
    }
    interface InterfaceOnClick{
        fun onClick(v: View?=null, position: Int?=null)
    }


}

/*
 * Configures a RecyclerView around a BasicInfoStepPersonalListsAdapterForP and passes the
 * adapter's view creation and bind events on to listener fields of this class. The listeners go in
 * first through borthViewItem and bindViewItem. initBasic then sets a vertical grid with one span
 * per item, attaches the adapter with its header and content layout, and refreshes it with the
 * name and data lists. The forwarding objects look the fields up on each event, so a replaced
 * listener takes effect without calling initBasic again.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.ixdarel.userdvehicleguest.widget.SpacesItemDecoration

import java.util.ArrayList

class BasicInfoStepPersonalAdapterMethodForP<T>{


    /**
     * Overwrites any earlier listener; the create forwarder installed by initBasic calls whichever
     * one is stored at that moment.
     */
    fun borthViewItem(interfaceCreateViews: InterfaceCreateView){
        interfaceCreateView = interfaceCreateViews
    }
    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView){
        interfaceOnBindView = interfaceOnBindViews
    }

    fun initBasic(modelUpload: Any?,view: View?,activity: Activity,
                  modelApplyFirstListsAdapter: BasicInfoStepPersonalListsAdapterForP<ArrayList<*>, ArrayList<*>>?,
                  mUploadNameT:ArrayList<String>,
                  mUploadDatasList: ArrayList<*>,
                  mUploadDatasLM: FullyGridLayoutManager?,
                  HeaderView:View?,ContentView:Int,
                  rc:RecyclerView){
        mUploadDatasLM?.orientation = FullyGridLayoutManager.VERTICAL
        mUploadDatasLM?.setSmoothScrollbarEnabled(true)
        // Returning 1 for all positions, the header among them, lets rows fill up to the manager's
        // span count.
        mUploadDatasLM?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                    return 1
            }
        }


        // A cache size of 0 sends off-screen views to the recycled pool, so they pass through the
        // bind forwarder again when shown.
        rc.setItemViewCacheSize(0)
        rc.setHasFixedSize(true)
        rc.layoutManager = mUploadDatasLM
        rc.adapter = modelApplyFirstListsAdapter
        rc.addItemDecoration(SpacesItemDecoration(0))
        rc.isFocusable =false
        modelApplyFirstListsAdapter?.addHeaderView(HeaderView)
        modelApplyFirstListsAdapter?.addCotentView(ContentView)

        modelApplyFirstListsAdapter?.refresh(mUploadNameT, mUploadDatasList, "")


        // Because of !!, the create listener must be stored before the adapter creates any item
        // view, or a NullPointerException is thrown.
        modelApplyFirstListsAdapter?.borthViewItem(object : BasicInfoStepPersonalListsAdapterForP.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                interfaceCreateView!!.createViewItem(itemView,context)
            }
        })
        // A missing bind listener is tolerated here: the call is skipped.
        modelApplyFirstListsAdapter?.bindViewItem(object :BasicInfoStepPersonalListsAdapterForP.InterfaceOnBindView{
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                /**
                 * 这里可以根据是否创建viewholder选择性的绑定
                 */
                interfaceOnBindView?.onBindViewItem(holder, position)
            }

        })
    }


    var interfaceOnClick: InterfaceOnClick? = null
    var interfaceOnBindView: InterfaceOnBindView? = null
    var interfaceCreateView: InterfaceCreateView? = null


    interface InterfaceCreateView{
        fun createViewItem(itemView:View?,context: Context?)
    }
    interface InterfaceOnBindView{
        fun onBindViewItem(holder: RecyclerView.ViewHolder?,position: Int?)
    }

    interface InterfaceOnClick{
        fun onClick(v:View?,position: Int?)
    }


}

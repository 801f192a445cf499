/*
 * Connects a RecyclerView to a NewCarSecondListsAdapter laid out by a grid manager, and passes the
 * adapter's view-creation and binding callbacks on to listeners kept in this object. Callers
 * register listeners with borthViewItem and bindViewItem, then call initBasic, which sets up the
 * layout manager, attaches the adapter, gives it the header and content layout, loads the data and
 * installs forwarding callbacks. The forwarders read the stored listeners only when the adapter
 * calls them.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.declare

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.ixdarel.userdvehicleguest.widget.SpacesItemDecoration
import java.util.ArrayList

class NewCarSecondAdapterMethod<T> {

    /**
     * Receives each holder's item view when it is created; the forwarder in initBasic reads it
     * with !!, so it must be set before the adapter builds its first holder.
     */
    var interfaceCreateView: InterfaceCreateView? = null
    /**
     * Optional; when null, binding is skipped without error.
     */
    var interfaceOnBindView: InterfaceOnBindView? = null
    var interfaceOnClick: InterfaceOnClick? = null

    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }





    fun  initBasic(modelUpload: Any?, view: View?, activity: Activity, modelApplyFirstListsAdapter: NewCarSecondListsAdapter<ArrayList<*>, ArrayList<*>>?, mUploadNameT: ArrayList<String>, mUploadDatasList: ArrayList<*>, mUploadDatasLM: FullyGridLayoutManager?, HeaderView: View?,ContentView:Int,rc:RecyclerView) {
        mUploadDatasLM?.orientation = LinearLayoutManager.VERTICAL
        mUploadDatasLM?.isSmoothScrollbarEnabled = true
        // 设置每一个item所占的列
        mUploadDatasLM?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }

        // A cache size of 0 keeps no detached views, so rows scrolled back into range go through
        // binding again.
        rc?.setItemViewCacheSize(0)
        rc?.setHasFixedSize(true)
        rc?.layoutManager = mUploadDatasLM
        rc?.adapter = modelApplyFirstListsAdapter
        rc?.addItemDecoration(SpacesItemDecoration(0))
        rc?.isFocusable = false
        // The header is added before refresh so the count already includes it, and the content
        // layout id must be set before holders are created because the adapter reads it with !!.
        modelApplyFirstListsAdapter?.addHeaderView(HeaderView)
        modelApplyFirstListsAdapter?.addCotentView(ContentView)
        modelApplyFirstListsAdapter?.refresh(mUploadNameT, mUploadDatasList, "")
        // These forwarders look up this object's fields on each call, so listeners registered
        // after initBasic still take effect.
        modelApplyFirstListsAdapter?.borthViewItem(object : NewCarSecondListsAdapter.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                interfaceCreateView!!.createViewItem(itemView, context)
            }
        })
        modelApplyFirstListsAdapter?.bindViewItem(object : NewCarSecondListsAdapter.InterfaceOnBindView {
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                interfaceOnBindView?.onBindViewItem(holder, position)
            }
        })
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
}

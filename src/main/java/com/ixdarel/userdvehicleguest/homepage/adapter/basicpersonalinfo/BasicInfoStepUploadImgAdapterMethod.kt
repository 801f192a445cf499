/*
 * Wires a RecyclerView to a BasicInfoStepUploadImgListsAdapter on a grid layout. initBasic sets
 * the layout manager's orientation and spans, attaches manager and adapter, hands over the header
 * view, content layout and data, then registers its own forwarders as the adapter's create and
 * bind callbacks. Callers choose orientation with modifyCountRange and supply callbacks through
 * borthViewItem and bindViewItem; the forwarders read those fields only when the adapter calls
 * them, so the callbacks may be set after initBasic.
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

class BasicInfoStepUploadImgAdapterMethod<T>{

    /**
     * @param defaultRange  设置默认滚动范围
     */
    private var defaultRange = GridLayoutManager.VERTICAL         //滚动范围[横向 竖向]

    /**
     * The value is read only inside initBasic, so this must be called beforehand to change the
     * orientation.
     */
    fun modifyCountRange(range: Int) {
        this.defaultRange = range
    }

    //创建子项
    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        // Must be set before the adapter creates its first holder, because the forwarder
        // registered in initBasic dereferences it with !!.
        interfaceCreateView = interfaceCreateViews
    }

    //内容缓存
    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }

    /**
     * @param modelUpload  model
     * @param activity      Activity
     * @param modelApplyFirstListsAdapter       适配器
     * @param mUploadNameT  头部名称集合
     * @param mUploadDatasList  数据集合
     * @param mUploadDatasLM     样式
     * @param HeaderView        头部
     * @param ContentView      内容布局文件
     * @param rc         组件
     */
    fun initBasic(modelUpload: Any?, view: View?, activity: Activity, modelApplyFirstListsAdapter: BasicInfoStepUploadImgListsAdapter<ArrayList<*>, ArrayList<*>>?, mUploadNameT: java.util.ArrayList<String>, mUploadDatasList: java.util.ArrayList<*>, mUploadDatasLM: FullyGridLayoutManager?, HeaderView: View?, ContentView: Int, rc: RecyclerView) {
        //设置滚动方式
        mUploadDatasLM?.orientation = defaultRange
        mUploadDatasLM?.isSmoothScrollbarEnabled = true
        // Every position takes exactly one span cell, whatever its view type.
        mUploadDatasLM?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        // No off-screen views are kept, so rows scrolled back into view are rebound through the
        // bind callback.
        rc.setItemViewCacheSize(0)
        rc.setHasFixedSize(true)
        rc.layoutManager = mUploadDatasLM
        rc.adapter = modelApplyFirstListsAdapter

        rc.addItemDecoration(SpacesItemDecoration(0))
        rc.isFocusable = false
        // The header and content layout reach the adapter before refresh supplies the name list as
        // content together with the data list.
        modelApplyFirstListsAdapter?.addHeaderView(HeaderView)
        modelApplyFirstListsAdapter?.addCotentView(ContentView)
        modelApplyFirstListsAdapter?.refresh(mUploadNameT, mUploadDatasList, "")
        modelApplyFirstListsAdapter?.borthViewItem(object : BasicInfoStepUploadImgListsAdapter.InterfaceCreateView{
            override fun createViewItem(itemView: View?, context: Context?) {
                interfaceCreateView!!.createViewItem(itemView, context)
            }
        })
        modelApplyFirstListsAdapter?.bindViewItem(object : BasicInfoStepUploadImgListsAdapter.InterfaceOnBindView{
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                // Unlike the create forwarder, a missing bind callback is silently skipped.
                interfaceOnBindView?.onBindViewItem(holder, position)
            }
        })
    }

    //填充子项
    var interfaceCreateView: BasicInfoStepUploadImgAdapterMethod.InterfaceCreateView? = null
    //加载缓存
    var interfaceOnBindView: BasicInfoStepUploadImgAdapterMethod.InterfaceOnBindView? = null
    //加载点击
    var interfaceOnClick: BasicInfoStepUploadImgAdapterMethod.InterfaceOnClick? = null

    //填充子项
    interface InterfaceCreateView {
        fun createViewItem(itemView: View?, context: Context?)
    }

    //缓存回调
    interface InterfaceOnBindView {
        fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?)
    }

    //点击回调
    interface InterfaceOnClick {
        fun onClick(v: View?, position: Int?)
    }
}

/*
 * Sets up a RecyclerView with the given grid layout manager, a HomePageListsAdapter, item spacing,
 * a header and an item layout. It then relays the adapter's create and bind callbacks to listeners
 * stored on this object. Callers register those listeners with borthViewItem and bindViewItem. The
 * relay objects read these fields every time the adapter calls them, so a listener registered
 * after initBasic still reaches the adapter.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.common

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.ixdarel.userdvehicleguest.widget.SpacesItemDecoration

import java.util.ArrayList

class CommonAdapterMethod<T> {

    /**
     * Read every time the adapter creates an item holder, through the relay in initBasic; it must
     * be non-null before the RecyclerView creates its first item view, because the relay
     * dereferences it with !!.
     */
    var interfaceCreateView: InterfaceCreateView? = null

    /**
     * Optional; when it is null, the bind relay does nothing.
     */
    var interfaceOnBindView: InterfaceOnBindView? = null

    var interfaceOnClick: InterfaceOnClick? = null

    interface InterfaceCreateView {
        fun createViewItem(itemView: View?, context: Context?)
    }

    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    interface InterfaceOnBindView {
        fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?)
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }

    interface InterfaceOnClick {
        fun onClick(v: View?, position: Int?)
    }

    /**
     * 设置基本的适配器方法 初始化
     * @param modelUpload:T
     * @param view:View?
     * @param activity:Activity
     * @param modelApplyFirstListsAdapter:HomePageListsAdapter
     * @param mUploadNameT:ArrayList<String>
     * @param mUploadDatasLM:FullyGridLayoutManager?
     * @param defaultTitleCount:Int     头部默认占1个
     * @param defaultRange:Int          线性布局
     * @param defaultPadding:Int        默认的间距 item之间
     * @param b:Boolean                 默认是否从布局的第一个开始
     *
     */
    fun initBasic(
            modelUpload: Any?,
            view: View?,
            activity: Activity,
            modelApplyFirstListsAdapter: HomePageListsAdapter<ArrayList<*>, ArrayList<*>>?,
            mUploadNameT: ArrayList<String>,
            mUploadDatasList: ArrayList<*>,
            mUploadDatasLM: FullyGridLayoutManager?,
            HeaderView: View?,
            ContentView: Int,
            rc: RecyclerView,
            defaultTitleCount: Int = 1,
            defaultRange: Int = GridLayoutManager.VERTICAL,
            defaultPadding: Int = 0,
            b: Boolean = false) {

        mUploadDatasLM?.isSmoothScrollbarEnabled = true
        mUploadDatasLM?.orientation = defaultRange

        // Position 0, which is the header slot when a header is added, takes defaultTitleCount
        // spans; every other position takes one span, so with the default of 1 the header is sized
        // like any item.
        mUploadDatasLM?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) defaultTitleCount else 1
            }
        }

        // No off-screen holders are kept in the view cache, so every item scrolled back into view
        // goes through onBindViewHolder again.
        rc.setItemViewCacheSize(0)
        rc.setHasFixedSize(true)
        rc.layoutManager = mUploadDatasLM                                             //RecyclerView设置布局样式
        rc.adapter = modelApplyFirstListsAdapter
        rc.addItemDecoration(SpacesItemDecoration(defaultPadding, b))
        rc.isFocusable = false

        // A null HeaderView clears any existing header, and content positions then start at 0
        // instead of 1.
        modelApplyFirstListsAdapter?.addHeaderView(HeaderView)
        modelApplyFirstListsAdapter?.addCotentView(ContentView)
        // The size of mUploadNameT sets the number of content rows; the adapter only stores
        // mUploadDatasList.
        modelApplyFirstListsAdapter?.refresh(mUploadNameT, mUploadDatasList, "")

        //item创建view
        modelApplyFirstListsAdapter?.borthViewItem(object : HomePageListsAdapter.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                // Forwards the adapter's item view and context to the listener registered through
                // borthViewItem.
                interfaceCreateView!!.createViewItem(itemView, context)
            }
        })
        //item绑定view
        modelApplyFirstListsAdapter?.bindViewItem(object : HomePageListsAdapter.InterfaceOnBindView {
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                // The position counts the header, so when a header is set the first element of
                // mUploadNameT arrives as position 1.
                interfaceOnBindView?.onBindViewItem(holder, position)
            }
        })
    }

}

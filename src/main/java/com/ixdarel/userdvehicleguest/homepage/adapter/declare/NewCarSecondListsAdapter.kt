/*
 * A RecyclerView adapter that shows an optional header, one content row per element of
 * contentList, and an optional footer. Row setup and binding are delegated to callbacks.
 * getItemViewType maps positions to types through isContentView, isHeadView and isFootView,
 * checked in that order. onCreateViewHolder inflates the content layout id or reuses the stored
 * header or footer view, and each ListItemsViewHolder runs the create callback in its constructor.
 * onBindViewHolder passes the raw adapter position, so with a header, element i appears at
 * position i+1. addCotentView and borthViewItem must be called before the first layout pass
 * because their values are read with !!.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.declare

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.ArrayList
import com.ixdarel.userdvehicleguest.homepage.adapter.common.clickedRowPosition

class NewCarSecondListsAdapter<T, C>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private var ViewAdd: View? = null
    /**
     * Layout resource id inflated for every content row; set by addCotentView.
     */
    private var haveContentView: Int? = null
    /**
     * Decides whether content positions start at 1 or at 0 in isContentView.
     */
    private var isVisibleHead: Boolean? = false
    private val TYPE_CONTENT = 1000
    private val TYPE_ADD = 1001
    private val TYPE_HEADER = 1002
    private val TYPE_FOOTER = 1003
    /**
     * Must be an ArrayList at runtime, because getItemCount and isContentView cast it to read its
     * size.
     */
    private var contentList: T? = null
    private var dataList: C? = null
    private var s: String? = null
    private var b: Boolean? = false
    /**
     * Position resolved by the most recent onClick.
     */
    private var mPos: Int? = null

    var interfaceCreateView: InterfaceCreateView? = null
    var VIEW_HEADER: View? = null
    var VIEW_CONTENT: View? = null
    var VIEW_FOOTER: View? = null
    var interfaceOnBindView: InterfaceOnBindView? = null
    var interfaceOnClick: InterfaceOnClick? = null

    companion object {
        val TAG: String = NewCarSecondListsAdapter::class.java.simpleName
    }

    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }

    fun onClikWidgets(interfaceOnClicks: InterfaceOnClick) {
        interfaceOnClick = interfaceOnClicks
    }


    /**
     * 刷新数据
     */
    fun refresh(contentList: T, dataList: C,  s: String) {
        this.contentList = contentList
        this.dataList = dataList
        this.s = s
        // Notifies a full change because the new list may differ in size.
        notifyDataSetChanged()
    }

    fun refreshEdit(b: Boolean) {
        this.b = b
        notifyDataSetChanged()
    }

    /**
     * 拿到资源文件
     */
    fun getLayout(layoutId: Int): View {
        // With a null parent, the layout_* attributes on the inflated root are not applied.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        return view
    }

    /**
     * 返回类型
     */
    override fun getItemViewType(position: Int): Int {
        // Content is tested first. Example: a header and 3 elements give position 0 the header
        // type and positions 1 to 3 the content type.
        return if (isContentView(position)) {
            TYPE_CONTENT
        } else if (isHeadView(position)) {
            TYPE_HEADER
        } else if (isFootView(position)) {
            TYPE_FOOTER
        } else {
            -1
        }
    }

    /**
     * 创建Holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //类型判断
        return (if (viewType == TYPE_CONTENT) {
            // A new view is inflated for every content holder, and VIEW_CONTENT keeps only the
            // latest one.
            VIEW_CONTENT = getLayout(haveContentView!!)
            ListItemsViewHolder(VIEW_CONTENT!!, context, interfaceCreateView)
        } else if (viewType == TYPE_HEADER) {
            // The same header View instance is reused for every header holder.
            ListItemsViewHolder(VIEW_HEADER!!, context, interfaceCreateView)
        } else if (viewType == TYPE_FOOTER) {
            ListItemsViewHolder(VIEW_FOOTER!!, context, interfaceCreateView)
        } else {
            null
        })!!
    }

    /**
     *绑定数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position includes the header offset; the callback must subtract it to index
        // contentList.
        interfaceOnBindView?.onBindViewItem(holder, position)
    }

    /**
     * 数目
     */
    override fun getItemCount(): Int {
        // Example: 3 elements with a header and a footer give 5.
        var i = if (this.contentList == null) {
            0
        } else {
            (contentList as ArrayList<*>).size
        }
        if (VIEW_HEADER != null) {
            i++
        }
        if (VIEW_FOOTER != null) {
            i++
        }
        return i
    }


    private fun haveHeaderView(): Boolean {
        return VIEW_HEADER != null
    }

    private fun haveContentView(): Boolean {
        return VIEW_CONTENT != null
    }

    private fun haveFooterView(): Boolean {
        return VIEW_FOOTER != null
    }

    /**
     * The create callback runs once, as soon as the holder is constructed; a null itemView or a
     * null callback throws here.
     */
    class ListItemsViewHolder(itemView: View? = null, context: Context? = null, interfaceCreateView: InterfaceCreateView? = null) : RecyclerView.ViewHolder(itemView!!) {
        init {
            interfaceCreateView!!.createViewItem(itemView, context)
        }

        fun bind(position: Int) {

        }
    }

    /**
     * 添加顶部
     */
    fun addHeaderView(headerView: View?  = null) {
        if (headerView != null) {
            this.isVisibleHead = true
            if (haveHeaderView()) {
                // Any existing header is dropped before the new view replaces it.
                VIEW_HEADER = null
            }
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.layoutParams = params
            VIEW_HEADER = headerView
            // Inserting at 0 shifts every existing row down by one.
            notifyItemInserted(0)
        } else {
            // A null header hides the header and removes it from the count.
            isVisibleHead = false
            VIEW_HEADER=null
        }
    }

    /**
     * 添加内容
     */
    fun addCotentView(layout: Int?) {
        this.haveContentView = layout!!
    }

    /**
     * 添加底部
     */
    fun addFooterView(footerView: View) {
        // Only the first footer is kept; later calls change nothing.
        if (!haveFooterView()) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.layoutParams = params
            VIEW_FOOTER = footerView
            // itemCount already includes the new footer, so its last index is the slot that was
            // inserted.
            notifyItemInserted(itemCount - 1)
        }
    }


    /**
     * 判断是否是头布局
     */
    fun isHeadView(position: Int): Boolean {
        // True only when the visibility flag is set and a header view is stored.
        return isVisibleHead!! && haveHeaderView() && position == 0
    }

    /**
     * 判断是否是低布局
     */
    private fun isFootView(position: Int): Boolean {
        // The footer always occupies the last position of the current count.
        return haveFooterView() && position == itemCount - 1
    }

    /**
     * 判断是否是内容布局
     */
    fun isContentView(position: Int): Boolean {
        return if (isVisibleHead!!) {
            val i = if (this.contentList == null) {
                0
            } else {
                (contentList as ArrayList<*>).size
            }
            // With a header, content spans positions 1 to size inclusive; for 3 elements, that is
            // 1, 2 and 3.
            !(position > i || position < 1)
        } else {
            val i = if (this.contentList == null) {
                //隐藏头部的情况
                0
            } else {
                (contentList as ArrayList<*>).size
            }
            // Without a header, content spans positions 0 to size minus 1.
            !(position >= i || position < 0)
        }
    }

    override fun onClick(v: View?) {
        // The row position comes from clickedRowPosition and is stored before it is forwarded to
        // the click listener.
        mPos = clickedRowPosition(v)
        interfaceOnClick?.onClick(v, mPos)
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

/*
 * A RecyclerView adapter that shows an optional header, then one row per element of the content
 * list, then an optional footer, and leaves all view filling to caller-supplied callbacks. Callers
 * register the create and bind callbacks, set the content layout id and the header or footer
 * views, then call refresh. Each holder's constructor runs the create callback, and each bind
 * passes the raw adapter position, header included, to the bind callback. The content list is
 * counted by casting it to ArrayList, so T must be one at runtime.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList
import com.ixdarel.userdvehicleguest.homepage.adapter.common.clickedRowPosition

@Suppress("UNCHECKED_CAST")
class BasicInfoStepPersonalListsAdapterForP<T, C>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Typed as T but always counted by casting to ArrayList, so any other type passed to refresh
     * throws a ClassCastException in getItemCount or isContentView.
     */
    private var contentList: T? = null //数据集
    private var dataList: C? = null
    private var ViewAdd: View? = null
    /**
     * Layout resource id set by addCotentView and inflated afresh for every content holder, so it
     * must be set before the first content row is created.
     */
    private var haveContentView: Int? = null        //布局文件资源
    private var s: String? = null
    private var mPos: Int? = null
    /**
     * True only while a non-null header was given to addHeaderView; isContentView uses it to shift
     * content rows down by one.
     */
    private var isVisibleHead: Boolean = false

    private val TYPE_CONTENT = 1000     //内容
    private val TYPE_ADD = 1001         //添加
    private val TYPE_HEADER = 1002      //头部
    private val TYPE_FOOTER = 1003      //底部
    private var b = false

    //填充子项
    var interfaceCreateView: InterfaceCreateView? = null

    //加载缓存
    var interfaceOnBindView: InterfaceOnBindView? = null

    //加载点击
    var interfaceOnClick: InterfaceOnClick? = null

    var VIEW_CONTENT: View? = null
    var VIEW_HEADER: View? = null
    var VIEW_FOOTER: View? = null

    //创建子项
    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    //内容缓存
    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }

    //点击事件
    fun onClikWidgets(interfaceOnClicks: InterfaceOnClick) {
        interfaceOnClick = interfaceOnClicks
    }

    //更新整个列表
    fun refresh(contentList: T, dataList: C, s: String) {

        // Replaces both collections and redraws every row; only contentList's size drives the row
        // count, while dataList and s are just stored.
        this.contentList = contentList
        this.dataList = dataList
        this.s = s
        this.notifyDataSetChanged()
    }

    //更新编辑状态
    fun refreshEdit(b: Boolean) {
        // Stores the edit flag and forces a full rebind of every row.
        this.b = b
        this.notifyDataSetChanged()
    }

    //得到布局文件
    fun getLayout(layoutId: Int): View {
        return LayoutInflater.from(context).inflate(layoutId, null)
    }

    //得到布局文件类型
    override fun getItemViewType(position: Int): Int {
        // Content is tested first, so a position in the content range never counts as header or
        // footer; a position matching none yields -1, which onCreateViewHolder cannot build.
        // Example: 3 items with header and footer gives 0 header, 1–3 content, 4 footer.
        return when {
            isContentView(position) -> TYPE_CONTENT
            isHeadView(position) -> TYPE_HEADER
            isFootView(position) -> TYPE_FOOTER
            else -> -1
        }
    }

    //创建holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            TYPE_CONTENT -> {
                // Each content holder inflates its own view; VIEW_CONTENT only keeps the most
                // recently inflated one.
                VIEW_CONTENT = getLayout(haveContentView!!)
                holder = ListItemsViewHolder(VIEW_CONTENT!!, context, interfaceCreateView)
            }
            // Header and footer holders wrap the single stored view instead of inflating a new
            // one.
            TYPE_HEADER -> {
                holder = ListItemsViewHolder(VIEW_HEADER!!, context, interfaceCreateView)
            }
            TYPE_FOOTER -> {
                holder = ListItemsViewHolder(VIEW_FOOTER!!, context, interfaceCreateView)
            }
        }
        // An unknown view type leaves holder null, so this throws.
        return holder!!
    }

    //child
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is the adapter position, so with a header shown the first content element
        // arrives as 1, not 0.
        interfaceOnBindView?.onBindViewItem(holder, position)
    }

    //item count
    override fun getItemCount(): Int {
        // Header and footer each add one row when their view is set; 3 items plus both gives a
        // count of 5.
        var count = if (contentList == null) 0 else (contentList as ArrayList<*>).size
        if (haveHeaderView()) count++
        if (haveFooterView()) count++
        return count//内容item数量 + 头部 + 尾部
    }

    //是否有头view
    private fun haveHeaderView(): Boolean = VIEW_HEADER != null
    //是否有内容view
    private fun haveContentView(): Boolean = VIEW_CONTENT != null
    //是否有尾view
    private fun haveFooterView(): Boolean = VIEW_FOOTER != null

    //添加头view
    fun addHeaderView(headerView: View? = null) {
        // A non-null view replaces any earlier header and is announced at position 0; null hides
        // and drops the header without notifying the list.
        if (headerView != null) {
            isVisibleHead = true
            if (haveHeaderView()) {
                VIEW_HEADER = null
            }
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.layoutParams = params
            VIEW_HEADER = headerView
            notifyItemInserted(0)
        } else {
            isVisibleHead = false
            VIEW_HEADER = null
        }
    }

    //添加内容view
    fun addCotentView(layout: Int?) {
        // Throws on a null id, since content rows cannot be inflated without it.
        haveContentView = layout!!
    }

    //添加尾view
    fun addFooterView(footerView: View) {
        if (!haveFooterView()) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.layoutParams = params

            //添加到list结尾
            VIEW_FOOTER = footerView
            // The footer is stored first, so itemCount - 1 is already its new index; further calls
            // are ignored while a footer exists.
            notifyItemInserted(itemCount - 1)
        }
    }

    //是否是头部
    fun isHeadView(position: Int): Boolean {
        // Needs both the visible flag and a stored view, so position 0 is content whenever no
        // header is shown.
        return isVisibleHead && haveHeaderView() && position == 0
    }

    //是否是尾部
    private fun isFootView(position: Int): Boolean {
        return haveFooterView() && position == itemCount - 1
    }

    //是否内容部
    fun isContentView(position: Int): Boolean {
        // With a header, content occupies 1..size, otherwise 0..size-1; for 2 items that is
        // positions 1 and 2, or 0 and 1.
        if (isVisibleHead) {
            val countData = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            return position <= countData && position >= 1
        } else {
            val countData = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            return (position < countData && position >= 0)
        }
    }

    //填充布局工具类
    class ListItemsViewHolder(itemView: View? = null, context: Context? = null, interfaceCreateView: InterfaceCreateView? = null) : RecyclerView.ViewHolder(itemView!!) {
        init {
            // Runs the create callback once per new holder and throws if borthViewItem was never
            // called.
            interfaceCreateView!!.createViewItem(itemView, context)
        }
        fun bind(position: Int) {

        }
    }

    override fun onClick(v: View?) {
        // The row index comes from clickedRowPosition and is kept in mPos before being forwarded
        // with the view.
        mPos = clickedRowPosition(v)
        interfaceOnClick?.onClick(v, mPos)
    }

    companion object {
        val TAG = "BasicInfoStepPersonalListsAdapterForP"
    }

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

/*
 * Shows an optional header view, one row for each element of contentList, and an optional footer
 * in a RecyclerView. Callers set the content layout id with addCotentView, attach the header and
 * footer views, and register callbacks. Then refresh supplies the data and redraws the whole list.
 * Each new ViewHolder runs the create callback as it is built, all binding goes to the bind
 * callback, and onClick passes the clicked row position to the click callback. The content layout
 * id and the create callback must be set before the first content row is created, or the `!!`
 * checks throw.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList
import com.ixdarel.userdvehicleguest.homepage.adapter.common.clickedRowPosition

/**
 * T and C are unconstrained type parameters, but contentList must be an ArrayList at runtime
 * because the item counts cast it.
 */
class BasicInfoStepPersonalListsAdapter<in T, in C>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    companion object {
        val TAG = "BasicInfoStepPersonalListsAdapter"//log的打印标签
    }

    /**
     * Replaced by each newly inflated content row, so it holds only the most recently created one.
     */
    var VIEW_CONTENT: View? = null // 内容布局
    var VIEW_HEADER: View? = null  //头布局
    var VIEW_FOOTER: View? = null //尾布局
    var interfaceCreateView: InterfaceCreateView? = null
    var interfaceOnClick: InterfaceOnClick? = null
    var interfaceOnBindView: InterfaceOnBindView? = null

    /**
     * Set only by addHeaderView. When true, isContentView shifts content rows down by one
     * position.
     */
    private var isVisibleHead: Boolean? = false
    private var s: String? = null
    private var b: Boolean? = false
    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    interface InterfaceCreateView {
        fun createViewItem(itemView: View?, context: Context?)
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }

    interface InterfaceOnBindView {
        fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?)
    }

    fun onClikWidgets(interfaceOnClicks: InterfaceOnClick) {
        interfaceOnClick = interfaceOnClicks
    }

    interface InterfaceOnClick {
        fun onClick(v: View?, position: Int?)
    }

    private val TYPE_CONTENT = 1000 // 列表的总Item的类型
    private val TYPE_ADD = 1001 // 新增Item的类型
    private val TYPE_HEADER = 1002 // 头部文件的类型
    private val TYPE_FOOTER = 1003 // 尾部文件的类型
    private var contentList: T? = null  //变化的数据
    private var dataList: C? = null  //变化的数据
    private var ViewAdd: View? = null //添加布局
    /**
     * Position of the last clicked row, as reported by clickedRowPosition.
     */
    private var mPos: Int? = null //点击的下标


    /**
     * 刷新数据
     */
    fun refresh(contentList: T?, dataList: C?, s: String) {
        this.contentList = contentList
        this.dataList = dataList
        this.s = s
        notifyDataSetChanged()
    }

    fun refreshEdit(b: Boolean) {
        this.b = b
        notifyDataSetChanged()
    }

    /**
     * Get layout
     */
    fun getLayout(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, null)

    /**
     * Layout resource id for content rows. It stays null until addCotentView runs.
     */
    private var haveContentView: Int? = null

    /**
     * Content is checked first. With a header, three items and a footer there are 5 positions: 0
     * is the header, 1 to 3 are content and 4 is the footer. Without a header, positions 0 to 2
     * are content and 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int = when {
        isContentView(position) -> TYPE_CONTENT//内容类型
        isHeadView(position) -> TYPE_HEADER//头布局类型
        isFootView(position) -> TYPE_FOOTER//尾布局类型
        else -> -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONTENT -> {
                // A new view is inflated for every content holder, with no parent.
                VIEW_CONTENT = getLayout(haveContentView!!)
                ListItemsViewHolder(VIEW_CONTENT!!, context, interfaceCreateView)
            }
            // Header and footer holders wrap the single stored view instance.
            TYPE_HEADER -> ListItemsViewHolder(VIEW_HEADER!!, context, interfaceCreateView)
            TYPE_FOOTER -> ListItemsViewHolder(VIEW_FOOTER!!, context, interfaceCreateView)
            else -> null
        }!!
    }

    /**
     * 绑定holder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // No binding happens here, so the callback must tell the header, content and footer rows
        // apart by position.
        interfaceOnBindView?.onBindViewItem(holder, position)
    }


    override fun getItemCount(): Int {
        // The list size plus one for each attached header or footer view.
        var bCount: Int = if (contentList == null) 0 else (contentList as ArrayList<*>).size

        if (haveHeaderView()) bCount++
        if (haveFooterView()) bCount++
        return bCount
    }

    /**
     * HeaderView 是否存在
     */
    private fun haveHeaderView(): Boolean = VIEW_HEADER != null

    /**
     * ContentView 是否存在
     */
    private fun haveContentView(): Boolean = VIEW_CONTENT != null

    /**
     * FooterView 是否存在
     */
    private fun haveFooterView(): Boolean = VIEW_FOOTER != null

    /**
     * 添加HeaderView
     */
    fun addHeaderView(headerView: View? = null) {
        headerView?.let {
            isVisibleHead = true
            // A new header replaces the old one, yet notifyItemInserted(0) is still sent.
            if (haveHeaderView()) VIEW_HEADER = null
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.layoutParams = params
            VIEW_HEADER = headerView
            notifyItemInserted(0)
        } ?: let {
            isVisibleHead = false
            VIEW_HEADER = null
        }
    }

    /**
     * 添加ContentView
     */

    fun addCotentView(layout: Int?) {
        haveContentView = layout!!
    }

    /**
     * 添加FooterView
     */
    fun addFooterView(footerView: View) {
        // Only the first footer is kept, and later calls are ignored.
        if (!haveFooterView()) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.layoutParams = params
            VIEW_FOOTER = footerView
            // itemCount already includes the new footer here, so itemCount - 1 is its index.
            notifyItemInserted(itemCount - 1)
        }
    }

    /**
     * 判断是否是HeadView
     */
    fun isHeadView(position: Int): Boolean {
        return isVisibleHead!! && haveHeaderView() && position == 0
    }

    private fun isFootView(position: Int): Boolean = haveFooterView() && position == itemCount - 1

    /**
     * 判断是否是ContentView
     */
    fun isContentView(position: Int): Boolean {
        return if (isVisibleHead!!) {
            val bCount: Int = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            // With a header, a three-item list occupies positions 1 to 3.
            position <= bCount && position >= 1
        } else {
            val bCount: Int = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            position < bCount && position >= 0
        }
    }


    /**
     * 布局加载ViewHolder
     */
    class ListItemsViewHolder(itemView: View? = null, context: Context? = null, interfaceCreateView: InterfaceCreateView? = null) : RecyclerView.ViewHolder(itemView!!) {
        //初始化布局方法
        init {
            // Runs for every holder, including the header and footer, and throws if no create
            // callback was registered.
            interfaceCreateView!!.createViewItem(itemView, context)
        }

        fun bind(position: Int) {}
    }

    override fun onClick(v: View?) {
        mPos = clickedRowPosition(v)
        interfaceOnClick?.onClick(v, mPos)
    }
}

/*
 * A RecyclerView adapter that shows an optional header view, rows inflated from a caller-chosen
 * layout, and an optional footer view. Creating, binding and clicking rows are handed to callbacks
 * the caller registers. The create callback and the content layout id (set by addCotentView) must
 * be set before the list is first laid out, because building a holder asserts both are non-null.
 * refresh supplies the row list, which is counted by casting it to ArrayList. Positions reach the
 * bind callback unchanged, so with a header the first list item sits at position 1.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdarel.userdvehicleguest.homepage.adapter.common.clickedRowPosition

/**
 * The adapter is itself a click listener, so the caller can set it on row widgets and get the
 * clicked row's position through interfaceOnClick.
 */
class BasicInfoStepUploadImgListsAdapter<T, C>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    companion object {
        val TAG = "BasicInfoStepUploadImgListsAdapter"
    }

    /**
     * Overwritten by every newly inflated content row, so it only refers to the most recent one.
     */
    var VIEW_CONTENT: View? = null
    var VIEW_HEADER: View? = null // item 头
    var VIEW_FOOTER: View? = null // item 尾
    var interfaceCreateView: InterfaceCreateView? = null
    var interfaceOnBindView: InterfaceOnBindView? = null
    var interfaceOnClick: InterfaceOnClick? = null

    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
    }

    fun onClikWidgets(interfaceOnClicks: InterfaceOnClick) {
        interfaceOnClick = interfaceOnClicks
    }

    private var contentList: T? = null
    private var dataList: C? = null
    /**
     * Layout resource id for content rows, not a flag; onCreateViewHolder inflates it once for
     * each content holder.
     */
    private var haveContentView: Int? = null
    private var mPos: Int? = null
    private var title: String? = null
    private var ViewAdd: View? = null
    /**
     * When true, isHeadView and isContentView shift every content position up by one to make room
     * for the header at 0.
     */
    private var isVisibleHead: Boolean? = false
    private val TYPE_CONTENT = 1000
    private val TYPE_ADD = 1001
    private val TYPE_HEADER = 1002
    private val TYPE_FOOTER = 1003

    interface InterfaceCreateView { // 创建 contentView
        fun createViewItem(itemView: View?, context: Context?)
    }

    interface InterfaceOnBindView { // 绑定 contentVie数据
        fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?)
    }

    interface InterfaceOnClick {
        fun onClick(v: View?, position: Int?)
    }

    fun refresh(contentList: T?, dataList: C?, title: String) {
        this.contentList = contentList
        this.dataList = dataList
        this.title = title
        notifyDataSetChanged()
    }

    private var editable: Boolean = false
    fun refreshEdit(editable:Boolean) {
        this.editable = editable
        notifyDataSetChanged()
    }

    fun getLayout(layoutId: Int): View {
        // With a null root, the layout params written in the row layout's root element are not
        // applied to the inflated view.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        return view
    }

    /**
     * Example with a header, three list items and a footer: the count is 5, positions 1 to 3 are
     * content, 0 is the header and 4 is the footer. Without the header, 0 to 2 are content and 3
     * is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isContentView(position) -> {
                TYPE_CONTENT
            }
            isHeadView(position) -> {
                TYPE_HEADER
            }
            isFootView(position) -> {
                TYPE_FOOTER
            }
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONTENT -> {
                VIEW_CONTENT = getLayout(haveContentView!!)
                ListItemsViewHolder(VIEW_CONTENT!!, context, interfaceCreateView)
            }
            TYPE_HEADER -> {
                ListItemsViewHolder(VIEW_HEADER!!, context, interfaceCreateView)
            }
            TYPE_FOOTER -> {
                ListItemsViewHolder(VIEW_FOOTER!!, context, interfaceCreateView)
            }
            else -> null
        }!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer positions reach the callback too, so it has to tell them apart itself,
        // for example with isHeadView and isContentView.
        interfaceOnBindView?.onBindViewItem(holder, position)
    }

    class ListItemsViewHolder(
        itemView: View? = null,
        context: Context? = null,
        interfaceCreateView: InterfaceCreateView? = null
    ) : RecyclerView.ViewHolder(itemView!!) {
        /**
         * Runs for header and footer holders as well as content rows, so the create callback
         * receives every kind of item view.
         */
        init {
            interfaceCreateView!!.createViewItem(itemView, context)
        }

        fun bind(position: Int) {
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as 0, so the adapter still shows the header and footer alone.
        var count = if (contentList == null) 0 else (contentList as ArrayList<*>).size
        if (VIEW_HEADER != null) {
            count++
        }
        if (VIEW_FOOTER != null) {
            count++
        }
        return count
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
     * Passing null removes the header without notifying the RecyclerView. Passing a view replaces
     * any existing header and reports an insertion at position 0.
     */
    fun addHeaderView(headerView: View? = null) {

        if (headerView == null) {
            isVisibleHead = false
            VIEW_HEADER = null
            return
        } else {
            isVisibleHead = true

            if (haveHeaderView()) {
                VIEW_HEADER = null
            }
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.layoutParams = params
            VIEW_HEADER = headerView
            notifyItemInserted(0)
        }
    }

    fun addCotentView(layout: Int?) {
        if (layout == null) {
            throw  NullPointerException()
        }
        haveContentView = layout
    }

    /**
     * Only the first footer is kept; later calls are ignored. Because VIEW_FOOTER is set before
     * the call, itemCount already includes the footer, so the insertion is reported at the last
     * position.
     */
    fun addFooterView(footerView: View) {
        if (!haveFooterView()) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.layoutParams = params
            VIEW_FOOTER = footerView
            notifyItemInserted(itemCount - 1)
        }
    }

    fun isHeadView(position: Int): Boolean {
        return if (isVisibleHead!!){
            haveHeaderView() && position == 0
        }else{
            false
        }
    }

    private fun isFootView(position: Int): Boolean {
        return haveFooterView() && position == itemCount - 1
    }

    /**
     * Example with a header and two items: positions 1 and 2 are content. Without a header:
     * positions 0 and 1.
     */
    fun isContentView(position: Int): Boolean {
        return if (isVisibleHead!!){
            position <= (if (contentList == null) 0 else (contentList as ArrayList<*>).size) && position >= 1
        }else{
            position < (if (contentList == null) 0 else (contentList as ArrayList<*>).size) && position >= 0
        }
    }

    override fun onClick(v: View?) {
        // The stored position is also kept in mPos after being passed to the click callback.
        mPos = clickedRowPosition(v)
        interfaceOnClick?.onClick(v, mPos)
    }
}

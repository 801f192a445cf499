/*
 * A RecyclerView adapter that shows items inflated from one layout resource, with at most one
 * header View and one footer View. It fills in no item content itself. Each holder is a
 * ListItemsViewHolder whose init passes the view to the registered InterfaceCreateView, and each
 * bind is passed unchanged to InterfaceOnBindView. The row count and content positions come from
 * the size of contentList, which is cast to ArrayList. The content layout (addCotentView) and the
 * create listener must both be set before the RecyclerView creates its first holder.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.common

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

class HomePageListsAdapter<T, C>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    companion object {

        val TAG = "HomePageListsAdapter"

    }

    //布局
    var VIEW_CONTENT: View? = null
    //尾部
    var VIEW_FOOTER: View? = null
    //头部
    var VIEW_HEADER: View? = null


    var interfaceCreateView: InterfaceCreateView? = null

    var interfaceOnBindView: InterfaceOnBindView? = null

    var interfaceOnClick: InterfaceOnClick? = null

    interface InterfaceCreateView {
        fun createViewItem(itemView: View?, context: Context?)
    }

    interface InterfaceOnBindView {
        fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?)
    }

    interface InterfaceOnClick {
        fun onClick(v: View?, position: Int?)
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

    private val TYPE_CONTENT = 1000
    private val TYPE_ADD = 1001
    private val TYPE_HEADER = 1002
    private val TYPE_FOOTER = 1003

    private var ViewAdd: View? = null

    //双泛开始
    private var dataList: C? = null
    private var contentList: T? = null

    private var s: String? = null
    private var b = false
    private var mPos: Int? = null   //item position

    private var isVisibleHead = false

    /**
     * Replaces both lists and redraws every row; only contentList decides how many rows exist,
     * while dataList and s are just stored.
     */
    fun refresh(contentList: T, dataList: C, s: String) {
        this.contentList = contentList
        this.dataList = dataList
        this.s = s
        this.notifyDataSetChanged()
    }

    fun refreshEdit(b: Boolean) {
        this.b = b
        this.notifyDataSetChanged()
    }

    /**
     * Because the parent is null, the inflated root's layout params from XML are not applied.
     */
    fun getLayout(layoutId: Int): View {
        return LayoutInflater.from(context).inflate(layoutId, null)
    }

    private var haveContentView: Int? = null

    /**
     * Content is tested first. With a header and 3 items, position 0 is the header and positions 1
     * to 3 are content; an added footer then sits at position 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isContentView(position) -> TYPE_CONTENT
            isHeadView(position) -> TYPE_HEADER
            isFootView(position) -> TYPE_FOOTER
            else -> -1
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE_CONTENT) {
            // Every content holder gets a freshly inflated view; VIEW_CONTENT keeps only the most
            // recent one.
            VIEW_CONTENT = getLayout(haveContentView!!)
            holder = ListItemsViewHolder(VIEW_CONTENT!!, context, interfaceCreateView)
        } else if (viewType == TYPE_HEADER) {
            // Header and footer holders wrap the single stored View instance rather than a new
            // inflation.
            holder = ListItemsViewHolder(VIEW_HEADER!!, context, interfaceCreateView)
        } else if (viewType == TYPE_FOOTER) {
            holder = ListItemsViewHolder(VIEW_FOOTER!!, context, interfaceCreateView)
        }

        return holder!!
    }

    class ListItemsViewHolder(itemView: View? = null, context: Context? = null, interfaceCreateView: InterfaceCreateView? = null) : RecyclerView.ViewHolder(itemView!!) {

        fun bind(position: Int) {
        }

        /**
         * This runs while the holder is constructed, so the create listener sees each item view
         * once, before that view's first bind.
         */
        init {
            //View信息实现
            interfaceCreateView!!.createViewItem(itemView, context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The position includes the header, so a listener that indexes contentList must subtract 1
        // when a header is set.
        interfaceOnBindView?.onBindViewItem(holder, position)
    }


    override fun getItemCount(): Int {
        // Example: 3 items plus a header and a footer gives 5.
        var ITEM_COUNT: Int = if (contentList == null) 0 else (contentList as ArrayList<*>).size

        //header 和 footer 各占 1
        if (haveHeaderView()) {
            ITEM_COUNT++
        }

        if (haveFooterView()) {
            ITEM_COUNT++
        }

        return ITEM_COUNT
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
     * 设置头部
     */
    fun addHeaderView(headerView: View? = null) {
        // A null argument removes the header and turns off the header position, so content starts
        // at position 0.
        if (headerView != null) {
            isVisibleHead = true

            if (haveHeaderView()) {
                VIEW_HEADER = null
            }

            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.layoutParams = params
            VIEW_HEADER = headerView

            // Position 0 is reported as inserted both for a new header and for a replaced one.
            notifyItemInserted(0)
        } else {
            isVisibleHead = false
            VIEW_HEADER = null
        }
    }

    fun addCotentView(layout: Int?) {
        haveContentView = layout!!
    }


    /**
     * 设置尾部
     */
    fun addFooterView(footerView: View) {
        // Only the first footer is kept; later calls change nothing.
        if (!haveFooterView()) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.layoutParams = params
            VIEW_FOOTER = footerView
            // itemCount already includes the new footer here, so the footer's own last position is
            // reported.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun isHeadView(position: Int): Boolean {
        return isVisibleHead && haveHeaderView() && position == 0
    }

    private fun isFootView(position: Int): Boolean {
        return haveFooterView() && position == itemCount - 1
    }

    /**
     * With a header, content positions run from 1 to the list size; without one, they run from 0
     * to size minus 1.
     */
    fun isContentView(position: Int): Boolean {
        return if (isVisibleHead) {
            val ITEM_COUNT: Int = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            // Example with size 3: positions 1, 2 and 3 are content, while 0 and 4 are not.
            !(position > ITEM_COUNT || position < 1)

        } else {
            val ITEM_COUNT: Int = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            !(position >= ITEM_COUNT || position < 0)
        }
    }

    override fun onClick(v: View?) {
        mPos = clickedRowPosition(v)
        // The listener receives the clicked view and the computed position; if no listener is
        // registered, nothing happens.
        interfaceOnClick?.onClick(v, mPos)
    }
}

/*
 * Feeds a RecyclerView an optional header view at position 0, then one row per element of
 * contentList inflated from a layout resource, then an optional footer at the end. The adapter
 * holds no row-building logic of its own. Each new holder runs the InterfaceCreateView callback,
 * each bind runs InterfaceOnBindView with the raw adapter position, and clicks passed to onClick
 * reach InterfaceOnClick. The row layout from addCotentView and the create callback must both be
 * set before the list first lays out. contentList must be an ArrayList at runtime, because every
 * size lookup casts it.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.basicloaninfo

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.ArrayList
import com.ixdarel.userdvehicleguest.homepage.adapter.common.clickedRowPosition

class BasicInfoStepLoanListsAdapter<in T, in C>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private val TYPE_CONTENT = 1000
    private val TYPE_ADD = 1001
    private val TYPE_HEADER = 1002
    private val TYPE_FOOTER = 1003
    private var isVisibleHead: Boolean? = false
    private var VIEW_ADD: View? = null
    private var haveContentView: Int? = null
    private var contentList: T? = null
    private var dataList: C? = null
    private var b: Boolean? = false
    private var s: String? = null
    private var mPos: Int? = null

    var VIEW_HEADER: View? = null
    var VIEW_CONTENT: View? = null
    var VIEW_FOOTER: View? = null
    var interfaceCreateView: InterfaceCreateView? = null
    var interfaceOnBindView: InterfaceOnBindView? = null
    var interfaceOnClick: InterfaceOnClick? = null

    fun borthViewItem(interfaceCreateViews: InterfaceCreateView) {
        interfaceCreateView = interfaceCreateViews
    }

    fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView) {
        interfaceOnBindView = interfaceOnBindViews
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

    fun onClikWidgets(interfaceOnClicks: InterfaceOnClick) {
        interfaceOnClick = interfaceOnClicks
    }

    /**
     * Replaces both lists and redraws every row; only contentList affects the row count.
     */
    fun refresh(contentList: T, dataList: C, s: String) {
        this.contentList = contentList
        this.dataList = dataList
        this.s = s
        notifyDataSetChanged()
    }

    fun refreshEdit(b: Boolean) {
        this.b = b
        notifyDataSetChanged()
    }

    fun getLayout(layoutId: Int): View {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied to the returned view.
        return LayoutInflater.from(context).inflate(layoutId, null)
    }

    /**
     * The creation callback runs once per holder, at construction, so per-view setup such as
     * finding child views belongs there; itemView and interfaceCreateView must both be non-null.
     */
    class ListItemsViewHolder(itemView: View? = null, context: Context? = null, interfaceCreateView: InterfaceCreateView? = null) : RecyclerView.ViewHolder(itemView!!) {
        init {
            interfaceCreateView!!.createViewItem(itemView, context)
        }

        fun bind(position: Int) {

        }
    }

    /**
     * Content is tested first. With a visible header, three items and a footer, the count is 5:
     * position 0 is the header, 1 to 3 are content and 4 is the footer.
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
        when (viewType) {
            TYPE_CONTENT -> {//添加身部View
                // A fresh row view is inflated for each holder, so VIEW_CONTENT only holds the
                // most recent one, while header and footer holders share their single stored
                // views.
                VIEW_CONTENT = getLayout(haveContentView!!)
                holder = ListItemsViewHolder(VIEW_CONTENT!!, context, interfaceCreateView)
            }
            TYPE_HEADER -> {//添加头部View
                holder = ListItemsViewHolder(VIEW_HEADER!!, context, interfaceCreateView)
            }
            TYPE_FOOTER -> {//添加底部View
                holder = ListItemsViewHolder(VIEW_FOOTER!!, context, interfaceCreateView)

            }
        }
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions are adapter positions, so with a header the first element of contentList
        // arrives as position 1.
        interfaceOnBindView?.onBindViewItem(holder, position)
    }

    override fun getItemCount(): Int {
        // A header and a footer each add one slot on top of the size of contentList.
        var count = if (contentList == null) 0 else {
            (contentList as ArrayList<*>).size
        }
        if (haveHeaderView()) {
            count++
        }
        //是否能显示
        if (haveFooterView()) {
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
     * Passing null hides and drops the header without notifying the list; a new header replaces
     * any existing one.
     */
    fun addHeaderView(headerView: View? = null) {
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

    fun addCotentView(layout: Int?) {
        this.haveContentView = layout!!
    }

    fun addFooterView(footerView: View) {
        if (!haveFooterView()) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.layoutParams = params
            VIEW_FOOTER = footerView
            // This runs after VIEW_FOOTER is set, so itemCount already includes the footer and
            // itemCount - 1 is its slot; a second footer is ignored.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun isHeadView(position: Int): Boolean {
        // Needs both the visibility flag and a stored view; addHeaderView sets the two together.
        return isVisibleHead!! && haveHeaderView() && position == 0
    }

    private fun isFootView(position: Int): Boolean {
        return haveFooterView() && position == itemCount - 1
    }

    fun isContentView(position: Int): Boolean {
        // With a header, content shifts down one place: a size of 3 gives positions 1 to 3 instead
        // of 0 to 2.
        if (isVisibleHead!!) {
            val size = if (contentList == null) 0 else {
                (contentList as ArrayList<*>).size
            }
            return position <= size && position >= 1
        } else {
            val size = if (contentList == null) 0 else {
                (contentList as ArrayList<*>).size
            }
            return position < size && position >= 0
        }

    }

    companion object {
        var TAG: String = "BasicInfoStepLoanListsAdapter"
    }

    override fun onClick(v: View?) {
        // The row position is looked up from the clicked view through clickedRowPosition and kept
        // in mPos; the view and position reach interfaceOnClick only when one was set through
        // onClikWidgets.
        mPos = clickedRowPosition(v)
        interfaceOnClick?.onClick(v, mPos)
    }
}

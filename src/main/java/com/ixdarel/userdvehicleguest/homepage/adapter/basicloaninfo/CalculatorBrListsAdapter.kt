/*
 * Shows an optional header, a run of content rows and an optional footer in a RecyclerView. The
 * number of content rows comes from the size of contentList, cast to ArrayList. getItemViewType
 * sorts each position into one of the three kinds. onCreateViewHolder then inflates the content
 * layout id for each new content holder, and uses the single stored view for the header or footer.
 * The adapter fills no views itself: building and binding every holder is left to the caller's
 * callbacks, and clicks are passed on together with the row found by clickedRowPosition.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.basicloaninfo

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList
import com.ixdarel.userdvehicleguest.homepage.adapter.common.clickedRowPosition

class CalculatorBrListsAdapter<T, C>(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    private lateinit var ViewAdd: View
    //内容
    private var contentList: T? = null
    //item数据源
    private var dataList: C? = null
    private var s: String?=null
    //内容
    private var haveContentView: Int? = null
    //头部是否可见
    private var isVisibleHead: Boolean? = false

    /**
     * Row of the last click, kept after onClick returns.
     */
    private var mPos: Int?=null

    companion object {
        var TAG = "CalculatorBrListsAdapter"
            private set
    }

    //内容
    var VIEW_CONTENT: View? = null
    //头部和脚部
    var VIEW_HEADER: View? = null
    /**
     * A non-null header or footer view means that row exists and is counted in getItemCount.
     */
    var VIEW_FOOTER: View? = null

    //创建视图item
    var interfaceCreateView:InterfaceCreateView?=null
    //绑定视图item
    var interfaceOnBindView:InterfaceOnBindView?=null
    //点击视图item
    var interfaceOnClick:InterfaceOnClick?=null

    //创建视图item
    open fun borthViewItem(interfaceCreateViews: InterfaceCreateView){
        interfaceCreateView=interfaceCreateViews
    }

    open fun bindViewItem(interfaceOnBindViews: InterfaceOnBindView){
        interfaceOnBindView=interfaceOnBindViews
    }

    open fun onClikWidgets(interfaceOnClicks: InterfaceOnClick){
        interfaceOnClick=interfaceOnClicks
    }

    /**
     * Swaps in new content and data and rebinds every row. The row count follows the new
     * contentList size.
     */
    open fun refresh(contentList: T, dataList: C, s: String) {
        this.contentList = contentList
        this.dataList=dataList
        this.s=s
        notifyDataSetChanged()
    }


    private var b:Boolean?=false
    open fun refreshEdit(b:Boolean){
        this.b=b
        notifyDataSetChanged()
    }

    fun getLayout(layoutId: Int): View {
        val v: View = LayoutInflater.from(context)
                .inflate(layoutId, null)
        return v
    }


    private val TYPE_CONTENT = 1000
    private val TYPE_ADD = 1001
    private val TYPE_HEADER = 1002
    private val TYPE_FOOTER = 1003
    /**
     * Content is checked first. With a header and 3 items, position 0 is the header, 1 to 3 are
     * content and 4 is the footer, if there is one. A position that fits none of these gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isContentView(position)) {
            TYPE_CONTENT
        } else if (isHeadView(position)) {
            TYPE_HEADER
        } else if (isFootView(position)) {
            TYPE_FOOTER
        } else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE_CONTENT) {
            // Each content holder gets a freshly inflated view, and VIEW_CONTENT always points to
            // the latest one. Inflating with a null parent drops the layout params set on the XML
            // root.
            VIEW_CONTENT = getLayout(haveContentView!!)
            holder = ListItemsViewHolder(itemView = VIEW_CONTENT!!,context = context,interfaceCreateView = interfaceCreateView)
        }
        else if (viewType == TYPE_HEADER) {
            // Header and footer holders wrap the one stored view instance, not a new inflation.
            holder = ListItemsViewHolder(itemView = VIEW_HEADER!!,context = context,interfaceCreateView = interfaceCreateView)
        } else if (viewType == TYPE_FOOTER) {
            holder = ListItemsViewHolder(itemView = VIEW_FOOTER!!,context = context,interfaceCreateView = interfaceCreateView)
        }
        // Throws for any view type not handled above, including -1.
        return holder!!
    }



    /**
     * The create callback runs at once in the constructor, so it must be registered before the
     * first holder is created, or the !! throws.
     */
    class ListItemsViewHolder(itemView: View? = null,context: Context? = null,interfaceCreateView: InterfaceCreateView? = null) : RecyclerView.ViewHolder(itemView!!) {
        init {
            interfaceCreateView!!.createViewItem(itemView = itemView,context = context)
        }

        open fun bind(position: Int) {
        }
    }


    /**
     * Only the views a caller has registered with this adapter as their listener call this. If
     * interfaceOnClick is null, the click is recorded but passed nowhere.
     */
    override fun onClick(v: View?) {
        mPos = clickedRowPosition(v)
        interfaceOnClick?.onClick(v = v,position = mPos)
    }

    /**
     * The raw adapter position is passed on. With a header showing, content item i is at position
     * i + 1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        interfaceOnBindView?.onBindViewItem(holder,position)

    }


    override fun getItemCount(): Int {

        // A null list counts as 0 rows, and any other type fails the cast. For example, 3 items
        // plus a header and a footer gives 5 rows.
        val size = if (contentList == null) 0 else (contentList as ArrayList<*>).size

        var itemCount: Int = size
        if (haveHeaderView()) {
            itemCount++
        }
        if (haveFooterView()) {
            itemCount++
        }
        return itemCount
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

    //设置头部
    open fun addHeaderView(headerView: View? = null) {
        // A new header replaces any earlier one. A null header removes it and turns isVisibleHead
        // off without notifying the list.
        if (headerView != null) {
            isVisibleHead=true
            if ((haveHeaderView() == true)) {
                VIEW_HEADER = null
            }

            val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.setLayoutParams(params)

            VIEW_HEADER = headerView

            notifyItemInserted(0)
        }else{
            isVisibleHead=false
            VIEW_HEADER = null
        }
    }

    //设置内容
    open fun addCotentView(layout:Int?) {
            // Throws on null. The id set here is inflated for every content holder.
            haveContentView = layout!!
    }

    //设置脚部
    open fun addFooterView(footerView: View) {
        // Only the first footer is kept, and later calls are ignored.
        if (!haveFooterView()) {
            val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerView.setLayoutParams(params)
            VIEW_FOOTER = footerView
            // itemCount already counts the new footer, so itemCount - 1 is its position.
            notifyItemInserted(itemCount - 1)
        }
    }

    open fun isHeadView(position: Int): Boolean {
        return isVisibleHead!! && haveHeaderView() == true && position == 0
    }

    private fun isFootView(position: Int): Boolean {
        return haveFooterView() == true && position == itemCount - 1
    }

    open fun isContentView(position: Int): Boolean {
        // With a header, content covers 1..size; without one it covers 0..size-1. For size 0, no
        // position is content.
        return if (isVisibleHead!!) {
            val size = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            position in 1..size
        } else {
            val size = if (contentList == null) 0 else (contentList as ArrayList<*>).size
            !(position >= size || position < 0)
        }
    }


    interface InterfaceCreateView{
        fun createViewItem(itemView:View?=null,context:Context?=null)
    }
    interface InterfaceOnBindView{
        fun onBindViewItem(holder: RecyclerView.ViewHolder?=null, position:Int?=null)
    }
    interface InterfaceOnClick{
        fun onClick(v: View?=null,position:Int?=null)
    }
}

/*
 * Shows message-center items in a RecyclerView, and the adapter-level type string picks both the
 * row layout and how each row is bound. The ViewHolder reads that same type to decide which child
 * views to look up, so the type must match the layout chosen in onCreateViewHolder. Rows are read
 * from mLatestNewsInfo, which starts as the constructor list and is replaced wholesale by
 * refreshData. Taps are not handled here: each bound row forwards the tapped view, its position
 * and a type tag to the registered OnItemClickListener.
 */
package com.ixdarel.userdvehicleguest.mine.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.activity.MessageActicity
import com.ixdarel.userdvehicleguest.mine.bean.MessageInfoBean
import com.ixdarel.userdvehicleguest.utils.MyDateUtils
import com.ixdarel.userdvehicleguest.utils.MyLog
import com.ixdarel.userdvehicleguest.widget.TimeDifference
import com.ixdarel.userdvehicleguest.widget.glideload.GlideImgManager

/**
 * 消息中心adapter
 */
class AdapterLatestNews<T>(mContext: Context, mList: List<T>?, type: String) : RecyclerView.Adapter<AdapterLatestNews<T>.ViewHolder>() {
    /**
     * Kept for image loading in onBindViewHolder.
     */
    private val mContext: Context
    private val mList: List<T>?
    private var mLatestNewsInfo: List<MessageInfoBean>? = null
    private val mLayoutInflater: LayoutInflater
    private var mClickListener: OnItemClickListener? = null

    /**
     * Compared against MessageActicity constants in creation, binding and the ViewHolder, so
     * changing it after rows exist leaves existing holders keyed to the old type.
     */
    var type: String? = null

    init {
        this.mContext = mContext
        this.mList = mList
        // The generic list is viewed as MessageInfoBean items; a null list fails this cast, so the
        // constructor needs a non-null list.
        this.mLatestNewsInfo = this.mList as List<MessageInfoBean>
        this.type = type
        this.mLayoutInflater = LayoutInflater.from(mContext)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mClickListener = listener
    }

    /**
     * Swaps in a new list and redraws every row; no diffing is done.
     */
    fun refreshData(mLatestNewsInfo: List<MessageInfoBean>) {
        this.mLatestNewsInfo = mLatestNewsInfo
        notifyDataSetChanged()
    }

    /**
     * Latest news uses its own row layout; system and payment messages share one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        var view: View = viewGroup.rootView
        if (this.type == MessageActicity.LATEST_NEWS) {
            view = this.mLayoutInflater.inflate(R.layout.item_message_center_list, viewGroup, false)
        } else if (this.type == MessageActicity.SYSTEM_MESSAGE || this.type == MessageActicity.LSTEST_PAYMENTS_MESSAGE) {
            view = this.mLayoutInflater.inflate(R.layout.item_system_message_list, viewGroup, false)
        }
        return ViewHolder(view)
    }

    /**
     * The click lambdas capture i as it was at bind time, so a listener reports the position the
     * row had when it was last bound.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val latestNewsInfoBeen = this.mLatestNewsInfo!![i]
        MyLog.i("test1", latestNewsInfoBeen.getType())

        if (this.type == MessageActicity.LATEST_NEWS) {
            // createTime is parsed with Long.parseLong and handed to TimeDifference with the
            // current clock; an empty string shows "无", and any other non-numeric text throws
            // NumberFormatException.
            if ("" != mLatestNewsInfo!![i].createTime) {
                viewHolder.time!!.text = TimeDifference.getDistanceTime(java.lang.Long.parseLong(mLatestNewsInfo!![i].createTime), System.currentTimeMillis())
            } else {
                viewHolder.time!!.text = "无"
            }
            viewHolder.title!!.text = mLatestNewsInfo!![i].name
            // The same mipmap serves as both placeholder and error image.
            GlideImgManager.glideLoader(mContext, mLatestNewsInfo!![i].image, R.mipmap.ic_new_latest_default,
                    R.mipmap.ic_new_latest_default, viewHolder.pic, 0)

            viewHolder.ll_lat_news!!.setOnClickListener {
                if (mClickListener != null) {
                    mClickListener!!.OnItemClick(it, i, MessageActicity.LATEST_NEWS)
                }
            }
        } else if (this.type == MessageActicity.SYSTEM_MESSAGE) {
            // Type "3" is a repayment row: the repay sections are shown, the plain text is hidden,
            // and the body click is cleared because a recycled holder may still carry a listener
            // from an earlier row.
            if ("3" == mLatestNewsInfo!![i].type) {
                viewHolder.repayNow!!.setOnClickListener {
                    if (mClickListener != null) {
                        mClickListener!!.OnItemClick(it, i, MessageActicity.COST_DETAILS)
                    }
                }
                viewHolder.ll_repaymeng_now!!.visibility = View.VISIBLE
                viewHolder.ll_repayment_last_data!!.visibility = View.VISIBLE
                viewHolder.ll_total_money!!.visibility = View.VISIBLE
                viewHolder.message_content!!.visibility = View.GONE
                viewHolder.body_LLayout!!.setOnClickListener(null)
            } else if (MessageActicity.DKZT_TYPE_MSG == mLatestNewsInfo!![i].type) {
                // The loan type travels to the listener as the clicked view's tag, so the receiver
                // must read it from the tag.
                viewHolder.body_LLayout!!.setOnClickListener {
                    if (mClickListener != null) {
                        it.tag = mLatestNewsInfo?.get(i)?.loanType
                        mClickListener!!.OnItemClick(it, i, MessageActicity.DKZT_TYPE_MSG)
                    }
                }
                // Visibility is set in every branch because recycled holders keep whatever state
                // the previous row left.
                viewHolder.ll_repaymeng_now!!.visibility = View.GONE
                viewHolder.ll_repayment_last_data!!.visibility = View.GONE
                viewHolder.ll_total_money!!.visibility = View.GONE
                viewHolder.message_content!!.visibility = View.VISIBLE
                // Joined with a comma, so name "A" and content "B" show "A,B"; a null content is
                // printed as the text "null".
                viewHolder.message_content!!.text = mLatestNewsInfo!![i].name + "," + mLatestNewsInfo?.get(i)?.content
            } else {
                viewHolder.body_LLayout!!.setOnClickListener {
                    if (mClickListener != null) {
                        // Other system messages pass their content through the view tag and report
                        // the type as "0".
                        it.tag = mLatestNewsInfo?.get(i)?.content
                        mClickListener!!.OnItemClick(it, i, "0")
                    }
                }
                viewHolder.ll_repaymeng_now!!.visibility = View.GONE
                viewHolder.ll_repayment_last_data!!.visibility = View.GONE
                viewHolder.ll_total_money!!.visibility = View.GONE
                viewHolder.message_content!!.visibility = View.VISIBLE
                viewHolder.message_content!!.text = mLatestNewsInfo!![i].name
            }
            viewHolder.time_tv?.setText(MyDateUtils.timeStapmToTime(mLatestNewsInfo!![i].createTime))

        } else {
            // An amount of "1200" shows as "1200元"; an empty amount shows "无".
            if ("" != mLatestNewsInfo!![i].paymentMoney) {
                viewHolder.amount!!.text = mLatestNewsInfo!![i].paymentMoney + "元"
            } else {
                viewHolder.amount!!.text = "无"
            }
            if ("" != mLatestNewsInfo!![i].paymentTime) {
                // Same parsing as createTime: an empty paymentTime shows "无", and non-numeric text
                // throws.
                viewHolder.repayTiem!!.text = TimeDifference.getDistanceTime(java.lang.Long.parseLong(mLatestNewsInfo!![i].paymentTime), System.currentTimeMillis())
            } else {
                viewHolder.repayTiem!!.text = "无"
            }
            viewHolder.repayNow!!.setOnClickListener {
                if (mClickListener != null) {
                    mClickListener!!.OnItemClick(it, i, MessageActicity.LSTEST_PAYMENTS_MESSAGE)
                }
            }
        }
    }

    /**
     * Counts mLatestNewsInfo, not the constructor list, so the count follows refreshData.
     */
    override fun getItemCount(): Int {
        return mLatestNewsInfo!!.size
    }

    /**
     * The type argument is one of the MessageActicity constants, or "0" for plain system messages.
     */
    interface OnItemClickListener {
        fun OnItemClick(view: View, position: Int, type: String)
    }

    /**
     * Inner so it can read the adapter's type; fields not looked up for that type stay null, and
     * binding force-unwraps only the fields of its own branch.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        var time: TextView? = null
        var title: TextView? = null
        var pic: ImageView? = null
        var ll_lat_news: LinearLayout? = null

        var time_tv: TextView? = null
        var amount: TextView? = null
        var repayTiem: TextView? = null
        var repayNow: TextView? = null

        var body_LLayout: LinearLayout? = null
        var ll_repaymeng_now: LinearLayout? = null
        var ll_repayment_last_data: LinearLayout? = null
        var ll_total_money: LinearLayout? = null
        var message_content: TextView? = null

        constructor(itemView: View) : super(itemView) {
            if (type == MessageActicity.LATEST_NEWS) {
                time = itemView.findViewById<View>(R.id.tv_message_time) as TextView
                title = itemView.findViewById<View>(R.id.tv_message_title) as TextView
                pic = itemView.findViewById<View>(R.id.iv_message_pic) as ImageView
                ll_lat_news = itemView.findViewById<View>(R.id.ll_lat_news) as LinearLayout
            } else if (type == MessageActicity.LSTEST_PAYMENTS_MESSAGE) {
                time_tv = itemView.findViewById<View>(R.id.time_tv) as TextView
                amount = itemView.findViewById<View>(R.id.tv_repay_amount) as TextView
                repayTiem = itemView.findViewById<View>(R.id.tv_repay_time) as TextView
                repayNow = itemView.findViewById<View>(R.id.tv_repay_now) as TextView
            } else if (type == MessageActicity.COST_DETAILS || type == MessageActicity.SYSTEM_MESSAGE) {
                time_tv = itemView.findViewById<View>(R.id.time_tv) as TextView
                amount = itemView.findViewById<View>(R.id.tv_repay_amount) as TextView
                repayTiem = itemView.findViewById<View>(R.id.tv_repay_time) as TextView
                repayNow = itemView.findViewById<View>(R.id.tv_repay_now) as TextView
                body_LLayout = itemView.findViewById<View>(R.id.body_LLayout) as LinearLayout
                ll_repaymeng_now = itemView.findViewById<View>(R.id.ll_repaymeng_now) as LinearLayout
                ll_repayment_last_data = itemView.findViewById<View>(R.id.ll_repayment_last_data) as LinearLayout
                ll_total_money = itemView.findViewById<View>(R.id.ll_total_money) as LinearLayout
                message_content = itemView.findViewById<View>(R.id.message_content) as TextView
            }
        }
    }
}

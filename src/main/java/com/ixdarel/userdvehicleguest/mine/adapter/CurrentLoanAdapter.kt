/*
 * Expandable list adapter for repayment records. Each RepaymentInfo is a group showing its applied
 * amount and a status. Each entry of that group's list is a child row showing one payment amount,
 * its period and its date. refreshData replaces the whole group list and redraws. Both view
 * methods reuse convertView when it is given and inflate their layout otherwise. Group ids and
 * child ids are plain positions.
 */
package com.ixdarel.userdvehicleguest.mine.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.RepaymentInfo
import com.ixdarel.userdvehicleguest.utils.MyDateUtils

class CurrentLoanAdapter(private var mContext: Context, var mRepaymentInfos: ArrayList<RepaymentInfo>) : BaseExpandableListAdapter() {
    private var mListener:ItemOnclickListener ?=null
    private var mGroupListener:ItemGroupOnclickListener ?=null

    /**
     * 刷新列表数据
     */
    fun refreshData(groups: ArrayList<RepaymentInfo>) {
        this.mRepaymentInfos = groups
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return mRepaymentInfos.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {

        Log.d("devtag", "-->" + groupPosition)
        // The group's own list decides how many child rows open under it.
        return mRepaymentInfos[groupPosition].list.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return mRepaymentInfos[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mRepaymentInfos[groupPosition].list[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids restart at 0 in each group, because only childPosition is used.
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            // The layout is inflated with a null parent, so layout params declared on the XML root
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_repayment_info, null)
        }
        val apply_amount_value = convertView!!.findViewById(R.id.tv_apply_amount_loan) as TextView
        val current_status = convertView.findViewById(R.id.tv_current_status) as TextView
        val arrow_payment_info = convertView.findViewById(R.id.iv_arrow_payment_info) as ImageView
        // The arrow is set on every bind, because a reused view may come from a group in the other
        // expanded state.
        if (!isExpanded) {
            arrow_payment_info.setImageResource(R.mipmap.ic_brown_arrow_down)
        } else {
            arrow_payment_info.setImageResource(R.mipmap.ic_brown_arrow_up)
        }
        // The amount's toString is followed by "元", so an amount of 5000 shows as "5000元".
        apply_amount_value.text = mRepaymentInfos[groupPosition].applyAmount.toString()+"元"
        val status: String? = mRepaymentInfos[groupPosition].status
        // "1" shows "已还款" on a red background and "2" shows "还款中" on a green one. Any other value
        // sets nothing here, so a reused view keeps its previous text and background.
        when (status) {
            "1" -> {
                current_status.text = "已还款"
                current_status.setBackgroundResource(R.drawable.bg_text_red)

            }
            "2" -> {
                current_status.text = "还款中"
                current_status.setBackgroundResource(R.drawable.bg_text_green)
            }
        }
        return convertView

    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_second_repayment_info, null)
        }

        val repayment_info = convertView!!.findViewById(R.id.tv_repayment_info) as TextView
        val repayment_date = convertView.findViewById(R.id.tv_repayment_date) as TextView
        val v_child_list_driver = convertView.findViewById<View>(R.id.v_child_list_driver)
        val v_bottom_border = convertView.findViewById<View>(R.id.v_bottom_border)
        // For example, exactAmount 1200 with currentPeriod 3 shows "还款金额：1200元 (第3期）".
        repayment_info.text = "还款金额：" + mRepaymentInfos[groupPosition].list[childPosition].exactAmount.toString() + "元" + " (第" + mRepaymentInfos[groupPosition].list[childPosition].currentPeriod+"期）"
        val exactTime = mRepaymentInfos[groupPosition].list[childPosition].exactTime.toString()
        // Only a non-empty time string is formatted through MyDateUtils; an empty one shows "无".
        if (exactTime != ""){
            repayment_date.text = MyDateUtils.timeStapmToTimeIgnoreMin(exactTime)
        }else {
            repayment_date.text = "无"
        }

        // The last child of a group shows the bottom border instead of the divider. Both views are
        // set on every bind because child views are reused across positions.
        if (isLastChild) {
            v_bottom_border.visibility = View.VISIBLE
            v_child_list_driver.visibility = View.GONE
        } else {
            v_bottom_border.visibility = View.GONE
            v_child_list_driver.visibility = View.VISIBLE
        }
        return convertView

    }

    /**
     * Returning true lets the ExpandableListView deliver child click events for every row.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    interface ItemOnclickListener{
        fun onClick(view: View,position: Int)
    }
    interface ItemGroupOnclickListener{
        fun onClick(view: View,position: Int)
    }

    fun setmListener(mListener:ItemOnclickListener){
        this.mListener = mListener
    }

    fun setmGroupListener(mGroupListener:ItemGroupOnclickListener){
        this.mGroupListener = mGroupListener
    }
}

/*
 * Shows a list of LoanBean as an expandable list. Each loan is a group, and its loanStatusBeen
 * entries are children tracing its status history. A group row shows the apply date, the amount
 * and a status caption, which is found by parsing the loan's status string as an index into the
 * status list. It uses a pink palette when the status is "7" and a gray/teal one otherwise. The
 * group arrow reports position and status to mGroupListener, and the last child's arrow reports
 * the group position to mListener, so both setters need calling before those arrows can be tapped.
 */
package com.ixdarel.userdvehicleguest.mine.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.LoanBean
import com.ixdarel.userdvehicleguest.mine.bean.LoanStatusBean
import com.ixdarel.userdvehicleguest.utils.MyDateUtils

class MyExpandableListView : BaseExpandableListAdapter {

    constructor( mContext: Context,mLoanInfos: ArrayList<LoanBean>){
        this.mContext = mContext
        this.mLoanInfos = mLoanInfos
    }
    private var mContext: Context
    private var mLoanInfos: ArrayList<LoanBean>



    /**
     * Stores the caller's list reference and triggers a full rebind through notifyDataSetChanged.
     */
    fun refreshData(mLoanInfos: ArrayList<LoanBean>){
        this.mLoanInfos = mLoanInfos
        notifyDataSetChanged()
    }
    override fun getGroupCount(): Int {
        // Each LoanBean is one group. An empty list gives zero groups, so no row is requested.
        return mLoanInfos.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        Log.d("sampleuser", "-->" + groupPosition)
        // The children of a group are that loan's status entries.
        return mLoanInfos[groupPosition].loanStatusBeen.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return mLoanInfos[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mLoanInfos[groupPosition].loanStatusBeen[childPosition]
    }

    /**
     * Ids equal positions, and hasStableIds returns true, so the framework keys rows by position.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_expandablelist, null)
        }
        val date = convertView!!.findViewById<TextView>(R.id.tv_loan_date)
        val repaymentData =convertView.findViewById<TextView>(R.id.repayment_data)
        val money = convertView.findViewById<TextView>(R.id.tv_loan_money)
        val ll_loan_info = convertView.findViewById<LinearLayout>(R.id.ll_loan_info)
        val iv_arrow = convertView.findViewById<ImageView>(R.id.iv_expandable_arrow)
        val ic_right = convertView.findViewById<ImageView>(R.id.iv_ic_right)
        val iv_point1 = convertView.findViewById<ImageView>(R.id.iv_point1)
        val iv_point2 = convertView.findViewById<ImageView>(R.id.iv_point2)
        val iv_point3 = convertView.findViewById<ImageView>(R.id.iv_point3)
        val tv_apply_loan_status = convertView.findViewById<TextView>(R.id.tv_apply_loan_status)
        // The caption is cleared first because the "7" branch below never sets it. Without this, a
        // recycled row would keep the caption of the loan it showed before.
        if (tv_apply_loan_status.text!="") {
            tv_apply_loan_status.setText("")
        }
        // The shared field is overwritten on every group bind. It only holds this group's status
        // until the next getGroupView call.
        loan_status =mLoanInfos[groupPosition].status
        // Status "7" gets the pink palette, a pink back icon, pink dots and the
        // repayment-in-progress label. Every other status gets gray backgrounds and dots, teal
        // text and the no-repayment label.
        if ("7" == loan_status) {
            ll_loan_info.setBackgroundColor(Color.parseColor("#FFF8F7"))
            iv_arrow.setBackgroundColor(Color.parseColor("#FFF8F7"))
            ic_right.setImageResource(R.mipmap.ic_pink_colour_back)
            repaymentData.setTextColor(Color.parseColor("#FF5A5F"))
            tv_apply_loan_status.setTextColor(Color.parseColor("#FF5A5F"))
            iv_point1.setImageResource(R.mipmap.ic_pink_polka_dots)
            iv_point2.setImageResource(R.mipmap.ic_pink_polka_dots)
            iv_point3.setImageResource(R.mipmap.ic_pink_polka_dots)
            repaymentData.setText("还款中")
        } else {
            ll_loan_info.setBackgroundColor(Color.parseColor("#F4F4F4"))
            iv_arrow.setBackgroundColor(Color.parseColor("#F4F4F4"))
            ic_right.setImageResource(R.mipmap.ic_gray_back)
            tv_apply_loan_status.setTextColor(Color.parseColor("#00A699"))
            repaymentData.setTextColor(Color.parseColor("#00A699"))
            iv_point1.setImageResource(R.mipmap.ic_gray_dots)
            iv_point2.setImageResource(R.mipmap.ic_gray_dots)
            iv_point3.setImageResource(R.mipmap.ic_gray_dots)
            repaymentData.setText("无")
            if ("0" == loan_status) {
                // Status "0" overrides the teal caption colour with the same red used by the pink
                // palette.
                tv_apply_loan_status.setTextColor(Color.parseColor("#FF5A5F"))
            }
        }
        // If createTime renders as an empty string the date falls back to the placeholder label.
        val createTime : String = mLoanInfos.get(groupPosition).createTime.toString()
        if (createTime!="") {
            date.setText(MyDateUtils.timeStapmToTimeIgnoreMin(createTime))
        } else {
            date.setText("无")
        }
        money.setText(mLoanInfos[groupPosition].applyAmount.toString() + "元")
        if ("7" != loan_status) {
            // The status string is parsed as an index into status, so it must be a digit string in
            // 0..8. For example, "5" gives "(" + status[5] + ")".
            tv_apply_loan_status.setText("(" + status[Integer.parseInt(loan_status)] + ")")
        }
        // While a group is expanded its own arrow is hidden. In that state the last child row
        // shows the arrow instead (see getChildView).
        if (isExpanded) {
            iv_arrow.setImageResource(R.mipmap.ic_arrow_up)
            iv_arrow.setVisibility(View.GONE)
        } else {
            iv_arrow.setImageResource(R.mipmap.ic_arrow_down)
            iv_arrow.setVisibility(View.VISIBLE)
        }
        // Status of this group, not of whichever group was bound last
        val groupStatus = loan_status
        // A new listener is attached on every bind. It captures groupPosition and groupStatus, so
        // the values sent belong to the row as it is now bound.
        iv_arrow.setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                mGroupListener!!.onClick(view!!,groupPosition,groupStatus)
            }
        })
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_second_expandablelist, null)
        }
        val explain =convertView!!.findViewById<TextView>(R.id.tv_explain)
        val time = convertView.findViewById<TextView>(R.id.tv_current_date)
        val iv_arrow_child = convertView.findViewById<ImageView>(R.id.iv_expandable_arrow_child)
        val v_child_list_driver = convertView.findViewById<View>(R.id.v_child_list_driver)
        // The child's status code is used as an index into the same status list, so it must also
        // be in 0..8.
        explain.setText(status[mLoanInfos[groupPosition].loanStatusBeen[childPosition].status.toInt()])
        val createTime :String = mLoanInfos[groupPosition].loanStatusBeen[childPosition].createTime.toString()
        if (createTime!="") {
            time.setText(MyDateUtils.timeStapmToTimeIgnoreMin(createTime))
        } else {
            time.setText("无")
        }
        // The child arrow's background is chosen by the parent loan's status, so it matches the
        // group row's palette.
        if ("7" == mLoanInfos[groupPosition].status) {
            iv_arrow_child.setBackgroundColor(Color.parseColor("#FFF8F7"))
        } else {
            iv_arrow_child.setBackgroundColor(Color.parseColor("#F4F4F4"))
        }
        // Visibility is set in both branches, so a recycled row never keeps an arrow from its
        // previous position.
        if (isLastChild) {
            iv_arrow_child.setVisibility(View.VISIBLE)
        } else {
            iv_arrow_child.setVisibility(View.GONE)
        }
        // Compared by position against the child count. This hides the divider under the final
        // status entry and restores it on every other row.
        if (childPosition==mLoanInfos[groupPosition].loanStatusBeen.size-1){
            v_child_list_driver.setVisibility(View.GONE)
        }else{
            v_child_list_driver.setVisibility(View.VISIBLE)
        }
        iv_arrow_child.setOnClickListener( object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the group position is reported, not the child position.
                mListener!!.onClick(view!!,groupPosition)
            }

        })
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


    interface ItemOnclickListener {
        fun onClick(view: View, position: Int)
    }

    interface ItemGroupOnclickListener {
        /**
         * Receives the loan's raw status string along with the group position.
         */
        fun onClick(view: View, position: Int, status: String)
    }

    private var mListener: ItemOnclickListener? = null
    private var mGroupListener: ItemGroupOnclickListener? = null
    fun setmListener(mListener: ItemOnclickListener) {
        this.mListener = mListener
    }

    fun setmGroupListener(mGroupListener: ItemGroupOnclickListener) {
        this.mGroupListener = mGroupListener
    }
    /**
     * Nine captions, indexed 0..8 by the status codes of loans and of their status entries.
     */
    private var status: List<String> = listOf("审核不通过", "信息提交,等待审核",  "信息审核通过,待上传证件",
            "已上传证件,待审批", "证件审核通过,进入资信审批", "资信审批通过,待缴费", "已缴费,待放款",
            "已放款", "还款完毕")
    /**
     * Scratch value written at the start of each getGroupView and read later in the same call.
     */
    private var loan_status = ""
}

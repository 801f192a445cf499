/*
 * Shows the first MyBillBean in the list as a two-level expandable list. Each entry of that bean's
 * dataList is a group headed by its currentMonth, and the entry's monthData items are its
 * children. Each child row shows a trade-type label, an amount and a formatted creation time.
 * Every accessor reads index 0 only, so any further beans in the list are never shown. refreshData
 * replaces the backing list and tells the list view to rebind, and row views are inflated once and
 * then reused when the framework passes them back as convertView.
 */
package com.ixdarel.userdvehicleguest.mine.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.MyBillBean
import com.ixdarel.userdvehicleguest.utils.MyDateUtils

class MyBillAdapter : BaseExpandableListAdapter {

    constructor( mContext: Context,mBillInfos: ArrayList<MyBillBean>){
        this.mContext = mContext
        this.mBillInfos = mBillInfos
    }
    private var mContext: Context
    private var mBillInfos: ArrayList<MyBillBean>



    /**
     * Keeps a reference to the caller's list itself. notifyDataSetChanged makes the
     * ExpandableListView query the counts and views again.
     */
    fun refreshData(mBillInfos: ArrayList<MyBillBean>){
        this.mBillInfos = mBillInfos
        notifyDataSetChanged()
    }
    override fun getGroupCount(): Int {
        // The isEmpty check is the only guard against an empty list: zero groups means no other
        // accessor is asked for index 0. For example, a first bean with three dataList entries
        // gives three groups.
        return if (mBillInfos.isEmpty()) 0 else mBillInfos[0].dataList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Called by the list view for each group it lays out, so this log line fires often while
        // scrolling.
        Log.d("sampleuser", "-->" + groupPosition)
        return mBillInfos[0].dataList[groupPosition].monthData.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return mBillInfos[0].dataList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mBillInfos[0].dataList[groupPosition].monthData[childPosition]
    }

    /**
     * Ids are positions. Because hasStableIds returns true, the list view treats the same position
     * as the same row across refreshes.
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
            // Inflating with a null parent means the layout params on the XML root are not applied
            // to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_my_bill, null)
        }
        val billMonthDate = convertView!!.findViewById<TextView>(R.id.tv_bill_total_date)
        billMonthDate.setText(mBillInfos[0].dataList[groupPosition].currentMonth)
        val v_bold_driver=convertView.findViewById<View>(R.id.v_bold_driver)
        // The bold divider is hidden under the last month group only.
        if (groupPosition==mBillInfos[0].dataList.size-1){
            v_bold_driver.setVisibility(View.GONE)
        }
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_branch_my_bill, null)
        }
        val billType =convertView!!.findViewById<TextView>(R.id.tv_bill_type)
        val billDate = convertView.findViewById<TextView>(R.id.tv_bill_date)
        val billAmount =convertView.findViewById<TextView>(R.id.tv_money_count)
        val v_bill_list_driver =convertView.findViewById<View>(R.id.v_bill_list_driver)
        // tradeType picks the label and its colour. Code 1 is drawn in #ff3b2f, and codes 2 and 3
        // in black. Any other code matches no branch, so the reused TextView keeps the label it
        // already had.
        val brandeType = mBillInfos[0].dataList[groupPosition].monthData[childPosition].tradeType
        if (isLastChild){
            v_bill_list_driver.setVisibility(View.GONE)
        }
        when (brandeType){
            1 -> {
                billType.setText("充值")
                billType.setTextColor(Color.parseColor("#ff3b2f"))
            }
            2 ->{
                billType.setText("缴费")
                billType.setTextColor(Color.parseColor("#000000"))
            }
            3 ->{
                billType.setText("还款")
                billType.setTextColor(Color.parseColor("#000000"))
            }
        }
        billAmount.setText(mBillInfos[0].dataList[groupPosition].monthData[childPosition].amount.toString())
        // When createTime renders as an empty string the date text is not set, so a reused row
        // keeps its previous date.
        val createTime : String = mBillInfos[0].dataList[groupPosition].monthData[childPosition].createTime.toString()
        if (createTime != "") {
            billDate.setText(MyDateUtils.timeStapmToTime(createTime))
        }
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


    interface ItemOnclickListener {
        fun onClick(view: View, position: Int)
    }

    interface ItemGroupOnclickListener {
        fun onClick(view: View, position: Int)
    }

    private var mListener: ItemOnclickListener? = null
    private var mGroupListener: ItemGroupOnclickListener? = null
    private var loan_status: Int= 0

    fun setmListener(mListener: ItemOnclickListener) {
        this.mListener = mListener
    }

    fun setmGroupListener(mGroupListener: ItemGroupOnclickListener) {
        this.mGroupListener = mGroupListener
    }
    private var status: List<String> = listOf("审核不通过", "信息提交,等待审核",  "信息审核通过,待上传证件",
            "已上传证件,待审批", "证件审核通过,进入资信审批", "资信审批通过,待缴费", "已缴费,待放款",
            "已放款", "还款完毕")
}

/*
 * Expandable list adapter with one group per loan and one child per entry in that loan's
 * loanStatusBeen. Group rows show the creation date, amount, repayment state and a status label;
 * child rows show each status label with its date. Numeric status strings index the fixed status
 * list. Arrows in group and child rows report the group position through two separate listeners
 * that the caller sets.
 */
package com.ixdarel.userdvehicleguest.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.LoanBean
import com.ixdarel.userdvehicleguest.utils.MyDateUtils

/**
 * 客户详情中的贷款列表:每笔贷款下是它的状态记录
 */
class CustomerDetailsAdapter(private val mContext: Context, private var mLoanInfos: ArrayList<LoanBean>) : BaseExpandableListAdapter() {
    private var mListener: ItemOnclickListener? = null
    private var mGroupListener: ItemGroupOnclickListener? = null
    /**
     * The index equals the numeric status code: 0 is 审核不通过, 7 is 已放款, 8 is 还款完毕; a code outside 0
     * to 8 or a non-numeric code throws when the row is drawn.
     */
    private val status = listOf("审核不通过", "信息提交,等待审核", "信息审核通过,待上传证件",
            "已上传证件,待审批", "证件审核通过,进入资信审批", "资信审批通过,待缴费", "已缴费,待放款",
            "已放款", "还款完毕")

    interface ItemOnclickListener {
        fun onClick(view: View, position: Int)
    }

    interface ItemGroupOnclickListener {
        fun onClick(view: View, position: Int)
    }

    fun setmListener(mListener: ItemOnclickListener) {
        this.mListener = mListener
    }

    fun setmGroupListener(mGroupListener: ItemGroupOnclickListener) {
        this.mGroupListener = mGroupListener
    }

    fun refreshData(mLoanInfos: ArrayList<LoanBean>) {
        this.mLoanInfos = mLoanInfos
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = mLoanInfos.size

    /**
     * A loan with an empty status list gives a group with no children.
     */
    override fun getChildrenCount(groupPosition: Int): Int = mLoanInfos[groupPosition].loanStatusBeen.size

    override fun getGroup(groupPosition: Int): Any = mLoanInfos[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = mLoanInfos[groupPosition].loanStatusBeen[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Ids are list positions, so after refreshData the same id can refer to a different loan.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when one is offered; otherwise the layout is inflated without a
        // parent.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.item_first_expandablelist, null)
        val loan = mLoanInfos[groupPosition]
        view.findViewById<TextView>(R.id.tv_loan_date).text = time(loan.createTime)
        view.findViewById<TextView>(R.id.tv_loan_money).text = "${loan.applyAmount}元"
        view.findViewById<TextView>(R.id.repayment_data).text = if ("7" == loan.status) "还款中" else "无"
        // Status 7 shows 还款中 with no label; any other status, for example 2, shows 无 and the third
        // list entry in parentheses.
        view.findViewById<TextView>(R.id.tv_apply_loan_status).text = if ("7" == loan.status) "" else "(${status[loan.status.toInt()]})"
        val arrow = view.findViewById<ImageView>(R.id.iv_expandable_arrow)
        // The group arrow is visible only while the group is collapsed.
        arrow.visibility = if (isExpanded) View.GONE else View.VISIBLE
        arrow.setOnClickListener { mGroupListener?.onClick(it, groupPosition) }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.item_second_expandablelist, null)
        val loanStatus = mLoanInfos[groupPosition].loanStatusBeen[childPosition]
        view.findViewById<TextView>(R.id.tv_explain).text = status[loanStatus.status.toInt()]
        view.findViewById<TextView>(R.id.tv_current_date).text = time(loanStatus.createTime)
        //最后一条下面显示收起箭头
        val arrow = view.findViewById<ImageView>(R.id.iv_expandable_arrow_child)
        arrow.visibility = if (isLastChild) View.VISIBLE else View.GONE
        // Reports the group position rather than the child position.
        arrow.setOnClickListener { mListener?.onClick(it, groupPosition) }
        // A divider is drawn under every child except the last.
        view.findViewById<View>(R.id.v_child_list_driver).visibility = if (isLastChild) View.GONE else View.VISIBLE
        return view
    }

    private fun time(createTime: String?): String {
        // A null or empty time shows 无 instead of being formatted.
        return if (createTime.isNullOrEmpty()) "无" else MyDateUtils.timeStapmToTimeIgnoreMin(createTime)
    }
}

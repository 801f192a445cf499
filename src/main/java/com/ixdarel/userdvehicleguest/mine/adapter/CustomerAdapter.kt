/*
 * RecyclerView adapter that draws each customer as a padded TextView built in code, showing the
 * mobile number. When activity equals salesman, the row also shows the saleStatus string at the
 * same index. refreshStatus swaps both lists and redraws every row.
 */
package com.ixdarel.userdvehicleguest.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.ixdarel.userdvehicleguest.mine.bean.CustomerInfo

/**
 * 我的客户/业务管理列表:客户手机号,业务管理时加上授权书提交状态
 */
class CustomerAdapter(private val mContext: Context, private var mCustomerInfos: ArrayList<CustomerInfo>,
                      private val activity: String, private var saleStatus: ArrayList<String>) :
        RecyclerView.Adapter<CustomerAdapter.ViewHolder>() {

    private var mListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun OnItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    fun refreshStatus(saleStatus: ArrayList<String>, mCustomerInfos: ArrayList<CustomerInfo>) {
        this.saleStatus = saleStatus
        this.mCustomerInfos = mCustomerInfos
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mCustomerInfos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Converts 16dp to pixels; for example, density 2.0 gives 32 px of padding on each side.
        val padding = (16 * mContext.resources.displayMetrics.density).toInt()
        val text = TextView(mContext)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.setPadding(padding, padding, padding, padding)
        text.textSize = 15f
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mobile = mCustomerInfos[position].mobile ?: ""
        // getOrElse gives an empty suffix when saleStatus is shorter than the customer list, and a
        // null mobile shows as empty.
        holder.text.text = if ("salesman" == activity) "$mobile  ${saleStatus.getOrElse(position) { "" }}" else mobile
        // The position captured at bind time goes to the listener; without a listener the click
        // does nothing.
        holder.text.setOnClickListener { mListener?.OnItemClick(it, position) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}

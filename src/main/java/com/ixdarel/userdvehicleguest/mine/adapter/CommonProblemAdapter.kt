/*
 * RecyclerView adapter that shows one row per CommonProblemBean, with each row displaying that
 * bean's problemOuterTitle. The list may start as null, which shows no rows. refreshData swaps in
 * a new list and redraws every row. Taps go to an optional OnItemClickListener set with
 * setOnItemClickListener.
 */
package com.ixdarel.userdvehicleguest.mine.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.CommonProblemBean

class CommonProblemAdapter(private val mContext: Context, private var mCommonProblemBeans: List<CommonProblemBean>?) :
        RecyclerView.Adapter<CommonProblemAdapter.ViewHolder>() {
    private val mLayoutInflater: LayoutInflater
    private var mClickListener: OnItemClickListener? = null
    /**
     * 刷新列表数据
     */
    fun refreshData(mCommonProblemBeans: List<CommonProblemBean>) {
        this.mCommonProblemBeans = mCommonProblemBeans
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun OnItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mClickListener = listener
    }

    init {
        this.mLayoutInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View
        view = mLayoutInflater.inflate(R.layout.item_common_problem_list, viewGroup, false)
        val viewHolder = ViewHolder(view)
        // The listener is read at click time, so a listener set after rows exist still gets taps.
        // adapterPosition gives the row's current position, which can be -1 once the row has left
        // the adapter.
        viewHolder.itemView.setOnClickListener { v -> if (mClickListener != null) mClickListener!!.OnItemClick(v, viewHolder.adapterPosition) }

        return viewHolder
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // RecyclerView binds only positions below getItemCount, so the list is non-null whenever
        // this runs.
        viewHolder.mProblemNum.text = mCommonProblemBeans!!.get(i).problemOuterTitle
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return mCommonProblemBeans?.size ?: 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mProblemNum: TextView

        init {
            mProblemNum = itemView.findViewById(R.id.tv_problem_number) as TextView
        }
    }
}

/*
 * RecyclerView adapter that lists places by name, address and formatted distance. A tap on a row
 * reports its current adapter position to an optional listener. refreshData swaps the backing list
 * reference and redraws every row.
 */
package com.ixdarel.userdvehicleguest.discover.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.discover.bean.PlaceBean

/**
 * 附近地点列表：名称、地址、距离
 */
class PlaceAdapter(var context: Context, var placeList: List<PlaceBean>) : RecyclerView.Adapter<PlaceAdapter.MyViewHolder>() {
    private var mClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun OnItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mClickListener = listener
    }

    fun refreshData(placeList: List<PlaceBean>) {
        // Stores the reference; when the caller passes back the same list it has refilled, this
        // simply triggers a full redraw.
        this.placeList = placeList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val place = placeList[position]
        holder.tvName.text = place.name
        holder.tvAddress.text = place.address
        // Distance is in meters: below 1000 it is shown whole (850 gives "850m"), otherwise in
        // kilometers with one decimal (1234 gives "1.2km").
        holder.tvDistance.text = if (place.distance < 1000) "${place.distance}m" else String.format("%.1fkm", place.distance / 1000.0)
    }

    override fun getItemCount(): Int {
        return placeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val holder = MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false))
        // The position is read at click time so it reflects moved rows; NO_POSITION during a
        // pending layout update is ignored.
        holder.itemView.setOnClickListener { v -> if (holder.adapterPosition != RecyclerView.NO_POSITION) mClickListener?.OnItemClick(v, holder.adapterPosition) }
        return holder
    }

    /**
     * Each row view is looked up once per holder and reused on every bind.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName = itemView.findViewById<TextView>(R.id.tv_place_name)
        var tvAddress = itemView.findViewById<TextView>(R.id.tv_place_address)
        var tvDistance = itemView.findViewById<TextView>(R.id.tv_place_distance)
    }
}

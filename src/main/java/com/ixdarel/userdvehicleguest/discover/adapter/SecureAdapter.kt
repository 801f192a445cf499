/*
 * Shows a list of insurance companies, one name per row, and broadcasts the tapped company over
 * EventBus. onCreateViewHolder inflates item_secure and MyViewHolder looks up its tv_secure text
 * view once per row view; onBindViewHolder then fills that view from companyList and attaches a
 * fresh click listener, so the list is read by index both when a row is bound and when it is
 * clicked.
 */
package com.ixdarel.userdvehicleguest.discover.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.discover.bean.InSuranceCompanyBean
import org.simple.eventbus.EventBus

class SecureAdapter(var context: Context, var companyList: List<InSuranceCompanyBean>) : RecyclerView.Adapter<SecureAdapter.MyViewHolder>() {


    override fun onBindViewHolder(holder: MyViewHolder?, position: Int) {
        holder?.tvSecure.let { it?.setText(companyList.get(position).insuranceName) }
        holder?.tvSecure.let { it?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Subscribers registered for the tag "get compangy" receive the
                // InSuranceCompanyBean at the bound position.
                EventBus.getDefault().post(companyList.get(position), "get compangy")
            }

        }) }


    }

    override fun getItemCount(): Int {
        return companyList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_secure, null))
    }


    class MyViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var tvSecure = itemView?.findViewById<TextView>(R.id.tv_secure)
    }
}

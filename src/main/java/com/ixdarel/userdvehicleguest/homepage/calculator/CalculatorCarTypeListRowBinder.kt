/*
 * Binds the rows of a RecyclerView list that has one header row followed by content rows for a
 * car-type screen. The header row shows the "carName" argument of the owning
 * CalculatorCarTypeList. Each content row shows the name of the matching BrandList entry and gets
 * click listeners that carry that row's data index. The binder reads the adapter, header TextView,
 * activity and resources from the owner, so the owner's adapter must be set before binding or the
 * !! throws.
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalListsAdapter
import com.ixdarel.userdvehicleguest.homepage.model.BrandList

class CalculatorCarTypeListRowBinder(
    val carTypeList: CalculatorCarTypeList, val mUploadBasicInfoDatasList: java.util.ArrayList<BrandList>?) : BasicInfoStepPersonalAdapterMethod.InterfaceOnBindView {

    /**
     * Header rows take the owner's carName argument, while content rows bind entry position - 1.
     * For example, position 4 shows the fourth BrandList name. A null list throws at the !!, and
     * the list must hold an entry for every content position.
     */
    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
        if (position!=null&&carTypeList.modelApplyBasicInfoListsAdapter!!.isHeadView(position)) {
            carTypeList.mItemsTFir?.text = carTypeList.arguments.getString("carName")
        } else if (holder is BasicInfoStepPersonalListsAdapter.ListItemsViewHolder) {if (position!=null&&carTypeList.modelApplyBasicInfoListsAdapter!!.isContentView(position)) {
            // index into the data list (position 0 is the header)
            val dataPos = position - 1
            //内容部分接口方法处理
                holder.itemView?.findViewById<TextView>(R.id.tv_item_t)?.text = mUploadBasicInfoDatasList!![dataPos].name
                // The background selector is loaded again on every bind, and the new layout params
                // make the title span the full row width with wrapped height.
                holder.itemView?.findViewById<TextView>(R.id.tv_item_t)?.background = carTypeList.activity.getResources().getDrawable(R.drawable.selector_vehicle_manage_ready_brand_title)
                holder.itemView?.findViewById<TextView>(R.id.tv_item_t)?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                // The checkbox is hidden, but its text, colour, icon and listener are still set
                // below.
                holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE
                holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.text="请选择"
                holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(carTypeList.activity.getResources().getColor(R.color.gray_666666))
            val drawable: Drawable? = AppCompatResources.getDrawable(carTypeList.context, R.mipmap.a48)
            // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
            // with the drawable's current bounds. Without them the icon would have no size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null,null,drawable,null)
            // At density 2 this gives 20 / 2 + 0.5 = 10.5, which truncates to a padding of 10
            // pixels.
            holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawablePadding((20 / carTypeList.getResources().displayMetrics.density + 0.5f).toInt())
                // The checkbox and the whole row each get a listener built from this binder and
                // the same data index.
                holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(CalculatorCarTypeListCheckClick(this, dataPos))
                holder.itemView?.findViewById<LinearLayout>(R.id.rl_top_content)?.setOnClickListener(CalculatorCarTypeListRowClick(this, dataPos))
            }
        }
    }
}

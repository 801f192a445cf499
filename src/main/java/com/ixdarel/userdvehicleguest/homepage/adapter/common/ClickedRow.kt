/*
 * Climbs the parents of a clicked view to its RecyclerView row and returns that row's adapter
 * position, or null when there is no RecyclerView ancestor.
 */
package com.ixdarel.userdvehicleguest.homepage.adapter.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 点击所在的行:从被点击的控件向上找到列表中的行,返回它的位置
 */
fun clickedRowPosition(v: View?): Int? {
    var row = v
    while (row?.parent is View && row.parent !is RecyclerView) row = row.parent as View
    return (row?.parent as? RecyclerView)?.getChildAdapterPosition(row)
}

/*
 * Draws a vertical list of numbered steps, where each StepBean's selector picks the styling: 1
 * gives dark title text, a visible time and red circle, 0 gives gray text, a hidden time and gray
 * circle. getItemViewType splits positions into top, center and bottom, onCreateViewHolder maps
 * each type to its own layout and holder class, and onBindViewHolder fills and colours the
 * holder's views. Connector colours for a row depend on the next step's selector, so a change to
 * one step can alter how the row before it should look.
 */
package com.ixdarel.userdvehicleguest.discover.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.discover.bean.StepBean

class StepAdapter(var mContext: Context, var list: List<StepBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The ordinal values are the view-type ints passed from getItemViewType to onCreateViewHolder;
     * both sides use ordinal, so the two stay matched if entries are reordered.
     */
    enum class ITEM_TYPE {
        ITEM_TOP,
        ITEM_CENTER,
        ITEM_BOTTOM
    }

    /**
     * Position 0 is tested first, so a single-item list gets only a top row and no bottom row. For
     * example, size 4 gives 0 top, 1 and 2 center, 3 bottom; size 2 gives top then bottom with no
     * center.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ITEM_TYPE.ITEM_TOP.ordinal
        } else if (position == list.size - 1) {
            return ITEM_TYPE.ITEM_BOTTOM.ordinal
        } else {
            return ITEM_TYPE.ITEM_CENTER.ordinal
        }
    }

    override fun getItemCount(): Int {

        return list.size
    }

    /**
     * getItemViewType only returns these three ordinals, so the throwing else branch is reached
     * only if some other view type is passed in.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            ITEM_TYPE.ITEM_TOP.ordinal -> {
                viewHolder = ItemTopHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_stepview_top, parent, false))
            }
            ITEM_TYPE.ITEM_CENTER.ordinal -> {
                viewHolder = ItemCenterHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_stepview_center, parent, false))
            }
            ITEM_TYPE.ITEM_BOTTOM.ordinal -> {
                viewHolder = ItemBottomHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_stepview_bottom, parent, false))
            }
            else -> throw KotlinNullPointerException()
        }

        return viewHolder
    }

    /**
     * The branch is chosen by holder class, not by viewType. The circle shows position + 1, so
     * position 2 shows "3". Only selector values 1 and 0 change colours and visibility; any other
     * value leaves the styling the reused view last had.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is ItemTopHolder) {
            holder?.title?.setText(list?.get(position)?.title)
            holder?.time?.setText(list?.get(position)?.time)
            holder?.number.let { it?.setText("${position + 1}") }
            if (list?.get(position)?.selector == 1) {
                holder?.title.let { it?.setTextColor(mContext.getResources().getColor(R.color.gray_333333)) }
                holder?.time.let { it?.setVisibility(View.VISIBLE) }
                // A single-item list has no next step to look at
                if (list.getOrNull(position + 1)?.selector == 1) {
                    // The top connector is red only when the next step also has selector 1, so the
                    // line joining two selector-1 steps is red.
                    holder?.viewtop.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.red_E64440)) }
                } else if (list.getOrNull(position + 1)?.selector == 0) {
                    holder?.viewtop.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e6e6e6)) }
                }
                holder?.number.let { it?.setBackgroundResource(R.drawable.default_red_circle) }
            } else if (list?.get(position)?.selector == 0) {
                // INVISIBLE rather than GONE keeps the time's space, so row height does not change
                // with the selector.
                holder?.title.let { it?.setTextColor(mContext.getResources().getColor(R.color.btn_cancel_color)) }

                holder?.time.let { it?.setVisibility(View.INVISIBLE) }

                // For an inactive top step the connector is gray whatever the next step holds.
                holder?.viewtop.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e6e6e6)) }
                holder?.number.let { it?.setBackgroundResource(R.drawable.default_gray_circle) }
            }
        } else if (holder is ItemCenterHolder) {
            holder?.title.let { it?.setText(list?.get(position)?.title) }
            holder?.time.let { it?.setText(list?.get(position)?.time) }
            holder?.number.let { it?.setText("${position + 1}") }
            if (list?.get(position)?.selector == 1) {
                holder?.title.let { it?.setTextColor(mContext.getResources().getColor(R.color.gray_333333)) }
                holder?.time.let { it?.setVisibility(View.VISIBLE) }
                // The upper connector follows this step alone, red whenever its selector is 1.
                holder?.viewtop.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.red_E64440)) }
                // A center position is never list.size - 1, so position + 1 always exists here.
                if (list?.get(position + 1)?.selector == 1) {
                    holder?.viewbottom.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.red_E64440)) }
                } else if (list?.get(position + 1)?.selector == 0) {
                    holder?.viewbottom.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e6e6e6)) }
                }
                holder?.number.let { it?.setBackgroundResource(R.drawable.default_red_circle) }
            } else if (list?.get(position)?.selector == 0) {
                holder?.title.let { it?.setTextColor(mContext.getResources().getColor(R.color.btn_cancel_color)) }
                holder?.time.let { it?.setVisibility(View.INVISIBLE) }
                holder?.viewtop.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e6e6e6)) }
                holder?.viewbottom.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e6e6e6)) }
                holder?.number.let { it?.setBackgroundResource(R.drawable.default_gray_circle) }
            }
        } else if (holder is ItemBottomHolder) {
            holder?.title?.let { it?.setText(list?.get(position)?.title) }
            holder?.time.let { it?.setText(list?.get(position)?.time) }
            holder?.number.let { it?.setText("${position + 1}") }
            // The bottom row has no lower connector, so only viewtop is coloured, from this step's
            // own selector.
            if (list?.get(position)?.selector == 1) {
                holder?.title.let { it?.setTextColor(mContext.getResources().getColor(R.color.gray_333333)) }
                holder?.time.let { it?.setVisibility(View.VISIBLE) }
                holder?.viewtop.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.red_E64440)) }
                holder?.number.let { it?.setBackgroundResource(R.drawable.default_red_circle) }
            } else if (list?.get(position)?.selector == 0) {
                holder?.title.let { it?.setTextColor(mContext.getResources().getColor(R.color.btn_cancel_color)) }
                holder?.time.let { it?.setVisibility(View.INVISIBLE) }
                holder?.viewtop.let { it?.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e6e6e6)) }
                holder?.number.let { it?.setBackgroundResource(R.drawable.default_gray_circle) }
            }
        }
    }

    /**
     * The non-null casts throw if a layout lacks tv_title, tv_time or tv_number as TextViews;
     * view_top is looked up without a cast, so if it is missing the safe calls in onBindViewHolder
     * just skip it.
     */
    class ItemTopHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var title: TextView? = itemView?.findViewById<View>(R.id.tv_title) as TextView
        var time: TextView? = itemView?.findViewById<View>(R.id.tv_time) as TextView
        var number: TextView? = itemView?.findViewById<View>(R.id.tv_number) as TextView
        var viewtop = itemView?.findViewById<View?>(R.id.view_top)
    }

    /**
     * Same lookups as the top holder plus view_bottom, the connector toward the next step.
     */
    private class ItemCenterHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var title: TextView? = itemView?.findViewById<View>(R.id.tv_title) as TextView
        var time: TextView? = itemView?.findViewById<View>(R.id.tv_time) as TextView
        var number: TextView? = itemView?.findViewById<View>(R.id.tv_number) as TextView
        var viewtop = itemView?.findViewById<View?>(R.id.view_top)
        var viewbottom = itemView?.findViewById<View?>(R.id.view_bottom)
    }

    private class ItemBottomHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var title: TextView? = itemView?.findViewById<View>(R.id.tv_title) as TextView
        var time: TextView? = itemView?.findViewById<View>(R.id.tv_time) as TextView
        var number: TextView? = itemView?.findViewById<View>(R.id.tv_number) as TextView
        var viewtop = itemView?.findViewById<View?>(R.id.view_top)

    }
}

/*
 * Binds each row of the basic loan-info list that BasicInfoStepFirstFragment shows, as the
 * callback its loan-info adapter calls. Binding reads the fragment's state (mIndexFrom, the saved
 * entries in mEditStatusFirstAndSecond, mCarType, loanNum, loanDate, isCheck) and the static
 * mNCInstance fields of the loan fragments. From these it picks header text, hints, input types
 * and which widgets show. Each content row then gets click listeners or text watchers. Each one
 * receives this binder, the row's holder and an AtomicReference holding the row index, so it can
 * reach the fragment and knows which row it belongs to.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.content.Context
import android.graphics.Color
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.adapter.basicloaninfo.BasicInfoStepLoanAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicloaninfo.BasicInfoStepLoanListsAdapter

import java.util.concurrent.atomic.AtomicReference

import org.jetbrains.anko.textColor

/**
 * Holds the fragment whose adapter and fields every bind reads and writes; the binder passes
 * itself to each listener so the listener can reach the same fragment.
 */
class InitBasicLoanInfoBindView(val fragment: BasicInfoStepFirstFragment) : BasicInfoStepLoanAdapterMethod.InterfaceOnBindView {

    /**
     * Only ListItemsViewHolder rows are filled, and a null position skips all work; header and
     * content checks both go through the fragment's loan-info adapter, which must be set or the
     * non-null assertion throws.
     */
    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
        if (holder is BasicInfoStepLoanListsAdapter.ListItemsViewHolder) {
            // The header text depends on an exact, case-sensitive match of mIndexFrom against the
            // enjoy-loan fragment's TAG; every other source gets the second text.
            if (position != null && fragment.modelApplyBasicLoanInfoListsAdapter!!.isHeadView(position)) {
                if (fragment.mIndexFrom.equals(UserdCarEnjoyLoanFragment.TAG, false)) {
                    holder.itemView.findViewById<TextView>(R.id.tv_head_vehicle_detail)?.text = "自有车辆信息"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_head_vehicle_detail)?.text = "贷款信息"
                }
            }
            if (position != null && fragment.modelApplyBasicLoanInfoListsAdapter!!.isContentView(position)) {
                // Content rows follow one header row, so the data index is shifted down by one:
                // position 3 reads index 2, the third label in mUploadBasicLoanInfoNameT.
                val index = position - 1
                // The index is wrapped once per bind so all listeners created for this row share
                // the same reference.
                val ref = AtomicReference<Int?>(index)
                val itemView = holder.itemView
                itemView.findViewById<TextView>(R.id.tv_item_t)?.text = fragment.mUploadBasicLoanInfoNameT[index]
                // The input field is tagged with its row index; unlike the other lookups this one
                // has no safe call, so a row layout without edt_input_item throws here.
                itemView.findViewById<EditText>(R.id.edt_input_item).tag = index
                // Saved entries for both steps share one list: personal entries come first
                // (mUploadBasicInfoNameT.size of them), then loan entries. With 5 personal names,
                // loan index 2 reads slot 7. When the list is empty, the field keeps whatever text
                // the recycled view had.
                if (!fragment.mEditStatusFirstAndSecond.isEmpty()) {
                    if (fragment.mEditStatusFirstAndSecond[fragment.mUploadBasicInfoNameT.size + index] == "") {
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.text = SpannableStringBuilder("")
                    } else {
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.text = SpannableStringBuilder(fragment.mEditStatusFirstAndSecond[fragment.mUploadBasicInfoNameT.size + index])
                    }
                }
                // The row index fixes each row's widgets: row 0 is an amount field or a car-type
                // picker, row 1 a picker, row 2 a numeric field and row 3 the accident toggle.
                when (index) {
                    0 -> {
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE
                        // The source fragment is matched case-sensitively by TAG; if none matches,
                        // row 0 keeps the visible input field but its hint and input type stay as
                        // the recycled view left them.
                        if (fragment.mIndexFrom.equals(UserdCarLoanFragment.TAG, false)) {
                            itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = "输入车预评估金额"
                            itemView.findViewById<EditText>(R.id.edt_input_item)?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        } else if (fragment.mIndexFrom.equals(NewCarFastLoanFragment.TAG, false) || fragment.mIndexFrom.equals(UserdCarDetailFragment.TAG, false)) {
                            itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = "请输入贷款金额"
                            itemView.findViewById<EditText>(R.id.edt_input_item)?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        } else if (fragment.mIndexFrom.equals(UserdCarEnjoyLoanFragment.TAG, false)) {
                            // For the enjoy-loan source, row 0 becomes a car-type picker: the top
                            // block shows, the accident block hides and the checkbox replaces the
                            // text field.
                            itemView.findViewById<RelativeLayout>(R.id.rl_top_content)?.visibility = View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.ll_is_accident)?.visibility = View.GONE
                            itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.INVISIBLE
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.resources.getColor(R.color.gray_666666))
                            val drawer = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48)
                            drawer?.setBounds(0, 0, drawer.minimumWidth, drawer.minimumHeight)
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawer, null)
                            // The padding is 20 divided by screen density, rounded to the nearest
                            // integer. At density 2.0 this is 10.5 truncated to 10; at 3.0 it is
                            // 7.17, giving 7.
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()
                            itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.GONE
                            when {
                                // Without a chosen car type the checkbox shows a prompt; otherwise
                                // it shows mCarType.
                                fragment.mCarType == null -> itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = "请选择车型"
                                else -> itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = fragment.mCarType
                            }
                            // Tapping the car-type checkbox is handled by LoanInfoCarTypeClick
                            // with this row's view, holder and shared index.
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(LoanInfoCarTypeClick(itemView, this, ref, holder))
                        }
                    }
                    1 -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_top_content)?.visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.ll_is_accident)?.visibility = View.GONE
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.INVISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.resources.getColor(R.color.gray_666666))
                        val drawer = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48)
                        drawer?.setBounds(0, 0, drawer.minimumWidth, drawer.minimumHeight)
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawer, null)
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()
                        when {
                            // Row 1 depends on which static instances exist. If the new-car,
                            // used-car-loan and used-car-detail instances are all null and only
                            // the enjoy-loan one exists, it becomes a date picker. If all four are
                            // null, no text or listener is set. Otherwise it becomes a loan-period
                            // picker.
                            NewCarFastLoanFragment.mNCInstance == null && UserdCarLoanFragment.mNCInstance == null && UserdCarDetailFragment.mNCInstance == null -> {
                                when {
                                    UserdCarEnjoyLoanFragment.mNCInstance != null -> {
                                        when {
                                            // A null loanDate shows the prompt; otherwise the
                                            // stored date is shown as is.
                                            fragment.loanDate == null -> itemView.findViewById<CheckBox>(R.id.ck_item_content).text = "请选择"
                                            else -> itemView.findViewById<CheckBox>(R.id.ck_item_content).text = fragment.loanDate
                                        }
                                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(LoanInfoCardDateClick(itemView, this, ref, holder))
                                    }
                                }
                            }
                            else -> {
                                when {
                                    // The period count is shown with the period suffix appended,
                                    // e.g. loanNum 12 shows as "12期".
                                    fragment.loanNum == null -> itemView.findViewById<CheckBox>(R.id.ck_item_content).text = "请选择"
                                    else -> itemView.findViewById<CheckBox>(R.id.ck_item_content).text = fragment.loanNum + "期"
                                }
                                // The divider line is made visible only in the period branch;
                                // other branches leave it as the recycled view had it.
                                itemView.findViewById<View>(R.id.v_line).visibility = View.VISIBLE
                                itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(LoanInfoPeriodsClick(itemView, this, ref, holder))

                            }
                        }
                    }

                    2 -> {
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = "请输入公里数"
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        // Row 2 is a numeric field with decimals allowed, laid out three lines
                        // tall.
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.setLines(3)
                    }
                    3 -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_top_content)?.visibility = View.GONE
                        itemView.findViewById<LinearLayout>(R.id.ll_is_accident)?.visibility = View.VISIBLE
                        // isCheck drives the accident row. With 1 the toggle is checked, "true" is
                        // stored in mEditMap and the detail field shows and takes focus. With 0
                        // the toggle is cleared, "false" is stored and the detail field is hidden
                        // and emptied. Any other value leaves both the views and mEditMap
                        // untouched.
                        when (fragment.isCheck) {
                            1 -> {
                                fragment.mEditMap.put("是否有事故", true.toString())
                                itemView.findViewById<CheckBox>(R.id.ck_is_accident)?.isChecked = true
                                itemView.findViewById<CheckBox>(R.id.ck_is_accident)?.buttonDrawable = AppCompatResources.getDrawable(fragment.activity as Context, R.drawable.a55)
                                itemView.findViewById<CheckBox>(R.id.ck_is_accident)?.textColor = Color.parseColor("#F3454E")
                                itemView.findViewById<EditText>(R.id.edt_is_accident)?.visibility = View.VISIBLE
                                itemView.findViewById<EditText>(R.id.edt_is_accident)!!.isFocusable = true
                                itemView.findViewById<EditText>(R.id.edt_is_accident)!!.isFocusableInTouchMode = true
                                itemView.findViewById<EditText>(R.id.edt_is_accident)!!.requestFocus()
                                // A watcher on the detail field is added on each bind where
                                // isCheck is 1; it gets the same binder, index reference and
                                // holder as the click listener.
                                itemView.findViewById<EditText>(R.id.edt_is_accident).addTextChangedListener(LoanInfoAccidentWatcher(this, ref, holder))
                            }
                            0 -> {
                                fragment.mEditMap.put("是否有事故", false.toString())
                                itemView.findViewById<CheckBox>(R.id.ck_is_accident)?.isChecked = false
                                itemView.findViewById<CheckBox>(R.id.ck_is_accident)?.buttonDrawable = AppCompatResources.getDrawable(fragment.activity as Context, R.drawable.a54)
                                itemView.findViewById<CheckBox>(R.id.ck_is_accident)?.textColor = Color.parseColor("#999999")
                                itemView.findViewById<EditText>(R.id.edt_is_accident)?.visibility = View.INVISIBLE
                                itemView.findViewById<EditText>(R.id.edt_is_accident)?.text = null
                            }
                        }
                        // The toggle's click listener is set for every isCheck value, so tapping
                        // works even when isCheck is neither 0 nor 1.
                        itemView.findViewById<CheckBox>(R.id.ck_is_accident)!!.setOnClickListener(LoanInfoAccidentClick(this, ref, holder))
                    }
                }
                // Every content row gets an input watcher on edt_input_item, including rows where
                // that field is hidden or gone.
                itemView.findViewById<EditText>(R.id.edt_input_item)?.addTextChangedListener(LoanInfoInputWatcher(itemView, this, ref, holder))
            }
        } else if (position != null) {
            if (fragment.modelApplyBasicLoanInfoListsAdapter!!.isContentView(position)) {

            }
        }
    }
}

/*
 * Fills one row of the basic personal-info form list each time the adapter binds a view holder. It
 * picks the row's widgets by position and, for the later rows, by which screen opened the form
 * (mIndexFrom). Saved answers and selections are read from the fragment: name, ID number,
 * province, city, car types and plate date. The binder also writes back into the fragment's shared
 * state, such as mItemView, mEditMap, provinceNameRef and the label list mUploadBasicInfoNameT.
 * Interactive widgets get listener objects built from the item view, this binder, the holder and
 * one AtomicReference holding the position, so clicks and edits report against the same row.
 * Because row views are recycled, each bind first resets input type and content description, then
 * a per-position branch sets visibility, hints, text and layout.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.os.Handler
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethodForP
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalListsAdapterForP

import java.util.concurrent.atomic.AtomicReference

/**
 * Binder the adapter calls through InterfaceOnBindView; it keeps no state besides the fragment, so
 * the fragment must already have its adapter, display, contentW and activity set when rows are
 * bound, or the !! accesses below throw.
 */
class InitBasicPersonalBindView(val fragment: BasicInfoStepFirstFragment) : BasicInfoStepPersonalAdapterMethodForP.InterfaceOnBindView {
    /**
     * bind view for listsview
     *
     * @param holder RecyclerView.ViewHolder
     * @param position Int?
     */
    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {

        // Only ListItemsViewHolder rows with a non-null position are filled; any other holder type
        // falls through unchanged.
        if (holder is BasicInfoStepPersonalListsAdapterForP.ListItemsViewHolder) {

            if (position != null) {
                // Rows the adapter does not report as content views are left untouched; the !!
                // throws if the fragment's adapter is still null.
                if (!fragment.modelApplyBasicInfoListsAdapter!!.isContentView(position)) {
                    return
                }
                // The position is wrapped once per bind and the same reference is handed to every
                // listener created below, so they all read the position this bind used.
                val ref = AtomicReference<Int?>(position)
                val itemView = holder.itemView


                // Overwritten on every bind, so the fragment holds the most recently bound row,
                // which is not necessarily the row the user is editing.
                fragment.mItemView = holder.itemView
                val mTvNameE = itemView.findViewById<TextView>(R.id.tv_item_t)
                mTvNameE?.setOnClickListener(fragment.modelApplyBasicInfoListsAdapter)

                val mTvItemT = itemView.findViewById<TextView>(R.id.tv_item_t)
                // Row label is looked up by position, so mUploadBasicInfoNameT must have an entry
                // for every content row; the row 6 branch appends to this list.
                mTvItemT?.text = fragment.mUploadBasicInfoNameT[position]

                val mEditInputItem = itemView.findViewById<EditText>(R.id.edt_input_item)
                // Tagging the field with its position lets code that only holds the EditText tell
                // which row it belongs to.
                mEditInputItem?.tag = position
                // 复用的条目先还原为文本输入，数字输入只在手机号码等条目下面设置
                mEditInputItem?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                // Cleared for every other row because a recycled view that was once row 0 would
                // otherwise keep this description.
                itemView.findViewById<CheckBox>(R.id.ck_item_content)?.contentDescription = if (position == 0) "扫描身份证" else null


                //EditText
                if (!fragment.mEditStatusFirstAndSecond.isEmpty()) {

                    // Only rows 0 to 5 restore saved text here, indexed directly by position; this
                    // step sets no text for rows 6 and beyond.
                    if (position < 6) {
                        val mEditInputItem = itemView.findViewById<EditText>(R.id.edt_input_item)

                        if (mEditInputItem != null) {
                            val textItem = fragment.mEditStatusFirstAndSecond[position]
                            mEditInputItem.setText(SpannableStringBuilder(textItem))
                        }

                    }

                }


                // 姓名 and 身份证号
                if (position == 0) {

                    val ckItemContent = itemView.findViewById<CheckBox>(R.id.ck_item_content)
                    ckItemContent?.text = ""


                    // Runs after the restore above, so a non-null xingMing replaces whatever text
                    // row 0 got from mEditStatusFirstAndSecond.
                    if (fragment.xingMing != null) {
                        val mEdIt = itemView.findViewById<EditText>(R.id.edt_input_item)
                        mEdIt?.setText(SpannableStringBuilder(fragment.xingMing))
                    }

                    val mEdIt = itemView.findViewById<EditText>(R.id.edt_input_item)
                    mEdIt?.hint = "请输入姓名"


                    // The name field is made display width minus 100 wide, with left margin
                    // contentW and right margin contentW + 20; for example a 1080-pixel display
                    // and contentW 200 give a 980-wide field with margins 200 and 220.
                    val width = fragment.mDisplay!!.width
                    val params = RelativeLayout.LayoutParams(width - 100, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(fragment.contentW!!, 0, fragment.contentW!! + 20, 0)
                    itemView.findViewById<EditText>(R.id.edt_input_item).layoutParams = params

                    val mParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.et_input_id_number)
                    // Places the scan checkbox against the parent's right edge, beside the
                    // narrowed name field.
                    itemView.findViewById<CheckBox>(R.id.ck_item_content).layoutParams = mParams

                    // setBounds is required because setCompoundDrawables, unlike the
                    // WithIntrinsicBounds variant, draws nothing for a drawable without bounds;
                    // the icon uses its minimum size.
                    val drawable = AppCompatResources.getDrawable(itemView.context, R.mipmap.scan_idcard);
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

                    val mCheckBox = itemView.findViewById<CheckBox>(R.id.ck_item_content)
                    mCheckBox?.setCompoundDrawables(drawable, null, null, null)

                    itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.separate_e_c)?.visibility = View.VISIBLE

                    // Taps on the scan checkbox are handled by PersonalScanIdCardClick with this
                    // row's view, holder and position reference.
                    itemView.findViewById<CheckBox>(R.id.ck_item_content).setOnClickListener(PersonalScanIdCardClick(itemView, this, holder, ref))
                } else if (position == 1) {
                    // Row 1 hides the checkbox and separator that row 0 shows, so a view recycled
                    // from row 0 does not keep them.
                    itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.separate_e_c)?.visibility = View.GONE


                    if (fragment.shengFenHao != null) {
                        // Same order as the name row: a non-null shengFenHao replaces the text
                        // restored from mEditStatusFirstAndSecond.
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.setText(SpannableStringBuilder(fragment.shengFenHao))
                    }

                    itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = "请输入身份证号码"
                    // Full parent width, undoing the narrowed width and margins row 0 sets if this
                    // view was recycled from it.
                    val mRelParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    itemView.findViewById<EditText>(R.id.edt_input_item).layoutParams = mRelParams
                    itemView.findViewById<EditText>(R.id.edt_input_item)?.setSingleLine(true)
                    itemView.findViewById<EditText>(R.id.edt_input_item)?.setLines(1)

                    if (fragment.modelApplyBasicInfoListsAdapter?.VIEW_CONTENT == holder.itemView) {
                    }
                } else if (position == 2) {
                    itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE

                    itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = "请输入手机号码"
                    // Numeric keyboard for the phone row only; the reset at the top of the method
                    // turns it back to text when the view is reused for another row.
                    itemView.findViewById<EditText>(R.id.edt_input_item).inputType = InputType.TYPE_CLASS_NUMBER
                } else if (position == 3) {
                    // The field is INVISIBLE rather than GONE, so it still takes up layout space
                    // while the checkbox shows the chosen province.
                    itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.INVISIBLE
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE

                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.getResources().getColor(R.color.gray_666666))
                    // Row 6 hides rl_top_content and shows the radio group for the used-car loan
                    // entry, so both are put back here in case the view came from that row.
                    itemView.findViewById<RelativeLayout>(R.id.rl_top_content)?.visibility = View.VISIBLE
                    itemView.findViewById<RadioGroup>(R.id.rg_find_fill)?.visibility = View.GONE

                    // Arrow icon on the checkbox's right side; the same icon, bounds and padding
                    // setup repeats for every selector row below.
                    val drawable = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48);
                    drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawable, null);

                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()

                    // Shows the chosen province, or the 请选择 placeholder while provinceName is
                    // null.
                    if (fragment.provinceName == null) {
                        itemView.findViewById<CheckBox>(R.id.ck_item_content).text = "请选择"
                    } else {
                        itemView.findViewById<CheckBox>(R.id.ck_item_content).text = fragment.provinceName
                    }

                    itemView.findViewById<View>(R.id.v_line).visibility = View.VISIBLE
                    // XXXX省XXX市
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(PersonalProvinceClick(itemView, this, holder, ref))


                } else if (position == 4) {
                    itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.INVISIBLE
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE

                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.getResources().getColor(R.color.gray_666666))
                    val drawable = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48);
                    drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawable, null);

                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()

                    // When provinceNameRef is true, the mEditMap entry keyed by this row's label
                    // is removed and the placeholder shown; otherwise cityName is displayed.
                    if (fragment.provinceNameRef == true) {

                        if (fragment.mEditMap[fragment.mUploadBasicInfoNameT[position]] != null) {
                            fragment.mEditMap.remove(fragment.mUploadBasicInfoNameT[position])
                        }

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = "请选择"
                    } else {
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = fragment.cityName
                    }

                    // Checked after the branch above, so a null cityName shows the placeholder
                    // even when the flag was false.
                    if (fragment.cityName == null) {
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = "请选择"
                    }

                    // The flag is cleared on every bind of row 4, so the mEditMap removal above
                    // runs at most once each time the flag is set to true.
                    fragment.provinceNameRef = false
                    itemView.findViewById<View>(R.id.v_line).visibility = View.VISIBLE // 分段线
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(PersonalCityClick(itemView, this, holder, ref))
                } else if (position == 5) {

                    // Row 5 hides the divider that rows 3 and 4 show.
                    itemView.findViewById<View>(R.id.v_line).visibility = View.GONE

                    // Row 5 depends on the entry screen: a work-address field, an optional text
                    // field, or an intended-car selector; for any other mIndexFrom value only the
                    // divider is changed here.
                    if (fragment.mIndexFrom == UserdCarLoanFragment.TAG) {
                        //個人工作單位
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = "请输入工作地址"
                    } else if (fragment.mIndexFrom == UserdCarEnjoyLoanFragment.TAG) {
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = "选填"
                    } else if (fragment.mIndexFrom == NewCarFastLoanFragment.TAG || fragment.mIndexFrom == UserdCarDetailFragment.TAG) {


                        //                    期望车型
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE

                        // For the new-car and car-detail entries the selector wins: the field made
                        // VISIBLE just above is set INVISIBLE again a few lines below.
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.getResources().getColor(R.color.gray_666666))
                        val drawable = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48);
                        drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawable, null)

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.INVISIBLE

                        if (fragment.mCarTypeIntent == null) {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = "请选择意向车型"
                        } else {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = fragment.mCarTypeIntent
                        }

                        // Intended-car taps go to PersonalIntendedCarClick with the shared
                        // position reference.
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(PersonalIntendedCarClick(itemView, this, holder, ref))
                    }
                } else if (position == 6) {


                    // For the used-car loan entry, row 6 swaps the label area for the find-car /
                    // fill-form radio group, and mEditMap first gets an empty answer under the
                    // find-car key.
                    if (fragment.mIndexFrom == UserdCarLoanFragment.TAG) {
                        itemView.findViewById<RelativeLayout>(R.id.rl_top_content)?.visibility = View.GONE
                        itemView.findViewById<RadioGroup>(R.id.rg_find_fill)?.visibility = View.VISIBLE

                        fragment.mEditMap.put("需要提供找车服务", "")
                        // With a car type already chosen, the answer becomes "false", the find-car
                        // button is checked, and after removebackTagDatas four car-detail labels
                        // are appended for the rows that follow.
                        if (fragment.mCarTypeN != null) {
                            fragment.carTypeBlank = true
                            itemView.findViewById<RadioButton>(R.id.rb_find_car).isChecked = true
                            fragment.mEditMap.put("需要提供找车服务", "false")

                            fragment.removebackTagDatas()
                            fragment.mUploadBasicInfoNameT.add("车型")
                            fragment.mUploadBasicInfoNameT.add("车商售价（万）")
                            fragment.mUploadBasicInfoNameT.add("行驶公里数（万公里）")
                            fragment.mUploadBasicInfoNameT.add("上牌时间")

                            // Deferred by 100 ms on a Handler, so PersonalFindCarRowsRefresh runs
                            // after this bind has returned rather than inside it.
                            Handler().postDelayed(PersonalFindCarRowsRefresh(this, holder, ref), 100)
                            itemView.findViewById<RadioButton>(R.id.rb_fill_form).isEnabled = false
                            itemView.findViewById<RadioButton>(R.id.rb_find_car).isEnabled = true
                            // carTypeBlank is true only while the steps above run and is false
                            // again when this branch ends.
                            fragment.carTypeBlank = false

                        }

                        // The change listener is set on every bind of this row, whether or not a
                        // car type had been chosen.
                        itemView.findViewById<RadioGroup>(R.id.rg_find_fill)?.setOnCheckedChangeListener(PersonalFindCarServiceChange(itemView, this, holder, ref))

                    } else if (fragment.mIndexFrom == UserdCarEnjoyLoanFragment.TAG) {

                        // The enjoy-loan entry keeps the normal label area and shows an
                        // intended-car selector, with the text field set GONE a few lines below.
                        itemView.findViewById<RelativeLayout>(R.id.rl_top_content)?.visibility = View.VISIBLE
                        itemView.findViewById<RadioGroup>(R.id.rg_find_fill)?.visibility = View.GONE

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.getResources().getColor(R.color.gray_666666))
                        val drawable = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48);
                        drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawable, null);

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.GONE

                        if (fragment.mCarTypeIntent == null) {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = "请选择意向车型"
                        } else {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = fragment.mCarTypeIntent
                        }

                        // Taps go to PersonalEnjoyLoanCarClick with the shared position reference.
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(PersonalEnjoyLoanCarClick(itemView, this, holder, ref))
                    }
                } else if (position == 7 || position == 8 || position == 9 || position == 10) {


                    // Rows 7 to 10 start as plain text fields; the steps below may relabel them or
                    // turn a row into a selector.
                    itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                    itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE

                    if (fragment.mIndexFrom == UserdCarLoanFragment.TAG) {
                        itemView.findViewById<RelativeLayout>(R.id.rl_top_content)?.visibility = View.VISIBLE

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.isFocusable = true
                        itemView.findViewById<TextView>(R.id.tv_item_t)?.text = fragment.mUploadBasicInfoNameT[position]
                        // Hints come from mUploadBasicInfoC shifted by seven, so rows 7 to 10 read
                        // indices 0 to 3; row 9, for example, reads index 2.
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.hint = fragment.mUploadBasicInfoC[position - 7]
                    }

                    // Row 7 becomes a car-type selector showing mCarTypeN or a placeholder; the
                    // same mCarTypeN decides the find-car answer on row 6.
                    if (position == 7) {

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.getResources().getColor(R.color.gray_666666))
                        val drawable = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48);
                        drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawable, null);

                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()

                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.INVISIBLE

                        if (fragment.mCarTypeN == null) {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = "请选择车型"
                        } else {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = fragment.mCarTypeN
                        }

                        // Car-type taps go to PersonalUsedCarTypeClick with the shared position
                        // reference.
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(PersonalUsedCarTypeClick(itemView, this, holder, ref))

                    }

                    if (position == 8 || position == 9) {
                        // Rows 8 and 9 accept decimal numbers; this replaces the text input type
                        // set at the top of the method.
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
                    }
                    if (position == 10) {
                        // Row 10 drops the text field and becomes a plate-date selector showing
                        // loanDate or a placeholder.
                        itemView.findViewById<EditText>(R.id.edt_input_item)?.visibility = View.GONE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(fragment.activity!!.getResources().getColor(R.color.gray_666666))
                        val drawable = AppCompatResources.getDrawable(itemView.context, R.mipmap.a48);
                        drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawable, null)
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / itemView.resources.displayMetrics.density + 0.5f).toInt()

                        if (fragment.loanDate == null) {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content).text = "请选择上牌时间"
                        } else {
                            itemView.findViewById<CheckBox>(R.id.ck_item_content).text = fragment.loanDate
                        }
                        // Date taps go to PersonalCardDateClick with the shared position
                        // reference.
                        itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(PersonalCardDateClick(itemView, this, holder, ref))

                    }
                }

                // Text edits on every content row go to PersonalInputWatcher, which gets the same
                // position reference as the row's click handlers.
                itemView.findViewById<EditText>(R.id.edt_input_item)?.addTextChangedListener(PersonalInputWatcher(itemView, this, holder, ref))

            }
        }
    }
}

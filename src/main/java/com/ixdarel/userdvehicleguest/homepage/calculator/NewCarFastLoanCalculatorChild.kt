/*
 * Loan calculator screen. It takes a car price in 万, either typed in or set by an event-bus
 * message that also carries the chosen brand, series and type, and builds a
 * CalculatorVehicleFirstE with down payment, monthly payment and total, which it hands to
 * CommonEntry. The loan product is read from CommonExit.listTags, which also decides whether the
 * car-type selector is shown. The selected car-type label outlives the view: onDestroyView writes
 * it into the fragment's arguments under "internal", and the next onNewInit reads it back.
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText

import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.model.CalculatorVehicleFilter
import com.ixdarel.userdvehicleguest.homepage.model.CalculatorVehicleFirstE
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

import org.simple.eventbus.Subscriber

class NewCarFastLoanCalculatorChild : SubcriberFragment() {
    private var mPrice: String? = null
    private var mCarType: String? = null
    /**
     * Reused buffer for the "brand/series/type/" label. It is created in onNewInit, and the
     * subscriber below dereferences it with !!, so the view must be built before a selection event
     * arrives.
     */
    private var carType: StringBuilder? = null

    companion object {
        const val mCalculatorResult = "calculator_result"
        const val mCalculatorResultCE = "calculator_result_ce"
        /**
         * Shared by every instance. Each newInstance call replaces it before assigning it as the
         * new fragment's arguments.
         */
        var mBundle: Bundle? = null

        fun newInstance(text: Int? = 0): NewCarFastLoanCalculatorChild {
            mBundle = Bundle()
            if (text != null && mBundle != null) {
                mBundle?.putInt("text", text)
            } else {
                mBundle = Bundle()
                mBundle?.putInt("text", text!!)
            }
            val fragment = NewCarFastLoanCalculatorChild()
            fragment.arguments = mBundle
            return fragment
        }
    }

    private var mView: View? = null

    /**
     * Set to 1, 2 or 3 for the first of the three known tags found in CommonExit.listTags. It
     * stays null if none matches.
     */
    private var fromLoanParttern: Int ?= null

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_, viewGroup, false)
        carType = StringBuilder()
        CommonEntry.newInstance().moveScrollTop(mView?.findViewById(R.id.v_divider)!!)
        addClickListener(mView, R.id.ck_equal_costing)
        addClickListener(mView, R.id.fac_btn_apply)
        addClickListener(mView, R.id.fac_btn_pre_call)
        addClickListener(mView, R.id.btn_calculator)

        //恢复过往选择的车系
        restoreStateFromArguments()
        // Scans the tags in order and stops at the first known one. For the two used-car tags the
        // car-type selector is hidden, so only the new-car flow lets the user pick a model.
        for (i in 0..(CommonExit.listTags!!.size - 1)) {
            if(CommonExit.listTags!![i] == "NewCarFastLoanMainFragmentChild"){
                fromLoanParttern = 1
                break
            }else if(CommonExit.listTags!![i] == "UserdCarLoanFragmentChild"){
                fromLoanParttern = 2
                mView?.findViewById<android.widget.CheckBox>(R.id.ck_sel_car_type)?.visibility = View.GONE
                break
            }else if(CommonExit.listTags!![i] == "UserdCarEnjoyLoanFragmentChild"){
                fromLoanParttern = 3
                mView?.findViewById<android.widget.CheckBox>(R.id.ck_sel_car_type)?.visibility = View.GONE
                break
            }
        }
        return mView
    }

    /**
     * @see saveStateToArguments
     */
    private var isSavedStatus: Boolean? = false
    /**
     * 尝试恢复已选的车型
     */
    private fun restoreStateFromArguments():Boolean{
        (arguments!!).let {
            // Cleared here. Only statDatas sets it back to true, right before saving.
            isSavedStatus = false
            val b = it.getBundle("internal")
            if(b != null){
                restoreState()
                return true
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ck_equal_costing -> {

            }
            R.id.fac_btn_apply -> {
                val applyStatus = LoanApplyStatus()
                applyStatus.skipF = "calculator"
                // Sends the apply request with its source marked as "calculator".
                // NewCarFastLoanFragment.mNCInstance must already be set, or !! throws.
                CommonEntry.newInstance().differentsCalculatorEntry(1.1, NewCarFastLoanFragment.mNCInstance!!, applyStatus)
            }
            R.id.fac_btn_pre_call -> {
            }
            R.id.btn_calculator -> {
                // Format validation runs only when the field has text. An empty field skips it,
                // and obtainInitialPrice then treats the price as 0.
                if (mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString() != "null" && mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString() != "") {
                    val regx = mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString()
                    if (!checkNum(regx.trim())) {
                        toastMsg("金额格式不正确，请重新输入")
                        return
                    }
                }
                InputMethodUtil.hiddenInputMethod(activity, mView?.findViewById<EditText>(R.id.edt_loan_money))
                // The keyboard is hidden first, then the computed figures are sent with code 1.3.
                CommonEntry.newInstance().differentsCalculatorEntry(1.3, obtainInitialPrice())

            }
        }
    }

    private fun restoreState(){
        arguments?.getBundle("internal")?.let { b ->
            mView?.findViewById<android.widget.CheckBox>(R.id.ck_sel_car_type)?.let {
                it.text = b.getString("carType")
            }
        }
    }

    /**
     * 根据输入的价格（万）计算首付、月供和总价
     */
    private fun obtainInitialPrice(): CalculatorVehicleFirstE {
        if(!TextUtils.isEmpty(mView?.findViewById<EditText>(R.id.edt_loan_money)?.text)){
            if (mView?.findViewById<EditText>(R.id.edt_loan_money)?.text!!.isNotEmpty()) mPrice = mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString() else mPrice = "0"
        }else{
            mPrice = "0"
        }
        var firstPricePercent = "30%"
        var vehiclePrice = (mPrice?.toDouble()!! * 10000).toString()
        var firstPay = (mPrice?.toDouble()!! * 30 * 10000 / 100).toString()
        var monthPay = ""
        var totalPrice = ""
        var loanMoney = "7194"
        var year = "3"
        // Only the exact text "0" drops the fee. An input of "0.0" keeps 7194 in the total.
        if (mPrice == "0") loanMoney = "0"
        /**
         * Temp = 车价-首付
         *
         * 月供 = Temp*系数/(年数*12)
         * 总价 = Temp*系数+首付+全包
         */
        if (CommonExit.listTags!![0] == "NewCarFastLoanMainFragmentChild") {
            // The financed part is multiplied by the product factor and spread over 36 months.
            // With 70000 financed and 1.1772, that is about 82404, or roughly 2289 per month, and
            // a total of about 82404 + 30000 + 7194 = 119598. The Float factor widens to a Double
            // slightly off 1.1772, so trailing digits vary. If listTags[0] matches none of the
            // three tags, monthPay and totalPrice stay empty.
            monthPay = ((vehiclePrice.toDouble() - firstPay.toDouble()) * 1.1772f / (year.toInt() * 12)).toString()
            totalPrice = ((vehiclePrice.toDouble() - firstPay.toDouble()) * 1.1772f + firstPay.toDouble() + loanMoney.toInt()).toString()
        } else if (CommonExit.listTags!![0] == "UserdCarLoanFragmentChild") {
            // Same formula, with factor 1.30 for this product and 1.36 for the one below.
            monthPay = ((vehiclePrice.toDouble() - firstPay.toDouble()) * 1.30f / (year.toInt() * 12)).toString()
            totalPrice = ((vehiclePrice.toDouble() - firstPay.toDouble()) * 1.30f + firstPay.toDouble() + loanMoney.toInt()).toString()
        } else if (CommonExit.listTags!![0] == "UserdCarEnjoyLoanFragmentChild") {
            monthPay = ((vehiclePrice.toDouble() - firstPay.toDouble()) * 1.36f / (year.toInt() * 12)).toString()
            totalPrice = ((vehiclePrice.toDouble() - firstPay.toDouble()) * 1.36f + firstPay.toDouble() + loanMoney.toInt()).toString()
        }


        //展示单位为万
        vehiclePrice = (vehiclePrice.toDouble() / 10000).toString()
        loanMoney = "7194"

        return CalculatorVehicleFirstE(totalPrice, firstPay, monthPay, vehiclePrice, firstPricePercent, year, loanMoney, mCarType)
    }

    override fun onDestroyView() {
        // Runs while the view is torn down, so the label is already in the arguments when the next
        // onNewInit rebuilds the view.
        statDatas()
        super.onDestroyView()
    }

    private fun statDatas() {
        isSavedStatus = true
        saveStateToArguments()
    }

    private fun saveStateToArguments() {
        saveState()?.let { arguments!!.putBundle("internal", it) }
    }

    private fun saveState(): Bundle? {
        val b = Bundle()
        // Returns an empty Bundle when the flag is false. Otherwise it stores the checkbox text,
        // which becomes "null" if the view is already gone.
        if (isSavedStatus!!) {
            b.putString("carType", mView?.findViewById<android.widget.CheckBox>(R.id.ck_sel_car_type)?.text.toString())
        }
        return b
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Enter slides in from the right and exit slides out to the left. transit and nextAnim are
        // ignored.
        return if (enter)
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
        else
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
    }

    /**
     * 接收选中的车型，更新车型和价格
     */
    @Subscriber(tag = mCalculatorResult)
    private fun obtainVehicleType(result: CalculatorVehicleFilter) {
        // Clears the previous label, so repeated selections don't concatenate.
        if (carType?.length!! > 0)
            if (carType != null) {
                carType?.let {
                    it.clear()
                }
            }
        // For example, brand A, series B and type C give "A/B/C/", with a trailing slash.
        carType?.append(result.brand + "/")?.append(result.seris + "/")?.append(result.type + "/")
        mCarType = carType?.toString()
        mView?.findViewById<android.widget.CheckBox>(R.id.ck_sel_car_type)?.let {
            it.text = mCarType
        }
        // The event's price replaces the field text, so the next calculation uses it unless the
        // user edits it.
        mPrice = result.price
        mView?.findViewById<EditText>(R.id.edt_loan_money)?.let {
            it.setText(SpannableStringBuilder(mPrice))
        }
    }
}

/*
 * Shows the result of a car-loan calculator as an Android fragment: total cost, down payment and
 * monthly payment for an entered price. Values are recomputed from the current price, down-payment
 * percent and repayment term, and written to the views. The shared model in the companion object,
 * set by newInstance and replaced on every recompute, seeds the first display. Recomputes are
 * triggered by edits to the price box, by the soft keyboard's done action and by event-bus
 * messages carrying picks from other screens. The three picked values live in mEditMap and are
 * saved into the fragment's arguments when the view is destroyed, then read back when it is
 * rebuilt.
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.model.CalculatorVehicleFilter
import com.ixdarel.userdvehicleguest.homepage.model.CalculatorVehicleFirstE
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

import org.jetbrains.anko.AnkoLogger
import org.simple.eventbus.Subscriber

/**
 * Loan calculator result page; the formulas depend on which entry screen opened it, read from the
 * first element of CommonExit.listTags.
 */
class CalculatorResult : SubcriberFragment(), AnkoLogger {

    /**
     * Reused buffer for the "brand/series/type/" label; it is cleared before each new selection so
     * labels never pile up.
     */
    private var carType: StringBuilder? = null
    /**
     * Root view inflated in onNewInit; every read and write of the page goes through it, and it is
     * not cleared in onDestroyView, so saveState can still read labels there.
     */
    private var mView: View? = null
    private var firstPayPercent: String? = null
    private var payTime: String? = null
    /**
     * Price taken from the last vehicle-type event, in the same unit as the price box (scaled by
     * 10000 for the sums).
     */
    private var mPrice: String? = null
    private var mCarType: String? = null
    /**
     * Picked values keyed by the text of the row's label view (down payment, repayment term,
     * must-pay); one entry per row.
     */
    private val mEditMap = HashMap<String, String>()
    /**
     * Three saved strings in the fixed order down payment, repayment term, must-pay; "- -" fills a
     * row with no pick.
     */
    private var mEditStatusFirst = ArrayList<String>()
    /**
     * Set only in onDestroyView; saveState writes the "texts" list only when this is true.
     */
    private var isSavedStatus: Boolean = false

    /**
     * Inflates the page, wires the clicks, restores saved picks and then shows the shared model;
     * the shared model must be non-null here or the !! below throws.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_result, viewGroup, false)
        CommonEntry.newInstance().moveScrollTop(mView?.findViewById<LinearLayout>(R.id.ll_first_pay)!!)
        addClickListener(mView, R.id.ck_equal_costing)
        addClickListener(mView, R.id.btn_new_car)
        addClickListener(mView, R.id.btn_userd_car)
        addClickListener(mView, R.id.btn_calculators)
        addClickListener(mView, R.id.rl_first_pay)
        addClickListener(mView, R.id.rl_pay_back_time)
        addClickListener(mView, R.id.rl_loan_must_content)
        carType = StringBuilder()
        // Runs before obtainOnceEnter, so the model's values are written after any restored texts.
        restoreStateFromArguments()
        obtainOnceEnter(mCalculatorVehicleFirstE!!)
        // Both used-car entry screens hide the car-type picker; the new-car entry keeps it.
        if (CommonExit.listTags?.get(0)!! == "UserdCarLoanFragmentChild"
                || CommonExit.listTags?.get(0)!! == "UserdCarEnjoyLoanFragmentChild") {
            mView?.findViewById<CheckBox>(R.id.ck_sel_car_type)?.visibility = View.GONE
        }
        // The watcher is added after obtainOnceEnter, so the price written there does not trigger
        // a recompute.
        mView?.findViewById<EditText>(R.id.edt_loan_money)?.addTextChangedListener(object : TextWatcher {
            // Recomputes on every keystroke, using the on-screen percent and term plus the typed
            // price.
            override fun afterTextChanged(s: Editable?) {

                //若未检测到数字在限定可写范围内、弹出Toast提示
                if (!checkEdtNum(mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString().trim())) {
                    toastMsg("金额格式不正确，请重新输入")
                } else {
                    // An empty box is treated as price "0"; on the new-car path with 30% and a
                    // "3..." term this gives first payment 0, monthly 0 and total 7194.
                    if (s.toString() != "" && s.toString() != "null") {
                        // Passing false keeps resultContent from writing the price back into this
                        // box, which would fire this watcher again from inside itself.
                        resultContent(selResult(mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text.toString(),
                                mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text.toString(),
                                mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString()), false)
                    } else {
                        resultContent(selResult(mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text.toString(),
                                mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text.toString(), "0"), false)
                    }
                }
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        //对软键盘向下按钮绑定监听事件
        mView?.findViewById<EditText>(R.id.edt_loan_money)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Handles only the done action; any other action returns false and is left to the
            // default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏软键盘
                    val imm = v?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                    }

                    //若未检测到数字在限定可写范围内、弹出Toast提示
                    if (!checkNum(mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString().trim())) {
                        toastMsg("金额格式不正确，请重新输入")
                        // Returning false leaves the done action unconsumed after the toast.
                        return false
                    }

                    // Default edtModel true writes the price back as a Double string (for example
                    // "12" becomes "12.0"); that write fires the watcher, which recomputes once
                    // more with false.
                    resultContent(selResult(mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text.toString(),
                            mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text.toString(),
                            mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString()))
                    return true
                }
                return false
            }

        })
        return mView
    }

    /**
     * Dispatches the clicks registered in onNewInit; the equal-costing and used-car cases do
     * nothing.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val applyStatus: LoanApplyStatus
        when (v?.id) {
            R.id.ck_equal_costing -> {
            }
            R.id.btn_new_car -> {
                applyStatus = LoanApplyStatus()
                applyStatus.skipF = "calculator"
                // Sends a LoanApplyStatus marked with skipF "calculator" to the new-car screen
                // through differentsCalculatorEntry; NewCarFastLoanFragment.mNCInstance must be
                // non-null.
                CommonEntry.newInstance().differentsCalculatorEntry(1.1, NewCarFastLoanFragment.mNCInstance!!, applyStatus)
            }
            R.id.btn_calculators -> {
                // Finishes the host activity, plays the stay/slide-left transition, then asks
                // HomeSecActivity to return to the home page with "1"; mNewInstance must be
                // non-null.
                activity.finish()
                (activity as SubcriberActivity).overridePendingTransition(R.anim.current_stay_translate, R.anim.current_to_left)
                HomeSecActivity.mNewInstance!!.returnsToHomePage("1")
            }
            R.id.btn_userd_car -> {
            }
            R.id.rl_first_pay -> {
                // The three picker rows open their editors through differentsCalculatorEntry codes
                // 1.5, 1.6 and 1.7; the picks come back through the TAG_* subscribers below.
                CommonEntry.newInstance().differentsCalculatorEntry(1.5)
            }
            R.id.rl_pay_back_time -> {
                CommonEntry.newInstance().differentsCalculatorEntry(1.6)
            }
            R.id.rl_loan_must_content -> {
                CommonEntry.newInstance().differentsCalculatorEntry(1.7)
            }

        }
    }

    /**
     * Entering slides in from the right, leaving slides out to the left; nextAnim is ignored.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
        } else {
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
        }
    }

    /**
     * First fill of the page from the shared model; amounts are rounded to whole numbers with
     * Math.round, and the total gets a "￥" prefix.
     */
    private fun obtainOnceEnter(payData: CalculatorVehicleFirstE) {
        mView?.findViewById<TextView>(R.id.tv_total_pay_yuan)?.text = "￥" + Math.round(payData.totalPrice.toDouble())
        mView?.findViewById<TextView>(R.id.tv_first_pay)?.text = Math.round(payData.firstPay.toDouble()).toString()
        mView?.findViewById<TextView>(R.id.tv_interest)?.text = Math.round(payData.monthPay.toDouble()).toString()
        // A zero price leaves the price box as laid out instead of showing "0.0".
        if (payData.vehiclePrice.toDouble() != 0.0)
            mView?.findViewById<EditText>(R.id.edt_loan_money)?.text = SpannableStringBuilder(payData.vehiclePrice.toDouble().toString())
        mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text = payData.firstPricePercent
        mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text = payData.backMoney
        mView?.findViewById<TextView>(R.id.tv_loan_must_content)?.text = (payData.loanMustPay + "元")
        // With no car type the checkbox shows a hint; otherwise its text goes through
        // indentifyEmptyText.
        if (payData.carType == null) {
            mView?.findViewById<CheckBox>(R.id.ck_sel_car_type)?.hint = "请选择车型"
        } else {
            mView?.findViewById<CheckBox>(R.id.ck_sel_car_type)?.text = indentifyEmptyText(payData.carType)
        }
    }

    /**
     * 接收车型品牌、系列、具体型号
     *
     */
    @Subscriber(tag = "calculator_result")
    private fun obtainVehicleType(result: CalculatorVehicleFilter) {
        // Receives brand, series, type and price from the event bus (tag "calculator_result"),
        // then redraws with the default 30% / 3-year plan.
        if (carType!!.isNotEmpty()) {
            carType?.clear()
        }
        // Each part is followed by "/", so brand A, series B, type C gives "A/B/C/".
        carType?.append(result.brand + "/")?.append(result.seris + "/")?.append(result.type + "/")
        mCarType = carType?.toString()
        mView?.findViewById<CheckBox>(R.id.ck_sel_car_type)?.text = mCarType
        mPrice = result.price
        // A nonzero price is written into the box; this fires the watcher once, and
        // obtainLocalEnter then overwrites the result with the default plan.
        if (mPrice!!.toDouble() != 0.0)
            mView?.findViewById<EditText>(R.id.edt_loan_money)?.text = SpannableStringBuilder(mPrice!!.toDouble().toString())
        obtainLocalEnter(obtainInitialPrice())
    }

    /**
     * Computes the default plan, a 30% down payment over 3 years with 7194 added, and stores it as
     * the shared model.
     */
    private fun obtainInitialPrice(): CalculatorVehicleFirstE {
        //本地运算
        if (mPrice == null) mPrice = mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString()
        val firstPricePercent = "30%"
        // Example: mPrice "10" gives price 100000 and firstPay 30000 (30% of it).
        val price = (mPrice!!.toDouble() * 10000).toString()
        val firstPay = (mPrice!!.toDouble() * 30 * 10000 / 100).toString()
        var monthPay = ""
        var totalPrice = ""
        val year = "3"
        val loanMustPay = "7194"
        val priceValue = price.toDouble()
        val firstPayValue = firstPay.toDouble()
        // Rate by entry screen: 1.1772 new car, 1.3 used car, 1.36 used-car enjoy; any other tag
        // leaves monthPay and totalPrice as empty strings.
        when {
            CommonExit.listTags!![0] == "NewCarFastLoanMainFragmentChild" -> {
                // New-car example with price 100000: financed 70000 × 1.1772 ≈ 82404, so monthPay
                // ≈ 82404 / 36 ≈ 2289 and totalPrice ≈ 82404 + 30000 + 7194 = 119598.
                monthPay = ((priceValue - firstPayValue) * 1.1772f / (year.toInt() * 12)).toString()
                totalPrice = ((priceValue - firstPayValue) * 1.1772f + firstPayValue + 7194).toString()
            }
            CommonExit.listTags!![0] == "UserdCarLoanFragmentChild" -> {
                monthPay = ((priceValue - firstPayValue) * 1.3f / (year.toInt() * 12)).toString()
                totalPrice = ((priceValue - firstPayValue) * 1.3f + firstPayValue + 7194).toString()
            }
            CommonExit.listTags!![0] == "UserdCarEnjoyLoanFragmentChild" -> {
                monthPay = ((priceValue - firstPayValue) * 1.36f / (year.toInt() * 12)).toString()
                totalPrice = ((priceValue - firstPayValue) * 1.36f + firstPayValue + 7194).toString()
            }
        }
        // Scales back to the price box's unit, so 100000 becomes "10.0".
        val priceInWan = (price.toDouble() / 10000).toString()
        //拿到本地运算结果成模型
        mCalculatorVehicleFirstE = CalculatorVehicleFirstE(totalPrice, firstPay, monthPay, priceInWan, firstPricePercent, year, loanMustPay, mCarType)
        return mCalculatorVehicleFirstE!!
    }

    //将最初entry结果顶到界面上
    private fun obtainLocalEnter(payData: CalculatorVehicleFirstE) {
        mView?.findViewById<TextView>(R.id.tv_total_pay_yuan)?.text = "￥" + Math.round(payData.totalPrice.toDouble())
        mView?.findViewById<TextView>(R.id.tv_first_pay)?.text = Math.round(payData.firstPay.toDouble()).toString()
        mView?.findViewById<TextView>(R.id.tv_interest)?.text = Math.round(payData.monthPay.toDouble()).toString()
        mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text = payData.firstPricePercent
        mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text = payData.backMoney
        // Writing a nonzero price here fires the watcher, which recomputes from the on-screen
        // percent and term, now the defaults just written.
        if (payData.vehiclePrice.toDouble() != 0.0)
            mView?.findViewById<EditText>(R.id.edt_loan_money)?.text = SpannableStringBuilder(payData.vehiclePrice.toDouble().toString())
        mView?.findViewById<TextView>(R.id.tv_loan_must_content)?.text = (payData.loanMustPay + "元")
    }

    /**
     * Down-payment pick from the event bus: it shows the pick, records it under the row label's
     * text, recomputes and restores the title.
     */
    @Subscriber(tag = TAG_FIRST_PAY)
    private fun obtainFirstPay(pay: String) {
        firstPayPercent = pay
        mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text = pay
        // Remove-then-put leaves exactly one entry per label text.
        if (mEditMap[mView?.findViewById<TextView>(R.id.tv_first_total)?.text.toString()] != null) {
            mEditMap.remove(mView?.findViewById<TextView>(R.id.tv_first_total)?.text.toString())
        }
        mEditMap[mView?.findViewById<TextView>(R.id.tv_first_total)?.text.toString()] = pay
        // Default edtModel true, so the price box is rewritten and the watcher recomputes once
        // more.
        resultContent(selResult(mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text.toString(),
                mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text.toString(),
                mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString()))
        restoreTitle()
    }

    /**
     * Repayment-term pick; handled the same way as obtainFirstPay, keyed by the tv_back_date label
     * text.
     */
    @Subscriber(tag = TAG_PAY_BACK_TIME)
    private fun obtainPayBackTime(payTime: String) {
        mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text = payTime
        if (mEditMap[mView?.findViewById<TextView>(R.id.tv_back_date)?.text.toString()] != null) {
            mEditMap.remove(mView?.findViewById<TextView>(R.id.tv_back_date)?.text.toString())
        }
        mEditMap[mView?.findViewById<TextView>(R.id.tv_back_date)?.text.toString()] = payTime
        resultContent(selResult(mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text.toString(),
                mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text.toString(),
                mView?.findViewById<EditText>(R.id.edt_loan_money)?.text.toString()))
        restoreTitle()
    }

    /**
     * Must-pay pick: it is shown and recorded but triggers no recompute; the next recompute
     * rewrites this field with selResult's fixed "7194元".
     */
    @Subscriber(tag = TAG_LOAN_MUST_COST)
    private fun obtainLoanMustCost(payMustCost: String) {
        mView?.findViewById<TextView>(R.id.tv_loan_must_content)?.text = payMustCost
        if (mEditMap[mView?.findViewById<TextView>(R.id.tv_must_cost)?.text.toString()] != null) {
            mEditMap.remove(mView?.findViewById<TextView>(R.id.tv_must_cost)?.text.toString())
        }
        mEditMap[mView?.findViewById<TextView>(R.id.tv_must_cost)?.text.toString()] = payMustCost
        restoreTitle()
    }

    /**
     * Recomputes the plan from on-screen strings, with the rate chosen by both term and entry
     * screen, and replaces the shared model.
     */
    private fun selResult(firstPayPercent: String, backDate: String, vehiclePrice: String): CalculatorVehicleFirstE {
        var monthPay = ""
        var totalPrice = ""
        // The term is the first character of backDate; only "1", "2" and "3" set values, and any
        // other leaves monthPay and totalPrice empty.
        val year = backDate.substring(0, 1)
        val price = (vehiclePrice.toDouble() * 10000).toString()
        // The percent is the first two characters parsed as an integer, so "30%" gives 30; the
        // input needs at least two leading digits.
        val firstPay = (price.toDouble() * firstPayPercent.substring(0, 2).toInt() / 100).toString()
        val priceValue = price.toDouble()
        val firstPayValue = firstPay.toDouble()
        // monthPay spreads the financed amount times the rate over year × 12 months; totalPrice
        // adds the down payment and 7194.
        when (year) {
            "1" -> {
                when {
                    CommonExit.listTags!![0] == "NewCarFastLoanMainFragmentChild" -> {
                        // Example, 1 year on the new-car path with price 100000 and 30%: 70000 ×
                        // 1.0536 ≈ 73752, monthly ≈ 6146, total ≈ 110946.
                        monthPay = ((priceValue - firstPayValue) * 1.0536f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.0536f + firstPayValue + 7194).toString()
                    }
                    CommonExit.listTags!![0] == "UserdCarLoanFragmentChild" -> {
                        monthPay = ((priceValue - firstPayValue) * 1.12f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.12f + firstPayValue + 7194).toString()
                    }
                    CommonExit.listTags!![0] == "UserdCarEnjoyLoanFragmentChild" -> {
                        monthPay = ((priceValue - firstPayValue) * 1.16f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.16f + firstPayValue + 7194).toString()
                    }
                }
            }
            "2" -> {
                when {
                    CommonExit.listTags!![0] == "NewCarFastLoanMainFragmentChild" -> {
                        monthPay = ((priceValue - firstPayValue) * 1.1112f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.1112f + firstPayValue + 7194).toString()
                    }
                    CommonExit.listTags!![0] == "UserdCarLoanFragmentChild" -> {
                        monthPay = ((priceValue - firstPayValue) * 1.24f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.24f + firstPayValue + 7194).toString()
                    }
                    CommonExit.listTags!![0] == "UserdCarEnjoyLoanFragmentChild" -> {
                        // The enjoy-loan 2-year rate is the float literal 1.2639999f; widening a
                        // float to a double makes every rate here only approximate, so results are
                        // rounded for display.
                        monthPay = ((priceValue - firstPayValue) * 1.2639999f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.2639999f + firstPayValue + 7194).toString()
                    }
                }
            }
            "3" -> {
                when {
                    CommonExit.listTags!![0] == "NewCarFastLoanMainFragmentChild" -> {
                        monthPay = ((priceValue - firstPayValue) * 1.1772f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.1772f + firstPayValue + 7194).toString()
                    }
                    CommonExit.listTags!![0] == "UserdCarLoanFragmentChild" -> {
                        monthPay = ((priceValue - firstPayValue) * 1.3f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.3f + firstPayValue + 7194).toString()
                    }
                    CommonExit.listTags!![0] == "UserdCarEnjoyLoanFragmentChild" -> {
                        monthPay = ((priceValue - firstPayValue) * 1.36f / (year.toInt() * 12)).toString()
                        totalPrice = ((priceValue - firstPayValue) * 1.36f + firstPayValue + 7194).toString()
                    }
                }
            }
        }
        // Must-pay is always "7194" here, whatever was picked through obtainLoanMustCost.
        val loanMustPay = "7194"
        val priceInWan = (price.toDouble() / 10000).toString()
        mCalculatorVehicleFirstE = CalculatorVehicleFirstE(totalPrice, firstPay, monthPay, priceInWan, firstPayPercent, year, loanMustPay, mCarType)
        return mCalculatorVehicleFirstE!!
    }

    /**
     * Writes a computed model to the views; edtModel false skips the price box so that calls from
     * the watcher do not re-enter it.
     */
    private fun resultContent(c: CalculatorVehicleFirstE, edtModel: Boolean = true) {
        mView?.findViewById<TextView>(R.id.tv_total_pay_yuan)?.text = "￥" + Math.round(c.totalPrice.toDouble())
        mView?.findViewById<TextView>(R.id.tv_first_pay)?.text = Math.round(c.firstPay.toDouble()).toString()
        mView?.findViewById<TextView>(R.id.tv_interest)?.text = Math.round(c.monthPay.toDouble()).toString()
        // A zero price is never written back, so an emptied box stays empty.
        if (c.vehiclePrice.toDouble() != 0.0 && edtModel)
            mView?.findViewById<EditText>(R.id.edt_loan_money)?.text = SpannableStringBuilder(c.vehiclePrice.toDouble().toString())
        mView?.findViewById<TextView>(R.id.tv_first_total_content)?.text = c.firstPricePercent
        mView?.findViewById<TextView>(R.id.tv_back_date_content)?.text = c.backMoney
        mView?.findViewById<TextView>(R.id.tv_loan_must_content)?.text = (c.loanMustPay + "元")
    }

    //还原标题
    private fun restoreTitle() {
        // Each screen that has an instance gets the "计算器" title, so more than one can be set in
        // one call.
        if (NewCarFastLoanFragment.mNCInstance != null) {
            setUpTitle(1, NewCarFastLoanFragment.mNCInstance!!, "计算器")
        }
        if (UserdCarLoanFragment.mNCInstance != null) {
            setUpTitle(1, UserdCarLoanFragment.mNCInstance!!, "计算器")
        }
        if (UserdCarEnjoyLoanFragment.mNCInstance != null) {
            setUpTitle(1, UserdCarEnjoyLoanFragment.mNCInstance!!, "计算器")
        }
    }

    /**
     * Sets the flag before saving, because saveState only writes the "texts" list when it is true.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //保存当前编辑状态
        isSavedStatus = true
        saveStateToArguments()
    }

    //Store page status into arguments
    private fun saveStateToArguments() {
        // Stores the state under "internal" in this fragment's own arguments, which
        // restoreStateFromArguments reads on the next onNewInit.
        arguments.putBundle("internal", saveState())
    }

    //Save page status temporarily
    private fun saveState(): Bundle {
        val outState = Bundle()
        if (mEditStatusFirst.isNotEmpty()) {
            mEditStatusFirst.clear()
        }
        if (isSavedStatus) {
            //首付金额
            if (mEditMap[mView?.findViewById<TextView>(R.id.tv_first_total)?.text.toString()] != null) {
                mEditStatusFirst.add(mEditMap[mView?.findViewById<TextView>(R.id.tv_first_total)?.text.toString()]!!)
            } else {
                mEditStatusFirst.add("- -")
            }
            //还款期限
            if (mEditMap[mView?.findViewById<TextView>(R.id.tv_back_date)?.text.toString()] != null) {
                mEditStatusFirst.add(mEditMap[mView?.findViewById<TextView>(R.id.tv_back_date)?.text.toString()]!!)
            } else {
                mEditStatusFirst.add("- -")
            }
            //贷款最低要还
            if (mEditMap[mView?.findViewById<TextView>(R.id.tv_must_cost)?.text.toString()] != null) {
                mEditStatusFirst.add(mEditMap[mView?.findViewById<TextView>(R.id.tv_must_cost)?.text.toString()]!!)
            } else {
                mEditStatusFirst.add("- -")
            }
            // The list is stored by reference under "texts", always with three entries in the
            // order read by restoreViewText.
            outState.putStringArrayList("texts", mEditStatusFirst)
        }
        return outState
    }

    //Use Bundle when call back page(retains last status)
    private fun restoreStateFromArguments(): Boolean {
        // Only checks that "internal" exists; the texts themselves are rebuilt through saveState.
        val savedInstanceState = arguments.getBundle("internal")
        return if (savedInstanceState != null) {
            restoreState()
            true
        } else {
            false
        }
    }

    //Restore page status
    private fun restoreState() {
        // saveState always returns a Bundle, so this branch runs whenever restoreState is called.
        if (saveState() != null) {
            mEditStatusFirst = saveState().getStringArrayList("texts")
            restoreViewText()
        }
    }

    //Restore edtBox text
    private fun restoreViewText() {
        // Indexes 0, 1 and 2 follow saveState's order: down payment, term, must-pay.
        mEditStatusFirst = saveState().getStringArrayList("texts")
        mView!!.findViewById<TextView>(R.id.tv_first_total_content).text = mEditStatusFirst[0]
        mView!!.findViewById<TextView>(R.id.tv_back_date_content).text = mEditStatusFirst[1]
        mView!!.findViewById<TextView>(R.id.tv_loan_must_content).text = mEditStatusFirst[2]
    }

    companion object {
        //计算器首付金额绑定key
        const val TAG_FIRST_PAY = "CalculatorResult_first_pay"

        //计算器还款期限绑定key
        const val TAG_PAY_BACK_TIME = "CalculatorResult_pay_back_time"

        //贷款最低要付绑定key
        const val TAG_LOAN_MUST_COST = "CalculatorResult_loan_must_cost"
        /**
         * Bundle last built by newInstance, kept in the companion.
         */
        var mBundle: Bundle? = null
        /**
         * Shared across instances: newInstance sets it, onNewInit reads it, and every recompute
         * replaces it.
         */
        var mCalculatorVehicleFirstE: CalculatorVehicleFirstE? = null
        /**
         * The text argument defaults to 0 and is stored under "text"; a null leaves it out. The
         * model passed in becomes the shared model that onNewInit shows first.
         */
        fun newInstance(text: Int? = 0, mCalculatorVehicleFirstE: CalculatorVehicleFirstE? = null): CalculatorResult {
            mBundle = Bundle()
            if (text != null) {
                mBundle?.putInt("text", text)
            }
            val calculatorResult = CalculatorResult()
            this.mCalculatorVehicleFirstE = mCalculatorVehicleFirstE
            calculatorResult.arguments = mBundle
            return calculatorResult
        }
    }
}

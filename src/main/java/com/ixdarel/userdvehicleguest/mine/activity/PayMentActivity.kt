/*
 * Runs a payment page with two modes, chosen by the "my purse" intent extra: fee payment
 * ("rechange") and loan repayment ("repayment"). onResume asks the provider for cost details, and
 * responseCostDetails fills the views and the list of period counts, then calls
 * requestPrepaymentInfo. Its event-bus response stores mPrePaymentInfo, which the pay button needs
 * before OrderAndPayClick can build a PlaceOrderContext and hand it to the payment SDK. The SDK
 * reports back through mHandler, which sends order, recharge and withdraw results to
 * handleCallback.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.RemindNum
import com.ixdarel.userdvehicleguest.mine.bean.CostDetailsBean
import com.ixdarel.userdvehicleguest.mine.bean.PrePaymentBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.spinner.OutputMethod
import com.ixdarel.userdvehicleguest.widget.spinner.SpinnerPopWindowMessage
import com.google.gson.Gson
import com.vfinworks.vfsdk.SDKManager
import com.vfinworks.vfsdk.context.PlaceOrderContext
import com.vfinworks.vfsdk.enumtype.VFCallBackEnum
import com.vfinworks.vfsdk.model.VFSDKResultModel
import org.simple.eventbus.Subscriber

/**
 * 支付页面（费用支付、还款页）
 */
class PayMentActivity : SubcriberActivity() {
    /**
     * Rebuilt on every tap of the period selector, so each popup is bound to the current periods
     * list.
     */
    private var mSpinnerPopWindowMessage: SpinnerPopWindowMessage? = null
    /**
     * Choices for how many periods to repay at once. It stays empty until a type "1" cost-details
     * response fills it, and titles run "1", "2", and so on.
     */
    private val periods = ArrayList<OutputMethod>()
    var mCostDetailsBean: CostDetailsBean? = null
    var mPrePaymentInfo: PrePaymentBean? = null
    /**
     * Message ids compared against msg.what in mHandler. Only this one is given to the SDK in this
     * file, through setCallBackMessageId.
     */
    internal val placeOrderAndPayCallbackMessageID = 2
    /**
     * Holds the mode read from the intent. onResume, responsePrepaymentInfo and
     * responseCostDetails all branch on it.
     */
    var contrl: String = ""

    internal val rechargeCallbackMessageID = 4
    internal val withdrawCallbackMessageID = 5
    internal val queryAcountInfomation = 3
    /**
     * Number of periods to pay, kept as a string. responsePrepaymentInfo multiplies the monthly
     * amount by it, so it must parse as an integer.
     */
    var countnum: String = "1"
    override fun onResume() {
        super.onResume()
        //根据我的钱包调用
        if (contrl != null) {
            // "rechange" asks for fee details (paymentType "0") and "repayment" asks for loan
            // details ("1"). Because this runs on each resume, the data reloads every time the
            // page comes back to the front.
            if (contrl.equals("rechange")) {
                //请求费用详情数据
                requestCostDetails("0")
            }
            if (contrl.equals("repayment")) {
                //请求费用详情数据
                requestCostDetails("1")
            }
        }
    }

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pay_ment)
        addClickListener(R.id.btn_pay_now)
        // Any value other than the two handled below leaves both views at their layout defaults,
        // and onResume then requests nothing.
        contrl = intent.getStringExtra("my purse")
        when (contrl) {
            "rechange" -> {
                analysis("PayMentActivity", "费用支付")
                initTitle("费用支付", true, this)
                findViewById<View>(R.id.view_expense_pay).visibility = View.VISIBLE
                findViewById<View>(R.id.view_pay).visibility = View.GONE
            }
            "repayment" -> {
                analysis("PayMentActivity", "支付页面")
                initTitle("支付页面", true, this)
                findViewById<View>(R.id.view_expense_pay).visibility = View.GONE
                findViewById<View>(R.id.view_pay).visibility = View.VISIBLE
            }
        }
        initView()
        addClickListener(R.id.rl_countnum_select)
    }

    fun initView() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            R.id.btn_pay_now -> OrderAndPayClick()
            R.id.rl_countnum_select -> {
                // An empty list means no type "1" response has arrived yet, or no periods remain.
                if (periods.size > 0) {
                    initDataVehicleOutputQueue(periods)
                } else {
                    Toast.makeText(applicationContext, "无还款期数", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 初始化还款期数弹出窗口
     */
    private fun initDataVehicleOutputQueue(periods: ArrayList<OutputMethod>) {
        // Passes 0.7 to backgroundAlpha. The dismiss listener passes 1 back, so the two calls must
        // stay paired.
        backgroundAlpha(0.7f)
        mSpinnerPopWindowMessage = SpinnerPopWindowMessage(this, periods)
        mSpinnerPopWindowMessage?.animationStyle = R.style.TopFade
        showSpinWindowReceiveVehicleType(periods)
    }


    /**
     * 显示还款期数弹出窗口
     */
    private fun showSpinWindowReceiveVehicleType(periods: ArrayList<OutputMethod>) {

        // Width is the display width and height is half of it. For example, a 1080-wide display
        // gives a 540-high popup.
        mSpinnerPopWindowMessage?.width = mDisplay!!.width
        mSpinnerPopWindowMessage?.height = mDisplay!!.width / 2
        // With a background drawable and focus set, a PopupWindow closes on touches outside it or
        // on the back key.
        mSpinnerPopWindowMessage?.setBackgroundDrawable(BitmapDrawable())
        mSpinnerPopWindowMessage?.isFocusable = true
        //这里是列表点击事件
        mSpinnerPopWindowMessage?.setOnListClickListener(object : SpinnerPopWindowMessage.listClickListener {
            override fun onListClick(position: Int) {

                // Stored before the request because responsePrepaymentInfo reads this field, not
                // the argument, to compute the repayment total.
                countnum = periods[position].outputMethodTitle
                findViewById<TextView>(R.id.tv_countnum).setText(
                        periods[position].outputMethodTitle)
                requestPrepaymentInfo(periods[position].outputMethodTitle)
                mSpinnerPopWindowMessage?.dismiss()
            }
        })
        mSpinnerPopWindowMessage?.setOnDismissListener(PopupWindow.OnDismissListener {
            backgroundAlpha(1f)
            // Hides the mask of the other popup that was raised to 0.55 below, but only if that
            // popup is still showing.
            if (mSpinnerPopWindowNoDataImage != null) {
                if (mSpinnerPopWindowNoDataImage!!.isShowing()) {
                    mSpinnerPopWindowNoDataImage!!.showMask(View.GONE, 1f)
                }
            }
        })
        mSpinnerPopWindowMessage?.setTouchInterceptor(PayMentSpinnerTouchInterceptor)
        if (mSpinnerPopWindowNoDataImage != null) {
            if (mSpinnerPopWindowNoDataImage!!.isShowing()) {
                mSpinnerPopWindowNoDataImage!!.showMask(View.VISIBLE, 0.55f)
            }
        }
        // Shown at the bottom of the window. The anchor view only supplies the window token.
        mSpinnerPopWindowMessage!!.showAtLocation(findViewById<LinearLayout>(R.id.ll_countnum_select), Gravity.BOTTOM, 0, 0) //设置layout在PopupWindow中显示的位置
    }

    /**
     * 请求预付费信息
     */
    fun requestPrepaymentInfo(countnum: String) {
        val map = HashMap<String, String>()
        map.put("countnum", countnum)
        map.put("token", mUserInfo!!.getToken())
        // Needs mCostDetailsBean to be set already. responseCostDetails assigns it before each of
        // its calls to this method.
        map.put("currentPeriod", mCostDetailsBean!!.getRepaymentPeriod().toString())
        loadStart("数据加载中", 0)
        // Sends the request only. The result comes back asynchronously to responsePrepaymentInfo.
        mProvider!!.prepaymentInfo(map)
    }

    /**
     * Receives HttpMethod events posted under this tag, so the tag must match the poster's string
     * exactly.
     */
    @Subscriber(tag = "prepayment info")
    fun responsePrepaymentInfo(method: HttpMethod) {
        loadFinish()
        var errCode = method.data().getString("errCode")
        // A present errCode is compared with the provider's no-network and HTTP-error codes. Any
        // other errCode value falls through and is treated as a normal response.
        if (errCode != null && Integer.parseInt(errCode) == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && Integer.parseInt(errCode) == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else {
            var code = method.data().getString("code")
            var msg = method.data().getString("msg")
            var data = method.data().getJSONObject("data")
            if (UserProvider.CODE_SUCCESS.equals(code)) {
                // The fastjson data object is turned back into a JSON string so that Gson can map
                // it onto PrePaymentBean.
                mPrePaymentInfo = Gson().fromJson(data.toJSONString(), PrePaymentBean::class.java)
                when (contrl) {
                    "repayment" -> {
                        // Only repayment mode shows a total, the monthly amount times countnum.
                        // For example, 1500 per month with countnum "3" shows 4500.
                        findViewById<TextView>(R.id.tv_repayment_money).setText("还款金额：" + (mCostDetailsBean!!.getForTheMonth() * Integer.parseInt(countnum)).toString() + "元")
                    }
                }
            } else {
                toastMsg(msg)
            }
        }
    }

    private fun OrderAndPayClick() {
        //1定义上下文for核心SDK
        var placeOrderContext = PlaceOrderContext()
        //设置token
        placeOrderContext.setToken(mProvider!!.getUser()!!.getToken())
        //定义回调HandleMessage的消息ID
        placeOrderContext.setCallBackMessageId(placeOrderAndPayCallbackMessageID)
        //页面点击下单时的时间戳为你的商户订单号
        val tradeNo = System.currentTimeMillis()
        //商户订单号
        placeOrderContext.setRequestNo(tradeNo.toString() + "")
        // Until a prepayment response has stored mPrePaymentInfo, tapping pay does nothing.
        if (mPrePaymentInfo != null) {
            if (!TextUtils.isEmpty(mPrePaymentInfo!!.getOrderoldno())) {
            }
            var order_id = mPrePaymentInfo?.getOrderno()
            //商品总价
            val total_amount = mPrePaymentInfo!!.getTotal_amount().toString()
            //自动添加商品
            placeOrderContext.generateInstantTradeList(order_id, "示例贷款", total_amount, "PARTNER_ID_PLACEHOLDER", "MEMBER_ID", mPrePaymentInfo!!.getTotal().toString(), "1", "http://203.0.113.10:8080/api/subscriptioninfo/prepaymentReturnData", "android")
            //公平鉴权参数:true开启
            placeOrderContext.setSignFlag(true)
            //调用核心SDK类
            SDKManager.getInstance().OrderAndPay(this, placeOrderContext, mHandler)
        }
    }

    fun requestCostDetails(paymentType: String) {
        val map = HashMap<String, String>()
//        userID	int	用户Id
//        token	String	登录标识
//        paymentType	String	0：费用 1:还款

        map.put("userID", mUserInfo!!.getId().toString())
        // "0" means fees and "1" means repayment, matching the type checked in
        // responseCostDetails.
        map.put("paymentType", paymentType)
        map.put("token", mProvider!!.getUser()!!.getToken())
        loadStart("数据加载中", 0)
        mProvider!!.costDetails(map)
    }

    /**
     * The tag must match the provider's posted tag as written.
     */
    @Subscriber(tag = "cast details")
    fun responseCostDetails(method: HttpMethod) {
        loadFinish()
        var errCode = method.data().getString("errCode")
        if (errCode != null && Integer.parseInt(errCode) == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && Integer.parseInt(errCode) == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else {
            val code = method.data().getString("code")
            val msg = method.data().getString("msg")
            if (UserProvider.CODE_SUCCESS.equals(code)) {
                val data = method.data().getJSONObject("data")
                val list = data.getJSONArray("list")
                val type = data.getString("type")
                // The server's type, not contrl, decides how the list is parsed. Type "1" expects
                // one repayment object at index 0.
                if (type.equals("1")) {
                    val ja = list.get(0) as JSONObject
                    mCostDetailsBean = Gson().fromJson(ja.toJSONString(), CostDetailsBean::class.java)

                    findViewById<TextView>(R.id.tv_loan_amount).setText("贷款总额：" + mCostDetailsBean!!.getLoanAmount() + "元")
                    findViewById<TextView>(R.id.tv_repayment_amount).setText("已还款：" + mCostDetailsBean!!.getRepaymentAmount() + "元(" + mCostDetailsBean!!.getRepaymentPeriod() + "期)")
                    // The current period is one past those repaid. With 3 periods repaid, it shows
                    // period 4.
                    findViewById<TextView>(R.id.tv_repayment_period).setText("当前期数：第" + (mCostDetailsBean!!.getRepaymentPeriod() + 1) + "期")
                    // Remaining periods are the total minus the repaid ones. For example, 12 total
                    // with 3 repaid shows 9.
                    findViewById<TextView>(R.id.tv_demand_repayment_amonut).setText("剩余还款：" + mCostDetailsBean!!.getDemandRepaymentAmonut() + "元(" + (mCostDetailsBean!!.getCountPeriods() - mCostDetailsBean!!.getRepaymentPeriod()) + "期)")
                    findViewById<TextView>(R.id.tv_countnum).setText(countnum)

                    // Fetches prepayment data for the current countnum, which is "1" unless the
                    // user picked another value earlier.
                    requestPrepaymentInfo(countnum)
                    val count = mCostDetailsBean!!.getCountPeriods()
                    // Cleared first so that reloading on each resume does not append duplicates.
                    if (periods.size > 0) {
                        periods.clear()
                    }
                    // Adds one entry per remaining period. With 12 total and 3 repaid, i runs from
                    // 0 to 8, giving titles "1" through "9".
                    for (i in 0..(count - mCostDetailsBean!!.getRepaymentPeriod() - 1)) {
                        val method = OutputMethod()
                        method.setOutputMethodTitle((i + 1).toString())
                        periods.add(method)
                    }
                } else if (type.equals("0")) {
                    // Type "0" expects at least five objects in a fixed order, each holding the
                    // fee named by its Chinese key.
                    val jaGps = list.get(0) as JSONObject
                    val gpscost = jaGps.getInteger("GPS费用")
                    val jaZF = list.get(1) as JSONObject
                    val sundryfees = jaZF.getInteger("杂费")
                    val jaQT = list.get(2) as JSONObject
                    val otherfees = jaQT.getInteger("其他费用")

                    val jaXB = list.get(3) as JSONObject
                    val renewalMargin = jaXB.getInteger("续保保证金")
                    val deposit = jaXB.getInteger("保证金")

                    val jaCK = list.get(4) as JSONObject
                    val deposit1 = jaCK.getInteger("保证金")
                    val onemoneyobj = jaCK.getInteger("一次性手续费")

                    mCostDetailsBean = CostDetailsBean()
                    mCostDetailsBean!!.setGPS费用(gpscost)
                    mCostDetailsBean!!.set杂费(sundryfees)
                    mCostDetailsBean!!.set其他费用(otherfees)
                    if (renewalMargin != null) {
                        mCostDetailsBean!!.set续保保证金(renewalMargin)
                    }
                    // The deposit comes from the fourth object if it has one, and otherwise from
                    // the fifth.
                    if (deposit != null) {
                        mCostDetailsBean!!.set保证金(deposit)
                    } else {
                        mCostDetailsBean!!.set保证金(deposit1)
                    }
                    mCostDetailsBean!!.set一次性手续费(onemoneyobj)

                    if (contrl == "repayment") {
                        findViewById<TextView>(R.id.tv_loan_amount).setText("贷款总额：" + mCostDetailsBean!!.getLoanAmount() + "元")
                        findViewById<TextView>(R.id.tv_repayment_amount).setText("已还款：" + mCostDetailsBean!!.getRepaymentAmount() + "元(" + mCostDetailsBean!!.getRepaymentPeriod() + "期)")
                        findViewById<TextView>(R.id.tv_repayment_period).setText("当前期数：第" + (mCostDetailsBean!!.getCountPeriods() + 1) + "期")
                        findViewById<TextView>(R.id.tv_demand_repayment_amonut).setText("剩余还款：" + mCostDetailsBean!!.getDemandRepaymentAmonut() + "元(" + (mCostDetailsBean!!.getCountPeriods() - mCostDetailsBean!!.getRepaymentPeriod()) + "期)")
                    } else {
                        findViewById<TextView>(R.id.tv_expense_a).setText("gpS费用:" + mCostDetailsBean!!.getGPS费用().toString() + "元")
                        findViewById<TextView>(R.id.tv_expense_b).setText("杂费:" + mCostDetailsBean!!.get杂费().toString() + "元")
                        findViewById<TextView>(R.id.tv_expense_c).setText("其他费用:" + mCostDetailsBean!!.get其他费用().toString() + "元")
                        findViewById<TextView>(R.id.tv_expense_d).setText("保证金:" + mCostDetailsBean!!.get保证金().toString() + "元")
                        // The fifth fee line shows the one-time fee when it is nonzero, and
                        // otherwise the renewal deposit. The total below makes the same choice.
                        if (mCostDetailsBean!!.get一次性手续费() != 0) {
                            findViewById<TextView>(R.id.tv_expense_e).setText("一次性手续费:" + mCostDetailsBean!!.get一次性手续费().toString() + "元")
                        } else {
                            findViewById<TextView>(R.id.tv_expense_e).setText("续保保证金:" + mCostDetailsBean!!.get续保保证金().toString() + "元")
                        }
                    }
                    // Sums the five displayed fees. For example, 100 + 50 + 20 + 1000 + 0 one-time
                    // fee (so a renewal deposit of 500 is used instead) gives 1670.
                    findViewById<TextView>(R.id.tv_must_money).setText((mCostDetailsBean!!.getGPS费用() +
                            mCostDetailsBean!!.get杂费() +
                            mCostDetailsBean!!.get其他费用() +
                            mCostDetailsBean!!.get保证金() +
                            (if (mCostDetailsBean!!.get一次性手续费() != 0) mCostDetailsBean!!.get一次性手续费() else mCostDetailsBean!!.get续保保证金())).toString())
                    // Fee payment always requests prepayment data for a single period.
                    requestPrepaymentInfo("1")
                } else {
                    // Shown when the response type is neither "0" nor "1".
                    toastMsg("付款类型")
                }
            } else if (UserProvider.CODE_FAIL.equals(code)) {
                toastMsg(msg)
            } else {
                toastMsg(msg)
            }
        }
    }

    /**
     * A success code shows the SDK message as a long toast. A business error first closes the SDK,
     * and every other failure shows a short toast.
     */
    private fun handleCallback(resultModel: VFSDKResultModel) {
        if (resultModel.getResultCode().equals(VFCallBackEnum.OK.getCode(), ignoreCase = true)) {
            Toast.makeText(this, resultModel.getMessage(), Toast.LENGTH_LONG).show()
        } else {
            if (VFCallBackEnum.ERROR_CODE_BUSINESS.getCode().equals(resultModel.getResultCode())) {
                SDKManager.getInstance().close()
            }
            Toast.makeText(this, resultModel.getMessage(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A Handler created without a Looper uses the thread that constructs it. Here that is the
     * thread creating the activity, so the UI calls inside are made on that thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            //1关闭loading
            loadFinish()
            //2获取回调结果
            val resultModel = msg.obj as VFSDKResultModel
            //3回调汇总入口
            if (msg.what == placeOrderAndPayCallbackMessageID || msg.what == rechargeCallbackMessageID || msg.what == withdrawCallbackMessageID) {
                //充值提现下单回调
                handleCallback(resultModel)
            } else if (msg.what == queryAcountInfomation) {
                //查询账户信息回调
                if (resultModel.getResultCode().equals(VFCallBackEnum.OK.getCode(), ignoreCase = true)) {
                    //账户信息
                    val jo = JSONObject.parseObject(resultModel.getJsonData())
                    // Parses account information out of the SDK's JSON data into RemindNum for the
                    // account-query message id.
                    var mRemindNum = JSONObject.toJavaObject(jo, RemindNum::class.java)
                } else {
                    toastMsg(resultModel.getMessage())
                }
            }
        }
    }

}

/*
 * Shows the user's wallet: an animated wave header, the account balance, the current outstanding
 * loan and buttons to repay or recharge. On creation it sets up the wave views and the loan list
 * adapter, then asks the provider for payment info, whose "pay" event registers two payment
 * channels with the SDK. Each onResume starts a loading indicator, queries the member account
 * through the SDK and requests the current loan. SDK results come back on mHandler, sorted by
 * message id. The loan result arrives as a "current loan search" event.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.RemindNum
import com.ixdarel.userdvehicleguest.mine.bean.CostDetailsBean
import com.ixdarel.userdvehicleguest.mine.bean.PayBean
import com.ixdarel.userdvehicleguest.mine.bean.RepaymentInfo
import com.ixdarel.userdvehicleguest.mine.paymentview.BankCardPayChannel
import com.ixdarel.userdvehicleguest.mine.paymentview.WXpayChannel
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.RepaymentInfoExpandableAdapter
import com.ixdarel.userdvehicleguest.widget.WaveViewGray
import com.google.gson.Gson
import com.vfinworks.vfsdk.SDKManager
import com.vfinworks.vfsdk.context.BaseContext
import com.vfinworks.vfsdk.context.RechargeContext
import com.vfinworks.vfsdk.enumtype.VFCallBackEnum
import com.vfinworks.vfsdk.model.VFSDKResultModel

import kotlinx.android.synthetic.main.activity_my_purse.*

import org.simple.eventbus.Subscriber

class MyPurseActivity : SubcriberActivity() {
    /**
     * Backing list shared with the adapter. It is cleared on every loan response and then refilled
     * with at most one entry.
     */
    var mCurrentRepaymentInfos: ArrayList<RepaymentInfo> = ArrayList()
    var repaymentInfoAdapter: RepaymentInfoExpandableAdapter? = null

    /**
     * Callback ids handed to the SDK contexts. mHandler tells the balance query and recharge
     * results apart by comparing msg.what with these, so the two values must differ.
     */
    internal val queryAcountInfomation: Int = 3
    internal val rechargeCallbackMessageID: Int = 4
    var mCostDetailsBean: CostDetailsBean? = null

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_purse)
        analysis("MyPurseActivity", "我的钱包")
        initTitle("我的钱包", true, this)
        //设置用户信息
        mUserInfo = mProvider?.user
        initWaveWater()
        repaymentInfoAdapter = RepaymentInfoExpandableAdapter(applicationContext, mCurrentRepaymentInfos, 1)
        elv_my_purse.setAdapter(repaymentInfoAdapter)
        // Passing null removes the default expand/collapse indicator on group rows.
        elv_my_purse.setGroupIndicator(null)
        addClickListener(R.id.btn_repayment)
        addClickListener(R.id.iv_rechange)
        // Needs mUserInfo to be set above, because requestPay dereferences it with !!.
        requestPay()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Throws if called with a null view.
        when (v!!.id) {
            R.id.iv_rechange -> rechargeClick()

            R.id.btn_repayment -> {
                val bundle: Bundle = Bundle()
                // The key and value are a literal pair that the receiving screen must read under
                // the same key.
                bundle.putString("my purse", "repayment")
                ActivitySkipUtil.skipActivity(this, PayMentActivity::class.java, bundle)
            }
        }
    }



    /**
     * Builds three layered wave views. The opaque base sits at level 0.6, and two translucent
     * overlays sit at 0.5 with alphas 0.3 and 0.1 and faster speeds. The delayed message restarts
     * the base wave's animation after 2500 ms.
     */
    fun initWaveWater() {
        dark_white.setWaterAlpha(1.0f)
        dark_white.setWaterLevel(0.6f)
        dark_white.setWaterColor(0xffffff)
        dark_white.waveSpeed = 0.005f
        dark_white.animateWave()
        white_first.setWaterLevel(0.5f)
        white_first.setWaterAlpha(0.3f)
        white_first.waveSpeed = 0.009f
        white_first.animateWave()
        white_second.setWaterLevel(0.5f)
        white_second.setWaterAlpha(0.1f)
        white_second.waveSpeed = 0.015f
        white_second.animateWave()
        val handle: MyHandle = MyHandle(dark_white);
        handle.sendEmptyMessageDelayed(0, 2500);
    }

    fun requestPay() {
        // The payment method is sent as a fixed code. The answer arrives later as the "pay" event,
        // not as a return value.
        var paymentMethod = "3"
        var requestMap = HashMap<String, String>()
        requestMap.put("userid", mUserInfo!!.id.toString())
        requestMap.put("paymentmethod", paymentMethod)
        mProvider!!.pay(requestMap)
    }

    /**
     * Answers requestPay. It returns silently unless code equals CODE_SUCCESS and data is present.
     * Otherwise it parses data into a PayBean, which configures the bank card channel, and adds a
     * WXpayChannel alongside it.
     */
    @Subscriber(tag = "pay")
    private fun responsePay(httpMethod: HttpMethod) {
        val code = httpMethod.data().getString("code")
        val msg = httpMethod.data().getString("msg")

        var responseData = httpMethod.data().getString("data")
        if (UserProvider.CODE_SUCCESS != code || responseData == null) {
            return
        }
        var payBean: PayBean = Gson().fromJson(responseData, PayBean::class.java)
        SDKManager.getInstance().addChannel(BankCardPayChannel(payBean))
        SDKManager.getInstance().addChannel(WXpayChannel())

    }

    //查询用户当前待还款项
    fun requestCurrentLoan() {
        // Called from onResume, so the loan reloads every time the screen returns to the
        // foreground.
        val requestMap = HashMap<String, String>()
        requestMap.put("userId", mUserInfo!!.id.toString())
        mProvider!!.currentLoanSearch(requestMap)
    }

    //获取用户当前待还款信息,现在只获取一笔贷款信息
    @Subscriber(tag = "current loan search")
    fun responseRepaymentInfoList(method: HttpMethod) {
        // Closes the loading indicator on every path, including the early returns below.
        loadFinish()
        if (mCurrentRepaymentInfos.size > 0) {
            mCurrentRepaymentInfos.clear()
        }
        // errCode carries transport failures as a string. A non-numeric value gives null from
        // toIntOrNull and falls through to the business code check.
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toIntOrNull() == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
            return
        }
        if (errCode != null && errCode.toIntOrNull() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
            return
        }

        var code = method.data().getString("code")
        var msg = method.data().getString("msg")

        if (UserProvider.CODE_SUCCESS.equals(code)) {
            var repaymentInfo: JSONObject = method.data().getJSONObject("data")
            // An empty data object adds nothing and leaves the list empty.
            if (repaymentInfo.size > 0) {
                val currentLoan: RepaymentInfo = Gson().fromJson(repaymentInfo.toJSONString(), RepaymentInfo::class.java)
                mCurrentRepaymentInfos.add(currentLoan)
                repaymentInfoAdapter!!.refreshData(mCurrentRepaymentInfos)
            }
        } else if (UserProvider.CODE_FAIL.equals(code)) {
            toastMsg(msg)
        }

    }
    override fun onResume() {
        super.onResume()
        // The member query and the loan request run in parallel. The indicator is closed by
        // whichever answer handles it first.
        loadStart("数据加载中", 0)
        var baseContext: BaseContext = BaseContext()
        baseContext.setCallBackMessageId(queryAcountInfomation)

        baseContext.setToken(mUserInfo!!.token)
        //获取个人账户信息
        SDKManager.getInstance().QueryMember(this, baseContext, mHandler)
        requestCurrentLoan()

    }
    /**
     * Starts an SDK recharge whose result returns on mHandler with rechargeCallbackMessageID. The
     * token comes from mProvider.user, while the id and mobile come from mUserInfo.
     */
    private fun rechargeClick() {
        var rechargeContext: RechargeContext = RechargeContext()
        rechargeContext.setToken(mProvider!!.user!!.token)
        rechargeContext.setCallBackMessageId(rechargeCallbackMessageID)
        // Combines the user id with the current millisecond time to give each recharge request its
        // own trade number.
        rechargeContext.setOutTradeNumber((mUserInfo!!.id + System.currentTimeMillis()).toString())
        rechargeContext.setMobile(mUserInfo!!.mobile)
        rechargeContext.setNotifyUrl("http://203.0.113.3:8080/api/subscriptioninfo/rechargeNotify")
        SDKManager.getInstance().Recharge(this, rechargeContext, mHandler)
    }
    /**
     * Holds one wave view and restarts its animation whenever a message arrives. It is only used
     * for the single delayed message sent from initWaveWater.
     */
    private class MyHandle : Handler {
        private var water: WaveViewGray;

        constructor(water: WaveViewGray) {
            this.water = water
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (water != null) {
                water?.animateWave()
            }
        }
    }
    /**
     * Handles every SDK callback. Each message first closes the loader, and its obj is assumed to
     * be a VFSDKResultModel. On a successful balance query, the JSON is mapped to RemindNum and
     * its available balance is shown. For example, a balance of 120.50 displays as "￥120.50元".
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            loadFinish()
            var resultModel: VFSDKResultModel = msg.obj as VFSDKResultModel
            if (msg.what == rechargeCallbackMessageID) {
                handleCallback(resultModel)
            } else if (msg.what == queryAcountInfomation) {
                if (resultModel.resultCode.equals(VFCallBackEnum.OK.code, ignoreCase = true)) {
                    var jsonObject : JSONObject = JSONObject.parseObject(resultModel.jsonData)
                    var mRemindNum : RemindNum = JSONObject.toJavaObject(jsonObject, RemindNum::class.java)
                    tv_balance.setText("￥"+mRemindNum.avaliable_balance+"元")
                } else {
                    toastMsg(resultModel.message)
                }
            }

        }
    }

    /**
     * A result code of OK shows the SDK message as a long toast. A business error code first
     * closes the SDK, then shows the message as a short toast. Any other failure only shows the
     * short toast.
     */
    private fun handleCallback(resultModel: VFSDKResultModel) {
        if (resultModel.resultCode.equals(VFCallBackEnum.OK.code, ignoreCase = true)) {
            Toast.makeText(this, resultModel.message, Toast.LENGTH_LONG).show()
        } else {
            if (VFCallBackEnum.ERROR_CODE_BUSINESS.code.equals(resultModel.resultCode)) {
                SDKManager.getInstance().close()
            }
            Toast.makeText(this, resultModel.message, Toast.LENGTH_SHORT).show()
        }
    }
}

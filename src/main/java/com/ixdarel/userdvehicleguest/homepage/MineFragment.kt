/*
 * Builds the "Mine" tab: it inflates the layout, starts three wave animations, wires the menu rows
 * to click handling and, on each resume, redraws the user header and role-dependent rows and
 * requests the loan list. The loan request goes out through mProvider.myLoan. Its result comes
 * back as an event-bus message tagged "my loan" to responseMyLoan, which turns the count of
 * matching loans into a badge. onNewInit must run before the resume work, because initFragmentView
 * fills the view fields that the refresh methods write to. Every click except About first passes a
 * login check.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.activity.AboutHGActivity
import com.ixdarel.userdvehicleguest.mine.activity.CommonProblemActivity
import com.ixdarel.userdvehicleguest.mine.activity.MessageCenterActivity
import com.ixdarel.userdvehicleguest.mine.activity.MyBillActivity
import com.ixdarel.userdvehicleguest.mine.activity.MyCustomerActivity
import com.ixdarel.userdvehicleguest.mine.activity.MyLoanActivity
import com.ixdarel.userdvehicleguest.mine.activity.MyPurseActivity
import com.ixdarel.userdvehicleguest.mine.activity.PerfectDataActivity
import com.ixdarel.userdvehicleguest.mine.activity.SystemSettingsActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.WaveViewAllWhite
import com.ixdarel.userdvehicleguest.widget.glideload.GlideImgManager

import java.util.HashMap

import org.simple.eventbus.Subscriber

/**
 * "我的"父fragment
 */

class MineFragment : SubcriberFragment() {

    val TAG = "MineFragment"
    var mHeadImgView: ImageView? = null
    var mUserName: TextView? = null
    var mView: View? = null
    var loanCount: TextView? = null
    /**
     * Number of loans with audit status 7 in the latest loan response; it is reset to zero at the
     * start of each response.
     */
    var applmentCount:Int=0

    /**
     * The layout is inflated without attaching to viewGroup, and the returned view becomes the
     * fragment's view; all three init calls read mView, so it must be assigned first.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_mine, viewGroup, false)
        initClick()
        initWaveWater()
        initFragmentView()
        return mView
    }
    /**
     * Runs on every resume: it fires the loan request, whose answer arrives later in
     * responseMyLoan, and redraws the header and role rows right away.
     */
    override fun onResume() {
        super.onResume()
        if (mProvider.user!!.id.toString() != null  &&"" != mProvider.user!!.id.toString()) {
            requestMyLoan()
        }
        UserIdentity()
    }

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Handler bound to the looper of the thread that creates it; any message it receives only
     * triggers animateWave on the wave view it was given.
     */
    private class MyHandle(water: WaveViewAllWhite) : Handler() {
        private var water: WaveViewAllWhite? = water

        public override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            water?.animateWave()
        }
    }

    /**
     * Configures the three wave views: dark_white is white at full alpha, half level and speed
     * 0.005; white_first has level 0.4, alpha 0.3 and speed 0.007; white_second has level 0.4,
     * alpha 0.1 and speed 0.01.
     */
    fun initWaveWater() {
        mView!!.findViewById<WaveViewAllWhite>(R.id.dark_white).waterAlpha = 1.0f
        mView!!.findViewById<WaveViewAllWhite>(R.id.dark_white).waterLevel = 0.5f
        mView!!.findViewById<WaveViewAllWhite>(R.id.dark_white).setWaterColor(0xFFFFFF)
        mView!!.findViewById<WaveViewAllWhite>(R.id.dark_white).waveSpeed = 0.005f
        mView!!.findViewById<WaveViewAllWhite>(R.id.dark_white).animateWave()

        mView!!.findViewById<WaveViewAllWhite>(R.id.white_first).waterLevel = 0.4f
        mView!!.findViewById<WaveViewAllWhite>(R.id.white_first).waterAlpha = 0.3f
        mView!!.findViewById<WaveViewAllWhite>(R.id.white_first).waveSpeed = 0.007f
        mView!!.findViewById<WaveViewAllWhite>(R.id.white_first).animateWave()

        mView!!.findViewById<WaveViewAllWhite>(R.id.white_second).waterLevel = 0.4f
        mView!!.findViewById<WaveViewAllWhite>(R.id.white_second).waterAlpha = 0.1f
        mView!!.findViewById<WaveViewAllWhite>(R.id.white_second).waveSpeed = 0.01f
        mView!!.findViewById<WaveViewAllWhite>(R.id.white_second).animateWave()

        // Calls animateWave on dark_white once more after 1000 * 2.5 = 2500 ms, through a single
        // message to MyHandle.
        MyHandle(mView!!.findViewById(R.id.dark_white)).sendEmptyMessageDelayed(0, (1000 * 2.5).toLong())
    }


    //查询我的贷款
    fun requestMyLoan() {
        // Shows the loading indicator and sends the request; loadFinish is only called in
        // responseMyLoan, so the indicator stays up until that event arrives.
        val params = HashMap<String, String>()
        params.put("userId", mProvider!!.user!!.id.toString())
        loadStart("数据加载中", 0)
        mProvider!!.myLoan(params)
    }
    //循环返回数据,查出所有我的贷款中申请中的数量
    //订阅接口返回贷款数量统计
    @Subscriber(tag = "my loan")
    fun responseMyLoan(method: HttpMethod) {
        // Non-null errCode values matching the no-network or HTTP constants produce a toast.
        // Otherwise, on the success code, each data element whose serviceAudit.status is 7 adds
        // one, and the badge shows the running count or is hidden at zero. Example: statuses 7, 3,
        // 7 leave the badge reading 2. An empty array or a non-success code leaves the badge as it
        // was.
        loadFinish()
         applmentCount=0
        val errCode =method.data().getString("errCode")
        if (errCode!=null&&errCode.toInt()==HttpPublisher.ERR_NO_NETWORK){
            toastMsg("网络异常，请检查您的网络设置")
        }else if(errCode!=null&&errCode.toInt()==HttpPublisher.ERR_HTTP){
            toastMsg("服务器异常")
        }else {
            val code = method.data().getString("code")
            val msg = method.data().getString("msg")
            if (UserProvider.CODE_SUCCESS == code) {
                val jsondata = method.data().getJSONArray("data")
                if (jsondata.size > 0) {
                    for (i in 0..jsondata.size - 1) {
                        val status = (jsondata.get(i) as JSONObject).getJSONObject("serviceAudit").getString("status")
                        if ("" != status && status.toInt() == 7) {
                            applmentCount++
                        }
                        if (applmentCount != 0) {
                            loanCount!!.setVisibility(View.VISIBLE)
                            loanCount!!.setText(applmentCount.toString())
                        } else {
                            loanCount!!.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the current user into mUserInfo and fills the header: the avatar is loaded from
     * headPic with ic_head_pic passed for both image arguments. The name comes from userName or,
     * when userName is an empty string, from the mobile number; a null userName leaves the name
     * unchanged.
     */
    fun UserIdentity(){
        mUserInfo = mProvider.user!!
        if (mProvider?.headPic != null) {//显示用户头像
            GlideImgManager.glideLoader(context, mProvider?.headPic, R.mipmap.ic_head_pic, R.mipmap.ic_head_pic, mHeadImgView)
        }
        if (mProvider?.userName != null) {
            if ("" == mProvider?.userName) {//显示用户名,
                //默认显示电话号码
                mProvider?.user!!.mobile
                if ("" != mProvider?.user!!.mobile) {
                    if (mProvider?.user!!.mobile != null) mUserName?.setText(mProvider?.user!!.mobile)
                }
            } else {
                mUserName?.setText(mProvider?.userName)
            }
        }
        // Role rows change only for a user id other than 0. Salesman is checked before agent: a
        // salesman sees the firm-manager row, an agent sees the customer row and anyone else sees
        // neither. The v_driver_pursh_dowm divider is visible only in the first two cases.
        if (mUserInfo?.id!=0){
            if (mUserInfo!!.salesman){
                mView!!.findViewById<LinearLayout>(R.id.ll_my_customer).setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.ll_firm_manager).setVisibility(View.VISIBLE)
                mView!!.findViewById<View>(R.id.v_driver_pursh_dowm).setVisibility(View.VISIBLE)
            }else if (mUserInfo!!.agent){
                mView!!.findViewById<LinearLayout>(R.id.ll_my_customer).setVisibility(View.VISIBLE)
                mView!!.findViewById<LinearLayout>(R.id.ll_firm_manager).setVisibility(View.GONE)
                mView!!.findViewById<View>(R.id.v_driver_pursh_dowm).setVisibility(View.VISIBLE)
            }else{
                mView!!.findViewById<LinearLayout>(R.id.ll_my_customer).setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.ll_firm_manager).setVisibility(View.GONE)
                mView!!.findViewById<View>(R.id.v_driver_pursh_dowm).setVisibility(View.GONE)
            }
        }
    }

    /**
     * Caches the views written later by UserIdentity and responseMyLoan; both run after onNewInit,
     * so these fields are set by then.
     */
    fun initFragmentView() {
        loanCount = mView!!.findViewById<TextView>(R.id.tv_loan_count)
        mHeadImgView = mView!!.findViewById<ImageView>(R.id.civ_user_header)
        mUserName = mView!!.findViewById<TextView>(R.id.tv_user_name)
    }

    /**
     * Each row routes to this fragment's onClick; the customer and firm-manager rows get listeners
     * even while UserIdentity hides them.
     */
    fun initClick() {
        addClickListener(mView, R.id.civ_user_header)//图像编辑
        addClickListener(mView, R.id.ll_my_loan)//我的贷款
        addClickListener(mView, R.id.ll_my_purse)//我的钱包
        addClickListener(mView, R.id.ll_my_bill)//我的账单
        addClickListener(mView, R.id.ll_my_customer)//我的客户
        addClickListener(mView, R.id.ll_firm_manager)//商户管理
        addClickListener(mView, R.id.ll_message_center)//消息中心
        addClickListener(mView, R.id.ll_common_problem)//常见问题
        addClickListener(mView, R.id.ll_about_honggao)//关于
        addClickListener(mView, R.id.ll_system_settings)//系统设置
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.civ_user_header -> {
                if (indentifyIsLogin()) {
                    ActivitySkipUtil.skipActivity(activity, PerfectDataActivity::class.java)
                }
            }
            R.id.ll_my_loan -> {
                if (indentifyIsLogin()) {
                    ActivitySkipUtil.skipActivity(activity, MyLoanActivity::class.java)
                }
            }
            R.id.ll_my_bill -> {
                if (indentifyIsLogin()) {
                    ActivitySkipUtil.skipActivity(activity, MyBillActivity::class.java)
                }
            }
            R.id.ll_message_center -> {
                if (indentifyIsLogin()) {
                    ActivitySkipUtil.skipActivity(activity, MessageCenterActivity::class.java)
                }
            }
            R.id.ll_common_problem -> {
                if (indentifyIsLogin()) {
                    ActivitySkipUtil.skipActivity(activity, CommonProblemActivity::class.java)
                }
            }
            R.id.ll_about_honggao -> {
                ActivitySkipUtil.skipActivity(activity, AboutHGActivity::class.java)
            }
            R.id.ll_system_settings -> {
                if (indentifyIsLogin()) {
                    ActivitySkipUtil.skipActivity(activity, SystemSettingsActivity::class.java)
                }
            }
            // The wallet also needs a userName that is not an empty string; an empty one only
            // shows a toast asking the user to complete their profile.
            R.id.ll_my_purse -> {
                if (indentifyIsLogin()) {
                    if ("" == mProvider!!.userName) {
                        Toast.makeText(activity, "请先完善用户资料", Toast.LENGTH_SHORT).show()
                    } else {
                        ActivitySkipUtil.skipActivity(activity, MyPurseActivity::class.java)
                    }
                }
            }
            // The customer row and the firm-manager row both open MyCustomerActivity and differ
            // only in the "main fragment" extra: "customer" here and "salesman" below.
            R.id.ll_my_customer -> {
                if (indentifyIsLogin()) {
                    val bundle = Bundle()
                    bundle.putString("main fragment", "customer")
                    ActivitySkipUtil.skipActivity(activity, MyCustomerActivity::class.java,bundle)
                }
            }
            R.id.ll_firm_manager -> {
                if (indentifyIsLogin()) {
                    val bundle = Bundle()
                    bundle.putString("main fragment", "salesman")
                    ActivitySkipUtil.skipActivity(activity, MyCustomerActivity::class.java,bundle)
               }
            }
        }
    }

}

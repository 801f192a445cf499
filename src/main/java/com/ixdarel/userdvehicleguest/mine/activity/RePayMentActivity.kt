/*
 * Shows the repayment record of one loan as an expandable list. The loan's hgServiceId comes from
 * the "my loan" intent extra and is sent as the only request parameter. The reply arrives on the
 * "repayment info search" tag in responseRepaymentInfo. That handler clears mRepaymentInfos, the
 * list shared with the adapter, and on success adds the parsed RepaymentInfo as its single entry;
 * errors and an empty reply reveal the no-data view.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.RepaymentInfo
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.RepaymentInfoExpandableAdapter
import com.google.gson.Gson

import org.simple.eventbus.Subscriber

/**
 * 还款记录
 */
class RePayMentActivity : SubcriberActivity() {
    var mRepaymentInfos = ArrayList<RepaymentInfo>()
    var repaymentInfoAdapter: RepaymentInfoExpandableAdapter? = null

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_re_pay_ment)
        analysis("RePayMentActivity", "还款记录")
        initTitle("还款记录", true, this)
        repaymentInfoAdapter = RepaymentInfoExpandableAdapter(applicationContext, mRepaymentInfos, 0)
        findViewById<ExpandableListView>(R.id.elv_repayment).setAdapter(repaymentInfoAdapter)
        findViewById<ExpandableListView>(R.id.elv_repayment).setGroupIndicator(null)
        val map = HashMap<String, String>()
        // A missing extra sends an empty id instead of failing before the request.
        map["hgServiceId"] = intent.getStringExtra("my loan") ?: ""
        loadStart("数据加载中", 0)
        mProvider!!.repaymentInfoSearchList(map)
    }

    @Subscriber(tag = "repayment info search")
    fun responseRepaymentInfo(method: HttpMethod) {
        loadFinish()
        mRepaymentInfos.clear()
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            findViewById<View>(R.id.rl_no_data_repayment).visibility = View.VISIBLE
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            findViewById<View>(R.id.rl_no_data_repayment).visibility = View.VISIBLE
            toastMsg("服务器异常")
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            val data = method.data().getJSONObject("data")
            // A missing data object, or one with no keys, counts as no record, so nothing is
            // parsed and refreshData gets an empty list.
            if (data == null || data.size == 0) {
                findViewById<View>(R.id.rl_no_data_repayment).visibility = View.VISIBLE
            } else {
                mRepaymentInfos.add(Gson().fromJson(data.toJSONString(), RepaymentInfo::class.java))
            }
            repaymentInfoAdapter!!.refreshData(mRepaymentInfos)
        } else {
            findViewById<View>(R.id.rl_no_data_repayment).visibility = View.VISIBLE
            // Any code other than success shows the server's own msg text.
            toastMsg(method.data().getString("msg"))
        }
    }
}

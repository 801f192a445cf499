/*
 * Shows the signed-in user's bill as an expandable list. onNewInit builds the adapter over
 * mBillInfos and sends the bill request, and responseMyBill receives the reply on the "my bill"
 * event tag. The adapter and the activity share the same mBillInfos list, which the reply handler
 * clears and refills before calling refreshData. Network errors, HTTP errors, a non-success code
 * and an empty bill all reveal the no-data view, and a toast explains every case except the empty
 * bill.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.adapter.MyBillAdapter
import com.ixdarel.userdvehicleguest.mine.bean.MyBillBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.google.gson.Gson

import org.simple.eventbus.Subscriber

/**
 * 我的账单
 */
class MyBillActivity : SubcriberActivity() {
    /**
     * Holds at most one MyBillBean, the bill the adapter shows; it is cleared at the start of each
     * reply.
     */
    var mBillInfos = ArrayList<MyBillBean>()
    var mBillAdapter: MyBillAdapter? = null

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_bill)
        analysis("MyBillActivity", "我的账单")
        initTitle("我的账单", true, this)
        mBillAdapter = MyBillAdapter(applicationContext, mBillInfos)
        findViewById<ExpandableListView>(R.id.elv_my_bill).setAdapter(mBillAdapter)
        findViewById<ExpandableListView>(R.id.elv_my_bill).setGroupIndicator(null)
        requestMyBill()
    }

    fun requestMyBill() {
        val map = HashMap<String, String>()
        // Throws if no user is signed in; the user id is the only request parameter.
        map["userId"] = mProvider!!.user!!.id.toString()
        loadStart("数据加载中", 0)
        mProvider!!.myBillList(map)
    }

    @Subscriber(tag = "my bill")
    fun responseMyBill(method: HttpMethod) {
        loadFinish()
        mBillInfos.clear()
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            findViewById<View>(R.id.rl_no_data_my_bill).visibility = View.VISIBLE
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            findViewById<View>(R.id.rl_no_data_my_bill).visibility = View.VISIBLE
            toastMsg("服务器异常")
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            val bill = Gson().fromJson(method.data().getJSONObject("data").toJSONString(), MyBillBean::class.java)
            // A bill whose dataList is empty is not added, so refreshData then gets an empty list
            // and only the no-data view shows.
            if (bill.dataList.isEmpty()) {
                findViewById<View>(R.id.rl_no_data_my_bill).visibility = View.VISIBLE
            } else {
                mBillInfos.add(bill)
            }
            mBillAdapter!!.refreshData(mBillInfos)
        } else {
            findViewById<View>(R.id.rl_no_data_my_bill).visibility = View.VISIBLE
            toastMsg(method.data().getString("msg"))
        }
    }
}

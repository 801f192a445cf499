/*
 * Shows one customer's profile and their loans as an expandable list, with each loan's status
 * history under it. onNewInit reads the customer id and a profile bean from the launching intent
 * and fills the header from that bean. It then binds CustomerDetailsAdapter over mLoanInfos and
 * requests details for that id through mProvider. The reply arrives as an event-bus message tagged
 * "customer details info" and rebuilds mLoanInfos from its numbered total entries. Tapping a group
 * opens RePayMentActivity for that loan, the adapter's callbacks expand and collapse groups, and a
 * toggle shows or hides an extra profile panel.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.adapter.CustomerDetailsAdapter
import com.ixdarel.userdvehicleguest.mine.bean.CustomerDetailsBean
import com.ixdarel.userdvehicleguest.mine.bean.LoanBean
import com.ixdarel.userdvehicleguest.mine.bean.LoanStatusBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.glideload.GlideImgManager
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_customer_details.*
import org.simple.eventbus.Subscriber

class CustomerDetails : SubcriberActivity(), ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener {
    override fun onGroupExpand(groupPosition: Int) {
        TODO("not implemented")
    }

    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {

        var mBundle = Bundle()
        // The tapped loan's hgServiceId is passed under the key "my loan".
        mBundle.putString("my loan", mLoanInfos.get(groupPosition).hgServiceId)
        ActivitySkipUtil.skipActivity(this, RePayMentActivity::class.java, mBundle)
        // Returning true consumes the click, so the list does not expand or collapse the group on
        // its own; that is left to the adapter callbacks registered in onNewInit.
        return true
    }

    override fun onGroupCollapse(groupPosition: Int) {
        TODO("not implemented")
    }

    /**
     * True while the extra profile panel is hidden; every press of checkbox_retract flips it.
     */
    var isRetract = true
    var customerDetailsAdapter: CustomerDetailsAdapter? = null
    var mCustomerID = ""
    var mLoanInfos: ArrayList<LoanBean> = ArrayList()
    var cusDetailsInfo: CustomerDetailsBean? = null
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_customer_details)
        analysis("CustomerDetails", "客户详情")
        initTitle("我的客户", true, this)
        mCustomerID = intent.getStringExtra("CUSTOMERID")
        // The cast is to a non-null type, so it throws if the CUSTOMERINFO extra is absent.
        cusDetailsInfo = intent.getSerializableExtra("CUSTOMERINFO") as CustomerDetailsBean
        customerDetailsAdapter = CustomerDetailsAdapter(applicationContext, mLoanInfos)
        elv_customer_details.setAdapter(customerDetailsAdapter)
        // Passing null removes the default expand indicator from each group.
        elv_customer_details.setGroupIndicator(null)
        elv_customer_details.setOnGroupClickListener(this)
        customerDetailsAdapter?.setmListener(object : CustomerDetailsAdapter.ItemOnclickListener {
            override fun onClick(view: View, position: Int) {

                elv_customer_details.collapseGroup(position)
            }
        })
        customerDetailsAdapter?.setmGroupListener(object : CustomerDetailsAdapter.ItemGroupOnclickListener {
            override fun onClick(view: View, position: Int) {
                elv_customer_details.expandGroup(position)
            }
        })
        addClickListener(R.id.checkbox_retract)
        // The header below is filled from the intent's copy of the profile, not from this
        // request's reply.
        RequestCustomerDetails()
        cusDetailsInfo?.let { it ->
            GlideImgManager.glideLoader(applicationContext, it.avatar, R.mipmap.ic_head_data_pic, R.mipmap.ic_head_data_pic, iv_customer_header_details)
            tv_customer_name_details.text = it.full_name
            tv_customer_home_address_details.text = "家庭住址：${it.region}"
            tv_customer_work_address_details.text = "工作地址：${it.workplace}"
            tv_customer_telephone_details.text = it.mobile
            tv_customer_id_card_details.text = "身份证号：${it.id_card}"
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.checkbox_retract -> {
                // Hidden state: show the panel, relabel the button and hide v_customer_details;
                // the else branch reverses all three.
                if (isRetract) {
                    isRetract = !isRetract
                    ll_customer_details_info.visibility = View.VISIBLE
                    checkbox_retract.text = "收起"
                    v_customer_details.visibility = View.GONE
                } else {
                    isRetract = !isRetract
                    ll_customer_details_info.visibility = View.GONE
                    checkbox_retract.text = "展开"
                    v_customer_details.visibility = View.VISIBLE
                }
            }
        }
    }

    fun RequestCustomerDetails() {
        var map = HashMap<String, String>()
        map.put("userId", mCustomerID)
        mProvider!!.customerDetailsInfo(map)
    }

    @Subscriber(tag = "customer details info")
    fun responseCustomerDetails(method: HttpMethod) {
        loadFinish()
        // Clearing first keeps positions in mLoanInfos equal to the totalN numbering used below,
        // and stops repeated replies from stacking duplicate loans.
        if (mLoanInfos.size > 0) {
            mLoanInfos.clear()
        }
        var errcode = method.data().getString("errCode")
        when (errcode?.toInt()) {
            HttpPublisher.ERR_NO_NETWORK -> {
                toastMsg("网络异常，请检查您的网络设置")
                return
            }
            HttpPublisher.ERR_HTTP -> {
                toastMsg("服务器异常")
                return
            }
        }
        var code = method.data().getString("code")
        var msg = method.data().getString("msg")
        if (UserProvider.CODE_SUCCESS.equals(code)) {
            //数据请求成功
            var jsonObject = method.data().getJSONObject("data")
            // Only the first listdetail element is read, and it replaces cusDetailsInfo.
            var details = jsonObject.getJSONArray("listdetail").get(0) as JSONObject
            cusDetailsInfo = Gson().fromJson(details.toJSONString(), CustomerDetailsBean::class.java)
            // apart from "listdetail", the data object holds entries keyed total0, total1, ...
            for (result in 0..jsonObject.size - 2) {
                var total = jsonObject.getJSONObject("total" + result)
                var loanObj = total.getJSONObject("list")
                var loanBean = Gson().fromJson(loanObj.toJSONString(), LoanBean::class.java)
                mLoanInfos.add(loanBean)
                var listhistory = total.getJSONArray("listhistory")
                for (res in 0..listhistory.size - 1) {
                    var obj = listhistory.get(res) as JSONObject
                    var mLoanStatusBean = Gson().fromJson(obj.toJSONString(), LoanStatusBean::class.java)
                    // mLoanInfos.get(result) is the loanBean added just above, because the list
                    // starts empty and each pass adds exactly one bean.
                    mLoanInfos.get(result).loanStatusBeen.add(mLoanStatusBean)
                }
            }
            // The adapter is handed the same list instance it was created with.
            customerDetailsAdapter?.refreshData(mLoanInfos)
        } else if (UserProvider.CODE_FAIL.equals(code)) {
            //数据请求失败
            toastMsg(msg)
        }
    }
}

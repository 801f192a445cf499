/*
 * Shows a paged list of either customers or salesmen, picked by an intent extra, and routes item
 * taps either to a customer-details request or to an authorization-upload flow. Page requests go
 * through mProvider, and its replies come back as EventBus events matched by tag. handleData
 * merges each reply into mCustomerInfos and the index-aligned saleStatus list, then starts one
 * HTTP status query per row to fill in that row's status. In salesman mode a login request sent at
 * startup sets retCode, and taps are gated on it; a tap fetches customer infos, then the status
 * query, and a matching reply posts a sticky event and opens the upload screen. EventBus
 * registration in onNewInit is undone in onDestroy.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.refreshlayout.BGARefreshLayout

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.adapter.CustomerAdapter
import com.ixdarel.userdvehicleguest.mine.bean.CheckIbelieveStatus
import com.ixdarel.userdvehicleguest.mine.bean.CustomerDetailsBean
import com.ixdarel.userdvehicleguest.mine.bean.CustomerInfo
import com.ixdarel.userdvehicleguest.mine.bean.CustomerInfos
import com.ixdarel.userdvehicleguest.mine.getrequest.OKClient
import com.ixdarel.userdvehicleguest.mine.getrequest.OKRequestCallback
import com.ixdarel.userdvehicleguest.mine.getrequest.RequestParam
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView

import java.util.ArrayList
import java.util.HashMap

import okhttp3.OkHttpClient

import org.jetbrains.anko.toast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 我的客户模块：对于商务经理和普通注册用户有何区别
 * 1. 进入我的客户列表--通过fragment传递参数activity,判断是我的客户还是业务管理，并请求相应的接口
 * 2. 从进入我的客户的列表点击区分注册用户和商务经理，点击注册用户进到客户详情页面
 * 3. 点击商务经理列表项目立即请求客户信息接口
 */
class MyCustomerActivity : SubcriberActivity(), BGARefreshLayout.BGARefreshLayoutDelegate {

    //我的客户或者业务管理标志
    var activity = ""
    //我的客户列表
    var mCustomerInfos = ArrayList<CustomerInfo>()
    //我的客户适配器
    var myCustomerAdapter: CustomerAdapter? = null
    //徽贷客户详情信息
    var cusDetailsInfo: CustomerDetailsBean? = null
    //我的客户id
    var mCustomerID = ""
    //行签订单状态
    var saleStatus = ArrayList<String>()
    //是否请求结束
    var isFinish = false
    //商务经理信息
    private var customerinfo: CustomerInfo? = null
    //请求徽贷数据的client
    private val mBelieveclient = OKClient(OkHttpClient())
    //上传任务根据操作类型
    private var isClick = false
    //客户信息
    private var customerInfos: CustomerInfos? = null
    /**返回码*/
    private var retCode: String? = null
    /**真实姓名*/
    private var name: String? = null
    /**返回信息*/
    private var retMsg: String? = null
    /**
     * Lets the BGA load-more callback fetch another page. handleData clears it on every list reply
     * and sets it again only when a page returns at least 5 rows, the page size sent as pageno;
     * onResume also resets it to true.
     */
    private var isScrollBottom: Boolean? = true
    /**
     * Current 1-based page, rewritten by requestCustomerOrSalesmanList; handleData reads it to
     * decide between replacing the list (page 1) and appending to it.
     */
    private var mPage: Int = 1

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_customer)
        analysis("MyCustomerActivity", "我的客户")
        EventBus.getDefault().register(this)
        initTitle("我的客户", true, this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        isScrollBottom = true
    }

    private fun initView() {
        // "salesman" and "customer" are the two modes that the request and click branches act on;
        // any other value sends no list request and ignores taps.
        activity = intent.getStringExtra("main fragment")
        if ("salesman" == activity) {
            initTitle("业务管理", true, this)
        } else {
            initTitle("我的客户", true, this)
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL

        // Triggers the first pull-to-refresh 100 ms later, after the listener below is set, so
        // onRefresh loads page 1.
        Handler().postDelayed({ findViewById<SpringView>(R.id.bgarl_my_customer).callFresh() }, 100)
        findViewById<SpringView>(R.id.bgarl_my_customer).type = SpringView.Type.FOLLOW
        findViewById<SpringView>(R.id.bgarl_my_customer).setListener(
                object : SpringView.OnFreshListener {
                    override fun onRefresh() {
                        // Restarting at page 1 makes handleData clear both lists before adding the
                        // reply.
                        mPage = 1
                        requestCustomerOrSalesmanList(mPage)
                        // Ends the refresh animation as soon as the request is sent; handleData
                        // ends it again when the reply arrives.
                        findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
                    }

                    override fun onLoadmore() {
                        // Pre-increments the page; if that page comes back empty, handleData steps
                        // mPage back so the next load-more asks for it again.
                        mPage++
                        requestCustomerOrSalesmanList(mPage)
                        findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
                    }
                })
        findViewById<SpringView>(R.id.bgarl_my_customer).header = DefaultHeader(this)
        findViewById<SpringView>(R.id.bgarl_my_customer).footer = DefaultFooter(this)
        findViewById<RecyclerView>(R.id.rv_my_customer).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_my_customer).layoutManager = manager
        // getData binds the adapter to the same list objects that handleData later mutates in
        // place.
        getData()
        findViewById<RecyclerView>(R.id.rv_my_customer).isNestedScrollingEnabled = false
        //登陆客户信息
        if (activity == "salesman") {
            // Salesman login sends the user's mobile; the reply sets retCode in ibelieveLogin.
            // Until that reply arrives retCode is null, so taps only show the toast.
            var params = HashMap<String, String>()
            params["tel"] = mProvider?.getUser()!!.mobile.toString()
            mProvider!!.ibelieveLogin(params)
        }
    }

    private fun getData() {
        // The adapter receives the activity's own mCustomerInfos and saleStatus instances, so
        // refreshStatus can show the in-place changes.
        myCustomerAdapter = CustomerAdapter(applicationContext, mCustomerInfos, activity, saleStatus)
        findViewById<RecyclerView>(R.id.rv_my_customer).adapter = myCustomerAdapter
        findViewById<RecyclerView>(R.id.rv_my_customer).setHasFixedSize(true)
        myCustomerAdapter!!.setOnItemClickListener(object : CustomerAdapter.OnItemClickListener {
            override fun OnItemClick(view: View, position: Int) {
                when (activity) {
                    "customer" -> {
                        // The id is kept in a field because responseCustomerDetails puts it into
                        // the details bundle.
                        mCustomerID = mCustomerInfos[position].id!!
                        RequestCustomerDetails(mCustomerInfos[position].id!!)
                    }
                    "salesman" -> {
                        // Records the pending tap and the tapped row; the status-query callback
                        // compares its own row with customerinfo by identity, so only the tapped
                        // row's reply opens the upload flow.
                        isClick = true
                        customerinfo = mCustomerInfos[position]
                        // Only a login reply with retCode "1" allows the customer-info request;
                        // otherwise the toast is built from the login reply's retMsg and name.
                        if (retCode == "1") {
                            requestCustomerInfos(mCustomerInfos[position].id!!)
                        } else {
                            toast("${indentifyEmptyText(retMsg)}${indentifyEmptyText(name)}无法进行上传授权书操作！")
                        }
                    }
                }
            }
        })
    }

    override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
        // Loads the next page only while the last reply was a full page, and returns that same
        // flag to the layout.
        if (isScrollBottom!!) {
            mPage++
            requestCustomerOrSalesmanList(mPage)
        }
        return isScrollBottom!!
    }

    override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
        // The loading indicator shown here is closed by loadFinish in handleData.
        loadStart("数据加载中", 0)
        requestCustomerOrSalesmanList(1)
    }

    fun requestCustomerOrSalesmanList(page: Int) {
        var params = HashMap<String, String>()
        // Sends page size 5 as pageno; for example, a load-more after page 2 sends crrenpage=3.
        params["userId"] = mUserInfo!!.id.toString()
        params["crrenpage"] = page.toString()
        params["pageno"] = "5"
        // Stores the requested page so that handleData reads the reply against it.
        mPage = page
        when (activity) {
            "customer" -> mProvider!!.myCustomerList(params)
            "salesman" -> mProvider!!.salesmanList(params)
        }
    }

    /**
     * Customer and salesman list replies both go through handleData.
     */
    @Subscriber(tag = "my customer list")
    fun responseMyCustomerList(method: HttpMethod) {
        handleData(method)
    }

    /**
     * 徽贷登陆
     */
    @Subscriber(tag = "ibelieve login")
    fun ibelieveLogin(method: HttpMethod) {
        // retCode "0" shows the message, "1" enables taps, and any other value does neither.
        retCode = method.data().getString("retCode")
        name = method.data().getString("data")
        retMsg = method.data().getString("retMsg")
        if ("0" == retCode) {
            toast("${indentifyEmptyText(retMsg)}${indentifyEmptyText(name)}")
        }
    }

    /**
     * 获取客户信息
     */
    fun requestCustomerInfos(serviceId: String) {
        var params = HashMap<String, String>()
        // serviceId is the tapped row's id, passed in from the click handler.
        params["serviceId"] = indentifyEmptyText(serviceId)
        mProvider!!.obtainCustomerInfos(params)

    }

    /**
     * 客户信息返回
     */
    @Subscriber(tag = "obtain customer infos")
    fun obtainCustomerInfos(method: HttpMethod) {
        // Runs after a salesman tap. A success code is converted into customerInfos, and its
        // certNo is queried together with the tapped row, so the callback can recognise the click;
        // other codes are dropped without a message.
        loadFinish()
        val code = method.data().getString("code")
        if (UserProvider.CODE_SUCCESS == code) {
            val data = method.data().get("data") as JSONObject
            customerInfos = JSONObject.toJavaObject(data, CustomerInfos::class.java)
            mProvider?.getUser()!!.id
            requestIbelieve(customerInfos!!.certNo!!, customerinfo)
        }
    }

    /**
     * 请求徽贷
     */
    fun requestIbelieve(certNo: String, customerinfo: CustomerInfo? = null) {
        // Serves two callers: handleData calls it for every listed row to fill in statuses, and
        // obtainCustomerInfos calls it for a tap. The cert number is sent lowercased.
        val param = RequestParam()
        param.add("type", "7")
        param.add("certno", indentifyEmptyText(certNo).toLowerCase())
        mBelieveclient.get("http://203.0.113.10:8132/hg/HgZX", param, object : OKRequestCallback {
            override fun onSuccess(data: String) {
                // Evaluated when the reply arrives: true only if a tap is still pending and this
                // request's row is the same object as the tapped row.
                val clicked = isClick && customerinfo === this@MyCustomerActivity.customerinfo
                val jsonObject: JSONObject = JSONObject.parse(data) as JSONObject
                // The reply's "data" field is itself a JSON string holding an array; only its
                // first element is read.
                val statusArray: JSONArray = JSONArray.parse(jsonObject.getString("data")) as JSONArray
                Log.d("JSONARRAY", "" + statusArray.toJSONString())
                val checkIbelieveStatus = Gson().fromJson(
                        statusArray.get(0).toString(), CheckIbelieveStatus::class.java)
                //状态写在该客户所在的位置
                val index = mCustomerInfos.indexOf(customerinfo)
                // indexOf finds the row by equality and gives -1 once a refresh has removed it, in
                // which case nothing is written. creditTag "0" gives "未提交"; anything else gives
                // "提交过".
                if (indentifyEmptyText(checkIbelieveStatus.creditTag) == "0") {
                    if (index >= 0) saleStatus[index] = "未提交"
                } else {
                    if (index >= 0) saleStatus[index] = "提交过"
                }
                // While handleData is still appending rows, isFinish is false and the adapter is
                // not refreshed here; handleData refreshes it once after its loop.
                if (isFinish) {
                    myCustomerAdapter!!.refreshStatus(saleStatus = saleStatus, mCustomerInfos = mCustomerInfos)
                }
                // For the tapped row, tag "0" opens the upload screen with status "未提交". Tag "1"
                // with a remark opens it with "提交过", and "1" without a remark only shows a toast.
                // Any other tag just clears the pending tap.
                if (clicked) {
                    isClick = false
                    if (checkIbelieveStatus.creditTag != null && checkIbelieveStatus.creditTag == "0") {
                        customerInfos?.iName = name
                        EventBus.getDefault().register(this)//注册增量
                        //设置相关信息
                        customerInfos?.mobile = indentifyEmptyText(customerinfo?.mobile)
                        customerInfos?.status = "未提交"
                        // The sticky post keeps customerInfos available for the upload screen,
                        // which registers only after it starts.
                        EventBus.getDefault().postSticky(customerInfos, "IncreaseIbelieve")
                        //跳到上传界面
                        ActivitySkipUtil.skipActivity(this@MyCustomerActivity, UploadProxyActivity::class.java)
                    } else if (checkIbelieveStatus.creditTag != null && checkIbelieveStatus.creditTag == "1") {
                        if (checkIbelieveStatus.remark != null) {
                            customerInfos?.iName = name
                            EventBus.getDefault().register(this)//注册增量
                            //设置相关信息
                            customerInfos?.mobile = indentifyEmptyText(customerinfo?.mobile)
                            customerInfos?.status = "提交过"
                            EventBus.getDefault().postSticky(customerInfos, "IncreaseIbelieve")
                            //跳到上传界面
                            ActivitySkipUtil.skipActivity(this@MyCustomerActivity, UploadProxyActivity::class.java)
                        } else {
                            Toast.makeText(applicationContext, "您已提交过征信信息", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            // Failure only shows a toast, so that row's status stays an empty string.
            override fun onFailure(httpCode: Int) {
                Toast.makeText(applicationContext, "访问失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    @Subscriber(tag = "my salesman list")
    fun responseMySalesmanList(method: HttpMethod) {
        handleData(method)
    }

    fun handleData(method: HttpMethod) {
        // Closes the loading and refresh indicators first, whatever the outcome.
        loadFinish()
        findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
        // Blocks further load-more until this reply proves to be a full page.
        isScrollBottom = false
        val errCode = method.data().getString("errCode")
        // Transport failures arrive as errCode; for these the list is hidden and the empty
        // placeholder is shown.
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            findViewById<RelativeLayout>(R.id.rl_no_customer).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_my_customer).visibility = View.GONE
            findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            findViewById<RelativeLayout>(R.id.rl_no_customer).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_my_customer).visibility = View.GONE
            findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
            toastMsg("服务器异常")
        } else {
            val code = method.data().getString("code")
            val msg = method.data().getString("msg")
            if (UserProvider.CODE_SUCCESS == code) {
                // Page 1 replaces both lists and later pages append to them, so the two lists stay
                // the same length.
                if (mCustomerInfos != null && mPage == 1) {
                    mCustomerInfos.clear()
                    saleStatus.clear()
                }
                val jsonarray: JSONArray = method.data().getJSONArray("data")
                // The placeholder shows only when the first page is empty; an empty later page
                // leaves the list visible.
                if (jsonarray.size == 0 && mPage == 1) {
                    findViewById<RelativeLayout>(R.id.rl_no_customer).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_my_customer).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_no_customer).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_my_customer).visibility = View.VISIBLE
                }
                // A full page may have a successor; for example, 5 rows re-enable load-more, while
                // 3 rows leave it off.
                if (jsonarray.size >= 5) {
                    isScrollBottom = true
                }
                if (mPage == 1 && jsonarray.size == 0) {
                    findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
                } else if (mPage > 1 && jsonarray.size == 0) {
                    mPage--
                    findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
                    return
                }
                // Each row is appended with an empty status placeholder at the same index, and its
                // status query is started; the callback later writes into that index.
                for (i in 0..(jsonarray.size - 1)) {
                    isFinish = false
                    val jsonobj: JSONObject = jsonarray.get(i)as JSONObject
                    customerinfo = Gson().fromJson(jsonobj.toJSONString(), CustomerInfo::class.java)
                    //客户按返回顺序列出,状态查询返回后再填
                    mCustomerInfos.add(customerinfo!!)
                    saleStatus.add("")
                    requestIbelieve(customerinfo?.cert_no!!,customerinfo)
                }
                // Set after the loop, so status replies that arrive later refresh the adapter
                // themselves.
                isFinish = true
                myCustomerAdapter!!.refreshStatus(saleStatus = saleStatus, mCustomerInfos = mCustomerInfos)
            } else if (UserProvider.CODE_FAIL == code) {
                findViewById<RelativeLayout>(R.id.rl_no_customer).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_my_customer).visibility = View.GONE
                findViewById<SpringView>(R.id.bgarl_my_customer).onFinishFreshAndLoad()
                toastMsg(msg)
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. The "MY_CUSTOMER" tag routes the reply to
     * responseCustomerDetails.
     */
    fun RequestCustomerDetails(mCustomerID: String) {
        val params = HashMap<String, String>()
        params["userId"] = mCustomerID
        mProvider!!.customerDetailsInfo(params, "MY_CUSTOMER")
    }

    /**
     * 获取客户详细信息返回
     */
    @Subscriber(tag = "MY_CUSTOMER")
    fun responseCustomerDetails(method: HttpMethod) {
        loadFinish()
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else {
            var code = method.data().getString("code")
            var msg = method.data().getString("msg")
            if (UserProvider.CODE_SUCCESS == code) {
                // Reads only the first element of data.listdetail.
                val cusDetailsInfoObj: JSONObject = method.data().getJSONObject("data").getJSONArray("listdetail").get(0) as JSONObject
                cusDetailsInfo = Gson().fromJson(
                        cusDetailsInfoObj.toJSONString(), CustomerDetailsBean::class.java)
                var bundle = Bundle()
                // The id comes from the field set at tap time, not from the reply.
                bundle.putString("CUSTOMERID", mCustomerID)
                bundle.putSerializable("CUSTOMERINFO", cusDetailsInfo)
                ActivitySkipUtil.skipActivity(this, CustomerDetails::class.java, bundle)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onNewInit.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 上传成功返回
     */
    @Subscriber(tag = "UploadProxyActivity")
    private fun obtainBackCommitSuccess(s: String) {
        // Receives the String event tagged "UploadProxyActivity"; TAG_BACK is assigned first, so
        // backOperation sees "3".
        TAG_BACK = "3"
        backOperation(this, findViewById<TextView>(R.id.titlebar_next_text))
    }
}

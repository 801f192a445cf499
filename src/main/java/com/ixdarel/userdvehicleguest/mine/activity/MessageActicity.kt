/*
 * Shows a paged list of messages of one type, picked by the "mstType" intent extra, and opens a
 * different screen depending on which item is tapped. A pull-down or pull-up on the SpringView, or
 * the BGA refresh callbacks, call requestMsgList, which asks mProvider for one page of five. The
 * reply comes back as an event tagged "message list" and is handled by responseMsgList, which
 * either clears the list or appends to it. mPage is the state the request and the response share:
 * requestMsgList stores the page it asked for, and the handler reads it to decide between
 * replacing the list, appending to it or stepping back. The adapter lives in the companion object,
 * so every instance shares it and each initView replaces it.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.refreshlayout.BGARefreshLayout

import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.homepage.HomePageMainFragmentChild
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.mine.adapter.AdapterLatestNews
import com.ixdarel.userdvehicleguest.mine.bean.CostDetailsBean
import com.ixdarel.userdvehicleguest.mine.bean.MessageInfoBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.MyLog
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView

import kotlinx.android.synthetic.main.activity_message_acticity.*

import org.simple.eventbus.Subscriber

class MessageActicity : SubcriberActivity(), BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * True only when the last page came back full (five items). It decides whether the BGA
     * load-more callback asks for another page.
     */
    private var isScrollBottom:Boolean? = true
    /**
     * Backing list for the adapter. The same list is handed to the adapter at construction and
     * again through refreshData.
     */
    var mLatesNewInfos:ArrayList<MessageInfoBean>? = ArrayList();
    /**
     * One-based page number, written by requestMsgList and read by responseMsgList.
     */
    private var mPage: Int = 1
    var msgType:String? = null
    var layoutId:Int = 0
    private var search: Int = 0

    companion object {
        /**
         * Shared across all instances of the activity. Each call to initView overwrites it.
         */
        var myAdapter: AdapterLatestNews<MessageInfoBean>? = null
        /**
         * Type codes. They are compared against the intent extra and against the type argument
         * that the adapter passes to item clicks.
         */
        val LATEST_NEWS:String = "1"
        val SYSTEM_MESSAGE:String  =  "2"
        val COST_DETAILS:String  =  "3"
        val LSTEST_PAYMENTS_MESSAGE:String = "4"
        val DKZT_TYPE_MSG:String = "5"
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_message_acticity)
        initView()
    }

    fun initView(){
        // If the extra matches none of the three title cases, no title is set, but the list still
        // loads with that type.
        msgType = intent.getStringExtra("mstType")
        when(msgType){
            LATEST_NEWS ->{
                analysis("MessageActicity", "最新动态");
                initTitle("最新动态", true, this)
            }
            SYSTEM_MESSAGE ->{
                analysis("MessageActicity", "系统消息");
                initTitle("系统消息",true,this)
            }
            LSTEST_PAYMENTS_MESSAGE -> {
                analysis("MessageActicity", "最新还款消息");
                initTitle("最新还款消息",true,this)

            }
        }

        // The 100 ms delay means callFresh runs after the listener below is attached, so it
        // triggers the first load through onRefresh.
        Handler().postDelayed({ bgarl_message.callFresh() }, 100)

        bgarl_message.type = SpringView.Type.FOLLOW
        bgarl_message.setListener(object : SpringView.OnFreshListener {
            override fun onRefresh()
            {
                // Resetting to page 1 makes responseMsgList clear the list instead of appending to
                // it.
                mPage=1
                requestMsgList(msgType!!,mPage)
                // This stops the refresh animation as soon as the request is sent, without waiting
                // for the reply. responseMsgList calls it again when the reply arrives.
                bgarl_message.onFinishFreshAndLoad()
            }
            override fun onLoadmore() {
                // The page is advanced before the request. If that page comes back empty,
                // responseMsgList steps it back.
                mPage++
                requestMsgList(msgType!!,mPage)
                bgarl_message.onFinishFreshAndLoad()
            }
        })

        bgarl_message.setHeader(DefaultHeader(this))
        bgarl_message.setFooter(DefaultFooter(this))

        val mLayoutManager= LinearLayoutManager(applicationContext)
        mLayoutManager.orientation= LinearLayoutManager.VERTICAL;
        rv_message.setHasFixedSize(true)
        rv_message.layoutManager = mLayoutManager

        // msgType is required here. A missing extra throws NullPointerException.
        myAdapter = AdapterLatestNews<MessageInfoBean>(applicationContext, mLatesNewInfos!!,msgType!!)
        rv_message.adapter = myAdapter
        myAdapter!!.setOnItemClickListener(object : AdapterLatestNews.OnItemClickListener {
            override fun OnItemClick(view: View, position: Int,type:String) {
                MyLog.i("test1","贷款信息1111")
                // Routing uses the type reported for the clicked item, not the screen's msgType.
                if (type == COST_DETAILS){
                    val bundle = Bundle()
                    // The cost and repayment branches both open PayMentActivity with an empty
                    // CostDetailsBean. They differ only in the "my purse" value.
                    bundle.putString("my purse", "rechange")
                    bundle.putSerializable("cast details", CostDetailsBean())
                    ActivitySkipUtil.skipActivity(this@MessageActicity,PayMentActivity::class.java,bundle)
                }else if (type == LSTEST_PAYMENTS_MESSAGE){
                    val bundle = Bundle()
                    bundle.putString("my purse","repayment")
                    bundle.putSerializable("cast details", CostDetailsBean())
                    ActivitySkipUtil.skipActivity(this@MessageActicity,PayMentActivity::class.java,bundle)
                }else if (type == LATEST_NEWS){
                    val bundle = Bundle()
                    // Passes the tapped item's link to the detail screen.
                    bundle.putString("WEB_LINK", mLatesNewInfos!![position].link)
                    ActivitySkipUtil.skipActivity(this@MessageActicity, MssageDetailsActivity::class.java, bundle)

                }else if(type ==  DKZT_TYPE_MSG){
                    MyLog.i("test1","贷款信息")
                    // Depends on home page data that was loaded elsewhere. If it is missing, only
                    // a failure toast is shown.
                    if (HomePageMainFragmentChild.mTotalDatas==null){
                        toastMsg(UserProvider.POSTED_FAIL_STRING)
                    }else{
                        //所有产品第二页 产品类型根据 mTotalDatas?.loanList区分
                        var loanType = view.tag as? String
                        val bundle = Bundle()
                        // The view tag must hold a numeric loan type string, otherwise the !! or
                        // toInt throws.
                        bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, loanType!!.toInt())
                        bundle.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, loanType)
                        // Maps the loan type to an index into loanList: 1→0, 3→1, 2→2, and any
                        // other value stays 0. For example, tag "3" gives the id of loanList[1].
                        var dex:Int = 0;
                        when(loanType.toInt()){
                            1->{
                                dex = 0
                            }
                            3->{
                                dex = 1
                            }
                            2->{
                                dex = 2
                            }
                        }
                        MyLog.i("test3","贷款产品ID="+HomePageMainFragmentChild.mTotalDatas?.loanList?.get(dex)?.id!!)
                        bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID,HomePageMainFragmentChild.mTotalDatas?.loanList?.get(dex)?.id!!)
                        bundle.putString("parent","messageActivity")
                        val intent = Intent(this@MessageActicity, HomeSecActivity::class.java)
                        intent.putExtras(bundle)
                        // The same bundle is passed both as intent extras and as start options.
                        startActivity(intent, bundle)
                    }
                }else if (type ==  "0"){
                    // For type "0" the view tag carries the content that LookMsg_Aty displays.
                    var url = view.tag as? String
                    var intent = Intent(this@MessageActicity,LookMsg_Aty::class.java)
                    intent.putExtra("content",url)
                    startActivity(intent)
                }
            }
        })
    }

    fun requestMsgList(msgType:String,page:Int){
        val map = HashMap<String, String>()
        // Requires a logged-in user. mUserInfo must be non-null.
        map["userId"] = mUserInfo!!.id.toString()
        map["messageType"] = msgType
        map["pageNo"] = page.toString()
        // The page size of 5 matches the full-page check in responseMsgList.
        map["pageSize"] =  "5"
        loadStart("数据加载中...", 0)
        mPage = page
        // There is no return value. The result arrives later through the event bus in
        // responseMsgList.
        mProvider?.messageList(map)
    }

    @Subscriber(tag ="message list")
    fun responseMsgList(method: HttpMethod){
        loadFinish()
        // Page 1 clears the old items before parsing, so a refresh replaces the list rather than
        // extending it.
        if (mPage == 1){
            mLatesNewInfos!!.clear()
            myAdapter!!.notifyDataSetChanged()
        }
        bgarl_message.onFinishFreshAndLoad()
        // Reset here and set back to true only when a full page arrives.
        isScrollBottom = false

        var errCode = method.data().getString("errCode")
        // Transport errors in errCode are checked first. The server's code field is read only when
        // neither of them matched.
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK){

            rl_no_data.setVisibility(View.VISIBLE)
            toastMsg("网络异常，请检查您的网络设置")
        }else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP){
            rl_no_data.setVisibility(View.VISIBLE)
            toastMsg("服务器异常")

        }else{
            var code = method.data().getString("code")
            var msg = method.data().getString("msg")
            if (UserProvider.CODE_SUCCESS == code) {
                var array = method.data().getJSONObject("data").getJSONArray("dataList")
                // A full page of 5 means more pages may exist. A short page, say 3 items, leaves
                // isScrollBottom false, so BGA load-more stops asking for pages.
                if (array.size == 5) { //累加请求数据
                    isScrollBottom = true
                }
                // An empty first page hides the list and shows the no-data view. An empty later
                // page leaves the current items visible.
                if (array.size == 0 && mPage == 1) {
                    bgarl_message.setVisibility(View.GONE)
                    rl_no_data.setVisibility(View.VISIBLE)
                } else {
                    bgarl_message.setVisibility(View.VISIBLE)
                    rl_no_data.setVisibility(View.GONE)
                }

                if (mPage == 1 && array.size == 0){
                    bgarl_message.onFinishFreshAndLoad()
                }else if(mPage>1&& array.size == 0){
                       mPage--
                    bgarl_message.onFinishFreshAndLoad()
                    Toast.makeText(applicationContext,"无更多可用资料",Toast.LENGTH_SHORT).show()
                    return
                }else{
                    // Each item goes from a fastjson object to a JSON string, and Gson then maps
                    // that string to MessageInfoBean.
                    for(i in 0 .. array.size - 1) {
                        val obj = array.get(i) as JSONObject
                        val mLatesNewsInfo = Gson().fromJson(obj.toJSONString(), MessageInfoBean::class.java)
                        mLatesNewInfos?.add(mLatesNewsInfo)
                    }
                }
                // Hands the whole accumulated list to the adapter, not just the new page.
                myAdapter!!.refreshData(mLatesNewInfos!!)
            } else if (UserProvider.CODE_FAIL == code) {
                bgarl_message.onFinishFreshAndLoad()
                rl_no_data.setVisibility(View.VISIBLE)
                toastMsg(msg)
            }
        }

    }


    override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
        // Asks for the next page only when the previous page was full.
        if (isScrollBottom!!){
            mPage++
            requestMsgList(msgType!!,mPage)
        }
        return false
    }

    override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
        search = 1
        // A BGA refresh always reloads from page 1.
        requestMsgList(msgType!!,1)
    }
}

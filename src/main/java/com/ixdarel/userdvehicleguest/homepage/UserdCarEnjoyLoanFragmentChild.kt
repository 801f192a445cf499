/*
 * Shows a loan page for one business inside a WebView. When the view is built, the business id
 * from the fragment arguments goes out through mProvider. The reply comes back on the event bus
 * under the "things detail info" tag, and the first parsed NewCarFastFirstPage supplies both the
 * WebView address and the share data. The share data is posted to the bus and read again when a
 * "TOP_CLICK_R" event wires the activity's ib_add button to showShare. Load errors swap the
 * WebView for an empty layout, and bt_fresh reloads the same address, so mUrl must already hold an
 * entry before either path runs.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.model.NewCarFastFirstPage
import com.ixdarel.userdvehicleguest.homepage.model.ShareInfo
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.user.UserProvider

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import org.jetbrains.anko.toast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class UserdCarEnjoyLoanFragmentChild : SubcriberFragment(),AnkoLogger{

    /**
     * Root view from onNewInit; the WebView client and the click handler look up their child views
     * through it.
     */
    private var mView: View? = null
    /**
     * Pages parsed from the last successful reply; only index 0 is read, and the list is cleared
     * before each refill so repeated replies do not pile up.
     */
    private val mUrl: ArrayList<NewCarFastFirstPage> = ArrayList()
    /**
     * Set only after a successful reply with at least one page, and read by the share button
     * handler.
     */
    private var shareInfo: ShareInfo? = null

    override fun onNewInit(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_usedcar_enjoyloan,container,false)
        analysis(javaClass.name,"")
        addClickListener(mView,R.id.bt_fresh)
        // The request goes out before the view is returned; its result arrives later through
        // obtainThingsDetailInfo.
        obtainFirstPageInfo()
        return mView
    }

    private fun obtainFirstPageInfo(){
        val mMap : HashMap<String,String> = HashMap()
        // The key is absent when newInstance received null, and getInt then yields 0; for example,
        // newInstance(7) sends businessId "7".
        mMap["businessId"] = arguments.getInt(TEXT).toString()
        loadStart()
        mProvider!!.thingsDetailInfos(mMap)
    }

    @Subscriber(tag = "things detail info")
    private fun obtainThingsDetailInfo(method: HttpMethod){
        // Ends the loading started in obtainFirstPageInfo, whether or not the reply succeeded.
        loadFinish()
        val code : String = method.data().getString("code")
        val msg = method.data().getString("msg")
        if (code == UserProvider.POSTED_SUCCESS_ERRCODE){
            if (!mUrl.isEmpty()) mUrl.clear()
            method.data().getJSONArray("data").forEach {
                mUrl.add(JSONObject.toJavaObject((it as JSONObject), NewCarFastFirstPage::class.java))
            }
            // A success code with an empty data array is treated as an error and closes the
            // activity, so the code below can read mUrl[0].
            if (mUrl.isEmpty()) {
                toastMsg("啊哦,页面出了点小问题,请重试!")
                activity?.finish()
                return
            }
            info { mUrl[0].id }
            info { mUrl[0].loan_details }
            // Must run after mUrl is filled, since it loads mUrl[0].sharing_link.
            initWebView()
            //初始化分享数据
            shareInfo = ShareInfo()
            // Both share fields join the same prefix to a relative path from the first page:
            // sharing_link gives the link and loan_details gives the image.
            shareInfo?.url = LOAN_URL_INFO + mUrl[0].sharing_link
            shareInfo?.imgT = LOAN_URL_INFO + mUrl[0].loan_details
            // The share text is whatever title the host activity's title bar currently shows.
            shareInfo?.text = activity.findViewById<TextView>(R.id.titlebar_title_name).text.toString()
            EventBus.getDefault().post(shareInfo, "Share_url_Enjoy")
        }else{
            // On any other code, the server message is toasted, with a fixed text passed as the
            // fallback.
            activity.toast(indentifyEmptyText(msg,"其他异常"))
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    private fun initWebView(){
        if (mUrl == null || TextUtils.isEmpty(mUrl[0].sharing_link)){
            toastMsg("啊哦,页面出了点小问题,请重试!")
            activity.finish()
        }
        val wSettings = mView!!.findViewById<WebView>(R.id.web_content).settings
        //支持js
        wSettings.javaScriptEnabled = true
        //支持缩放
        wSettings.setSupportZoom(true)
        //适应屏幕
        wSettings.useWideViewPort = true
        // Together with the wide viewport and overview mode, this fits the page to the screen
        // width and lays text out in one column.
        wSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wSettings.loadWithOverviewMode = true
        wSettings.cacheMode = WebSettings.LOAD_DEFAULT
        mView!!.findViewById<WebView>(R.id.web_content).removeJavascriptInterface("searchBoxJavaBridge_")
        //设置WebView不调用第三方浏览器
        mView!!.findViewById<WebView>(R.id.web_content).webViewClient = StewartWebViewClient()
        mView!!.findViewById<WebView>(R.id.web_content).isHorizontalScrollBarEnabled = false
        mView!!.findViewById<WebView>(R.id.web_content).isVerticalScrollBarEnabled = false
        // This loading state is cleared by onPageFinished or onReceivedError in
        // StewartWebViewClient.
        loadStart("",10)
        mView?.findViewById<WebView>(R.id.web_content)!!.loadUrl(LOAN_URL_INFO + mUrl[0].sharing_link)
    }

    /**
     * Keeps link navigation inside this WebView and ties the loading indicator and the error
     * layout to page events.
     */
    private inner class StewartWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true after loading the URL here stops the system from handing it to
            // another app.
            view.loadUrl(url)
            println("shouldOverrideUrlLoading url:$url")
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            loadFinish()
            println("onPageFinished")
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            println("onReceivedError errorCode:$errorCode  description:$description")
            // Hides the page and shows layout_null; the bt_fresh branch in onClick reverses both.
            mView?.findViewById<WebView>(R.id.web_content)!!.visibility = View.GONE
            mView?.findViewById<RelativeLayout>(R.id.layout_null)!!.visibility = View.VISIBLE
            loadFinish()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            (R.id.bt_fresh)->{
                // Reloads the address built in initWebView and swaps the error layout back out for
                // the WebView.
                loadStart("",10)
                mView?.findViewById<WebView>(R.id.web_content)?.loadUrl(LOAN_URL_INFO + mUrl[0].sharing_link)
                mView?.findViewById<WebView>(R.id.web_content)?.visibility = View.VISIBLE
                mView?.findViewById<RelativeLayout>(R.id.layout_null)?.visibility = View.GONE
            }
        }
    }

    @Subscriber(tag = "TOP_CLICK_R")
    private fun restoreTopClick(t : String){
        // Each TOP_CLICK_R event replaces the ib_add listener, so the share button uses this
        // fragment's current shareInfo.
        activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener {
            showShare(shareInfo?.url,shareInfo!!.text,shareInfo?.imgT)
        }

    }

    companion object {
        private const val TEXT = "text"
        private const val LOAN_URL_INFO = "https://loan.example/"
        var mNCInstance : UserdCarEnjoyLoanFragmentChild? = null
        fun newInstance(text : Int? = 0) : UserdCarEnjoyLoanFragmentChild{
            // Records this class name in HomeSecActivity.tag before the fragment is created.
            HomeSecActivity.tag = UserdCarEnjoyLoanFragmentChild::class.java.name
            val bundle = Bundle()
            // A null text leaves the key out, so obtainFirstPageInfo reads 0.
            text?.let {
                bundle.putInt(TEXT,text)
            }
            val fragment = UserdCarEnjoyLoanFragmentChild()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // The animation is chosen by enter, and both are loaded with the application context
        // rather than the activity.
        if (enter){
            return AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
        }else{
            return AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
        }
    }
}

/*
 * Fragment that asks the server for a loan business's page entries, loads the first entry's
 * sharing link in a WebView, and publishes share info. onNewInit sends the request with the
 * businessId from its arguments. obtainFirstPageInfo receives the reply on EventBus, fills mUrl,
 * loads the page and posts a ShareInfo under Share_url. Other EventBus events step the WebView
 * back or rebind the title bar's add button to sharing. A load error swaps in layout_null, and
 * tapping net_loading retries the load.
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

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 新车车秒贷主页面
 */
class NewCarFastLoanMainFragmentChild : SubcriberFragment() {

    private var mView: View? = null
    private var shareInfo: ShareInfo? = null
    /**
     * Parsed page entries; only the first entry's sharing_link and loan_details are used, and the
     * list is empty until a successful reply.
     */
    private val mUrl = ArrayList<NewCarFastFirstPage>()

    companion object {
        private const val LOAN_URL_INFO = "http://loan.example/"
        fun newInstance(text: Int? = 0): NewCarFastLoanMainFragmentChild {
            // Creating the fragment also records this class name in HomeSecActivity.tag.
            HomeSecActivity.tag = NewCarFastLoanMainFragmentChild::class.java.name
            val args = Bundle()
            // The default 0 is stored as 0; a null text leaves the key out, and onNewInit's getInt
            // then reads 0.
            text?.let { args.putInt("text", it) }
            val fragment = NewCarFastLoanMainFragmentChild()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_newcar_fastloan_main, viewGroup, false)
        analysis(this::class.java.name, "")
        addClickListener(mView!!, R.id.net_loading)
        val mMap = HashMap<String, String>()
        mMap["businessId"] = arguments.getInt("text").toString()
        loadStart()
        // The reply arrives on the things detail info tag, where loadFinish pairs with the
        // loadStart above.
        mProvider.thingsDetailInfos(mMap)
        return mView
    }

    @Subscriber(tag = "things detail info")
    private fun obtainFirstPageInfo(method: HttpMethod) {
        loadFinish()
        if (method.data().getString("code") == UserProvider.POSTED_SUCCESS_ERRCODE) {
            mUrl.clear()
            method.data().getJSONArray("data").forEach {
                mUrl.add(JSONObject.toJavaObject(it as JSONObject, NewCarFastFirstPage::class.java))
            }
            // Without a first entry that has a sharing link there is nothing to load, so the
            // hosting activity is closed.
            if (mUrl.isEmpty() || TextUtils.isEmpty(mUrl[0].sharing_link)) {
                toastMsg("啊哦,页面出了点小问题,请重试!")
                activity.finish()
                return
            }
            initWebView()
            shareInfo = ShareInfo()
            shareInfo?.url = LOAN_URL_INFO + mUrl[0].sharing_link
            shareInfo?.imgT = LOAN_URL_INFO + mUrl[0].loan_details
            // The share text is copied from the hosting activity's title bar, so that view must
            // exist in the activity layout.
            shareInfo?.text = activity.findViewById<TextView>(R.id.titlebar_title_name).text.toString()
            EventBus.getDefault().post(shareInfo, "Share_url")
        } else {
            toastMsg(indentifyEmptyText(method.data().getString("msg"), "其他异常"))
        }
    }

    @Subscriber(tag = "CLOSEWEBBACK")
    private fun obtainBackStack(back: String) {
        val webView = mView?.findViewById<WebView>(R.id.web_content)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        }
    }

    @Subscriber(tag = "TOP_CLICK_R")
    private fun restoreTopClick(s: String) {
        // Each TOP_CLICK_R event replaces the button's listener. The listener reads shareInfo only
        // when tapped, so it shares the latest reply's data, or nulls and empty text before any
        // reply.
        activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener {
            showShare(shareInfo?.url, shareInfo?.text ?: "", shareInfo?.imgT)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webView = mView!!.findViewById<WebView>(R.id.web_content)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.webViewClient = StewartWebViewClient()
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        // This loading state is ended by onPageFinished or onReceivedError in
        // StewartWebViewClient.
        loadStart("", 10)
        webView.loadUrl(LOAN_URL_INFO + mUrl[0].sharing_link)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A retry needs mUrl filled by a reply; it reloads the page and swaps layout_null back for
        // the WebView.
        if (v?.id == R.id.net_loading && !mUrl.isEmpty()) {
            loadStart("", 10)
            mView?.findViewById<WebView>(R.id.web_content)?.loadUrl(LOAN_URL_INFO + mUrl[0].sharing_link)
            mView?.findViewById<WebView>(R.id.web_content)?.visibility = View.VISIBLE
            mView?.findViewById<RelativeLayout>(R.id.layout_null)?.visibility = View.GONE
        }
    }

    private inner class StewartWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Every followed link is loaded inside the same WebView instead of being handed to
            // another app.
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            loadFinish()
        }

        /**
         * Hides the WebView and shows layout_null; a tap on net_loading reverses this.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            mView?.findViewById<WebView>(R.id.web_content)?.visibility = View.GONE
            mView?.findViewById<RelativeLayout>(R.id.layout_null)?.visibility = View.VISIBLE
            loadFinish()
        }
    }

    /**
     * Entering slides in with right_to_current and leaving uses current_to_left; nextAnim is
     * ignored, and the application context avoids needing an attached activity.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application,
                if (enter) R.anim.right_to_current else R.anim.current_to_left)
    }
}

/*
 * Shows a loan detail page in a WebView inside a fragment. On creation, the fragment inflates its
 * layout and requests detail data, keyed by a "businessId" taken from the "text" argument. The
 * reply comes back through the event bus under the tag "things detail info". It fills mUrl, then
 * sets up and loads the WebView and posts share info under "Share_url_Loan". Other bus events bind
 * the title-bar button to sharing and step the WebView back in its history, and a load error swaps
 * in an empty layout whose tap reloads the same link.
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

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import org.jetbrains.anko.toast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class UserdCarLoanFragmentChild : SubcriberFragment(),AnkoLogger {

  private var  mView: View? = null

  private var shareInfo: ShareInfo? = null

  /**
   * Filled only from the detail reply, and every later read uses just its first entry.
   */
  private var mUrl : ArrayList<NewCarFastFirstPage> = ArrayList()


  companion object {
    var mNCInstance : UserdCarLoanFragmentChild? = null
    // Passing null skips putInt, and Bundle.getInt then returns 0 for the missing key, so the
    // request sends businessId "0".
    fun newInstance (text : Int? =0) :  UserdCarLoanFragmentChild{
      // Records this class name on HomeSecActivity.tag each time an instance is built.
      HomeSecActivity.tag = UserdCarLoanFragmentChild::class.java.name
      val  args = Bundle()
      text?.let { args.putInt("text",it)}
      val mInstance = UserdCarLoanFragmentChild()
      mInstance.arguments =args
      return mInstance
    }
  }

  /**
   * Handles the reply to thingsDetailInfos and hides the loading indicator first, so it closes on
   * both the success and failure branches.
   */
  @Subscriber(tag = "things detail info")
  private fun obtainThingsDetailInfo(method: HttpMethod){
    loadFinish()
    val code = method.data.getString("code")
    val msg = method.data.getString("msg")
    if (code == UserProvider.POSTED_SUCCESS_ERRCODE) {
      // Cleared so that a repeated reply replaces the list instead of appending to it.
      if (!mUrl.isEmpty()) mUrl.clear()
      method.data.getJSONArray("data").forEach {
        mUrl.add(JSONObject.toJavaObject(it as JSONObject,NewCarFastFirstPage::class.java))
      }
      // An empty data array finishes the activity and returns before any mUrl[0] read.
      if (mUrl.isEmpty()) {
        toastMsg("啊哦,页面出了点小问题,请重试!")
        activity?.finish()
        return
      }

      info(mUrl[0].id)
      info(mUrl[0].loan_details)

      // Must run after parsing, because initWebView reads mUrl[0].
      initWebView()

      shareInfo = ShareInfo()
      shareInfo?.url = "http://loan.example/" + mUrl[0].sharing_link
      shareInfo?.imgT = "http://loan.example/" + mUrl[0].loan_details
      // The share text is copied from the activity's title bar at this moment.
      shareInfo?.text = activity.findViewById<TextView>(R.id.titlebar_title_name).text.toString()

      EventBus.getDefault().post(shareInfo, "Share_url_Loan")

    } else {
      // Any code other than the success code only shows a toast built from msg and a fallback
      // text.
      activity.toast(indentifyEmptyText(msg,"其他异常"))
    }
  }

  /**
   * The string payload is unused, and the WebView steps back only when it has history.
   */
  @Subscriber(tag = "CLOSEWEBBACK")
  private fun obtainBackStack(back : String){
    if(mView?.findViewById<WebView>(R.id.web_content)!!.canGoBack()){
      mView?.findViewById<WebView>(R.id.web_content)!!.goBack()
    }
  }

  /**
   * Sets mView before sending the request, because the reply handlers look up views through it.
   */
  override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
    mView = layoutInflater.inflate(R.layout.fragment_userdcar_loan, viewGroup, false)
    analysis(this::class.java.name, "")
    // Registers net_loading so a tap reaches onClick as a retry.
    addClickListener(mView, R.id.net_loading)
    obtainFirstPageInfo()
    return mView
  }

  private fun obtainFirstPageInfo(){
    var mMap = HashMap<String,String>()
    mMap.put("businessId",arguments.getInt("text").toString())
    loadStart()
    mProvider!!.thingsDetailInfos(mMap)
  }


  @SuppressLint("SetJavaScriptEnabled", "NewApi")
  private fun initWebView() {
    // An empty sharing link shows a toast and finishes the activity.
    if (mUrl == null || TextUtils.isEmpty(mUrl[0].sharing_link)){
      toastMsg("啊哦,页面出了点小问题,请重试!")
      activity.finish()
    }
    val webSettings = mView?.findViewById<WebView>(R.id.web_content)!!.settings
    webSettings.javaScriptEnabled = true
    webSettings.setSupportZoom(true)
    // 是否能缩放
    webSettings.useWideViewPort = true// 设置此属性，可任意比例缩放
    webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN// 适应内容大小
    webSettings.loadWithOverviewMode = true// 缩放至屏幕的大小
    webSettings.cacheMode = WebSettings.LOAD_DEFAULT
    mView?.findViewById<WebView>(R.id.web_content)!!.removeJavascriptInterface("searchBoxJavaBridge_")
    // Routes navigation and errors through StewartWebViewClient, which closes the loading
    // indicator.
    mView?.findViewById<WebView>(R.id.web_content)!!.webViewClient = StewartWebViewClient()
    mView?.findViewById<WebView>(R.id.web_content)!!.isHorizontalScrollBarEnabled = false//隐藏横向滚动条
    mView?.findViewById<WebView>(R.id.web_content)!!.isVerticalScrollBarEnabled = false//隐藏竖向滚动条
    // The indicator opened here is closed by onPageFinished or onReceivedError.
    loadStart("", 10)
    mView?.findViewById<WebView>(R.id.web_content)!!.loadUrl("http://loan.example/${mUrl[0].sharing_link}")
  }




  override fun onClick(v: View?) {
    super.onClick(v)
    // A retry reloads the link, shows the WebView and hides the empty layout, the reverse of
    // onReceivedError.
    if (v?.id == R.id.net_loading) {
      loadStart("", 10)
      mView?.findViewById<WebView>(R.id.web_content)?.loadUrl("http://loan.example/${mUrl[0].sharing_link}")
      mView?.findViewById<WebView>(R.id.web_content)?.visibility = View.VISIBLE
      mView?.findViewById<RelativeLayout>(R.id.layout_null)?.visibility = View.GONE
    }
  }

  @Subscriber(tag = "TOP_CLICK_R")
  private fun restoreTopClick(s : String){
    activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener {
      showShare(shareInfo?.url,shareInfo!!.text, shareInfo?.imgT)
    }
  }
  private inner class StewartWebViewClient : WebViewClient() {
    /**
     * Loads every link in this same WebView and returns true, so the system does not hand it to
     * another app.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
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
      // Hides the page and shows layout_null, whose net_loading tap retries through onClick.
      mView?.findViewById<WebView>(R.id.web_content)!!.visibility = View.GONE
      mView?.findViewById<RelativeLayout>(R.id.layout_null)!!.visibility = View.VISIBLE
      loadFinish()
    }
  }


  /**
   * Ignores transit and nextAnim and picks by enter alone: entering uses right_to_current, leaving
   * uses current_to_left.
   */
  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
    var animation: Animation
    if (enter) {
      animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
    } else {
      animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
    }
    return animation
  }


}

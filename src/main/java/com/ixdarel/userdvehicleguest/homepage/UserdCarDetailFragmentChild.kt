/*
 * Shows a web page, whose address is read from HomeSecActivity.mEnterSecPagesCarLink, inside a
 * fragment with custom enter and exit animations, and reacts to several EventBus tags. onNewInit
 * inflates the layout and calls obtainFirstPageInfo, which configures and loads the WebView and
 * then posts a ShareInfo. StewartWebViewClient closes the loading indicator and swaps the WebView
 * for the layout_null view on error, and the retry label swaps them back and reloads. The
 * Subscriber methods parse a detail response into mUrl, step back in the web history, and bind the
 * title-bar share button to shareInfo. initBasicFirst and initBasicSecond fill two numbered
 * RecyclerView lists through adapter helper classes, keeping the child views of the content item
 * in fields and styling the first and last rows.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.adapter.common.CommonAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.common.HomePageListsAdapter
import com.ixdarel.userdvehicleguest.homepage.adapter.declare.NewCarSecondAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.declare.NewCarSecondListsAdapter
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.interfaces.AndroidToJs
import com.ixdarel.userdvehicleguest.homepage.model.ModelUpload
import com.ixdarel.userdvehicleguest.homepage.model.NewCarFastFirstPage
import com.ixdarel.userdvehicleguest.homepage.model.ShareInfo
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager

import java.util.ArrayList

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import org.jetbrains.anko.toast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Overrides onNewInit to build its view; AnkoLogger supplies the info() calls used to log parsed
 * response fields.
 */
class UserdCarDetailFragmentChild : SubcriberFragment(), AnkoLogger {

    /**
     * Root of the layout inflated in onNewInit; most view lookups in this class, including those
     * in StewartWebViewClient and the Subscriber methods, go through it, so they expect onNewInit
     * to have run.
     */
    private var mView: View? = null

    //申请条件
    private var mItemsImgTopFir: ImageView? = null //上分隔线
    private var mItemsImgBottomFir: ImageView? = null //下分隔线

    private var mItemsBtnNumFir: Button? = null //数字
    private var mItemsContentFir: TextView? = null //文本内容

    /**
     * One LayoutParams object, created in createViewItem and reused for the first and last rows of
     * the condition list; rules added with different verbs stay on it together.
     */
    private var mParams: RelativeLayout.LayoutParams? = null
    private var mUploadDatasLM: FullyGridLayoutManager? = null
    /**
     * Adapter for the condition list, created anew on each initBasicFirst call; its VIEW_CONTENT
     * and isContentView decide which created and bound views get styled.
     */
    private var modelApplyFirstListsAdapter: HomePageListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    /**
     * Texts of the condition rows, indexed by adapter position; cleared and refilled with three
     * entries by initBasicFirst, so index 2 is the last row.
     */
    private var mUploadNameT = ArrayList<String>()
    /**
     * Holds only the ModelUpload passed to initBasicFirst; it is cleared before each add, so it
     * never keeps an older one.
     */
    private var mUploadDatasList = ArrayList<ModelUpload>()

    private var modelUpload = ModelUpload()

    //资料清单
    private var mItemsImgTopFirSe: ImageView? = null //上分隔线
    private var mItemsImgBottomFirSe: ImageView? = null //下分隔线

    private var mItemsBtnNumFirSe: Button? = null //数字
    private var mItemsContentFirSe: TextView? = null //文本内容

    private var mParamsSe: RelativeLayout.LayoutParams? = null
    private var mUploadDatasLMSe: FullyGridLayoutManager? = null
    private var modelApplyListsAdapterSe: NewCarSecondListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    /**
     * Texts of the document rows; initBasicSecond refills it with four entries, so index 3 is the
     * last row.
     */
    private var mUploadNameTSe = ArrayList<String>()
    private var mUploadDatasListSe = ArrayList<ModelUpload>()

    private var modelUploadSe = ModelUpload()

    /**
     * Entries parsed from the data array of the things detail info response; emptied and refilled
     * on each successful response, left unchanged on failure.
     */
    private var mUrl = ArrayList<NewCarFastFirstPage>()
    /**
     * Built in obtainFirstPageInfo and read by the TOP_CLICK_R handler, which dereferences it with
     * !!, so that handler relies on onNewInit having run first.
     */
    private var shareInfo: ShareInfo? = null

    /**
     * Picks the animation from enter alone, ignoring transit and nextAnim: entering loads
     * right_to_current and leaving loads current_to_left, both through the application context.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return when {
            enter -> {
                AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application,
                        R.anim.right_to_current)
            }
            else -> {
                AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application,
                        R.anim.current_to_left)
            }
        }
    }

    companion object {
        /**
         * Records this class name in the static HomeSecActivity.tag as a side effect of every
         * call. The default 0 is stored under "text"; an explicit null leaves the key out of the
         * arguments.
         */
        fun newInstance(text: Int? = 0): UserdCarDetailFragmentChild {
            HomeSecActivity.tag = UserdCarDetailFragmentChild::class.java.name
            val args: Bundle = Bundle()
            if (text != null) args.putInt("text", text)
            val fragment: UserdCarDetailFragmentChild = UserdCarDetailFragmentChild()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * loadFinish runs first so the indicator closes on success and failure alike. On success the
     * data array is converted element by element into NewCarFastFirstPage objects, replacing the
     * old mUrl contents, and the first entry's id and loan_details are logged; otherwise msg is
     * shown as a toast through indentifyEmptyText with a fixed fallback text.
     */
    @Subscriber(tag = "things detail info")
    private fun obtainThingsDetailInfo(method: HttpMethod) {
        loadFinish()
        val code = method.data().getString("code")
        val msg = method.data().getString("msg")
        if (code.equals(UserProvider.POSTED_SUCCESS_ERRCODE)) {

            if(!mUrl.isEmpty()){
                mUrl.clear()
            }
            val array = method.data().getJSONArray("data")
            // Each element is cast to JSONObject; fastjson's toJavaObject maps its keys onto
            // NewCarFastFirstPage fields by name.
            array.forEach {
                mUrl.add(JSONObject.toJavaObject(it as JSONObject, NewCarFastFirstPage::class.java))
            }

            val firstPage = mUrl.get(0)

            info(firstPage.id.toString())
            // loan_details may be null; the elvis operator logs the literal text null instead.
            info(firstPage.loan_details?.toString() ?: "null")

        } else {
            activity.toast(indentifyEmptyText(msg, "其他异常"))
        }
    }

    /**
     * Steps the WebView one page back when it has history; on the first page nothing happens. The
     * posted string is not read.
     */
    @Subscriber(tag = "CLOSEWEBBACK")
    private fun obtainBackStack(back: String) {
        //当前布局所需要的操作
        val webView = mView?.findViewById(R.id.web_content) as WebView
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }

    override fun onNewInit(layoutInflater: LayoutInflater, container: ViewGroup?,
                           savedInstanceState: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_new_car_fastloan_new, container, false)
        val pageName = UserdCarDetailFragmentChild::class.java.name
        analysis(pageName,"")

        // v_divider must exist in this layout, because the !! throws otherwise.
        CommonEntry.newInstance().moveScrollTop(mView?.findViewById(R.id.v_divider)!!)

        //相应操作：网络请求

        obtainFirstPageInfo()

        //相应操作：计算器跳转

        addClickListener(mView, R.id.img_calculator)

        // The three registered ids all reach onClick; only tv_retry_label has a branch there, so
        // the other two reach only super.onClick.
        addClickListener(mView, R.id.tv_fast_apply)

        addClickListener(mView, R.id.tv_retry_label)

        return mView
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs initWebView before building the share data. A null link leaves the share url as an
     * empty string. The share text is copied from the activity's title bar, so that view must
     * already hold the title when this runs, and the result is posted under tag Share_url.
     */
    private fun obtainFirstPageInfo() {
        initWebView()
        shareInfo = ShareInfo()
        shareInfo?.url = HomeSecActivity.mEnterSecPagesCarLink ?: ""
        shareInfo?.imgT = "http://hgdk.i-ixdarel.com/"
        shareInfo?.text = (activity.findViewById(R.id.titlebar_title_name) as TextView).text.toString()
        EventBus.getDefault().post(shareInfo, "Share_url")
    }

    @SuppressLint("SetJavaScriptEnabled", "NewApi", "JavascriptInterface")
    private fun initWebView() {
        // Read once here; the retry branch and StewartWebViewClient read the same static field
        // again later.
        val url = HomeSecActivity.mEnterSecPagesCarLink

        // let is inline, so this return leaves initWebView itself and not just the lambda; nothing
        // below runs without a link.
        url ?: let {
            /*url 链接失效的时候 返回上一级*/
            toastMsg("啊哦,页面出了点小问题,请重试!")
            activity.finish()
            return
        }

        val webView: WebView = mView?.findViewById(R.id.web_content) as WebView

        //得到webView设置
        val settings = webView.settings
        //使能JavaScript
        settings.javaScriptEnabled = true
        //支持缩放
        settings.setSupportZoom(true)
        //wide viewport
        settings.useWideViewPort = true
        //layout algorithm
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //自适应屏幕
        settings.loadWithOverviewMode = true
        //缓存模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        //set Android2AndroidJs callback
        webView.addJavascriptInterface(AndroidToJs(activity), "android")
        //页面中本站的链接继续在当前browser中响应，其他站点的链接交给系统浏览器
        webView.webViewClient = StewartWebViewClient()
        webView.isHorizontalScrollBarEnabled = false//水平不显示
        webView.isVerticalScrollBarEnabled = false //垂直不显示

        // Opens the loading indicator; onPageFinished closes it, or onReceivedError when loading
        // fails.
        loadStart("", 10)

        // Loaded only after the client and JavaScript interface are set, so the first page already
        // sees the android object and its links already go through StewartWebViewClient.
        webView.loadUrl(url)
    }

    /**
     * Calls super first so the base class sees every click. Retry reopens the indicator, reloads
     * the link and undoes onReceivedError by showing the WebView and hiding layout_null; the link
     * is dereferenced with !!, so it must still be set.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_retry_label -> {
                loadStart("", 10)

                val webView = mView?.findViewById(R.id.web_content) as WebView?
                webView?.let { webView.loadUrl(HomeSecActivity.mEnterSecPagesCarLink!!) }

                (mView?.findViewById(R.id.web_content) as WebView?)?.visibility = View.VISIBLE
                (mView?.findViewById(R.id.layout_null) as RelativeLayout?)?.visibility = View.GONE
            }
        }
    }

    /**
     * Resets the three condition texts and the single-model list, creates a new adapter and a
     * one-column FullyGridLayoutManager, and hands them with rc_apply_condition_first to
     * CommonAdapterMethod.initBasic. The create and bind callbacks registered next do the per-row
     * work; modelUpload and view are both dereferenced with !!, so neither may be null.
     */
    private fun initBasicFirst(modelUpload: ModelUpload?, view: View?) {

        if (!mUploadNameT.isEmpty()) mUploadNameT.clear()
        mUploadNameT.add("年龄在18周岁（含）至六十五周岁（含），具有完全民事行为能力的车主；")
        mUploadNameT.add("具有稳定职业和经济收入、家庭月收入不小于家庭月负担支出；")
        mUploadNameT.add("无不良信用记录，轻微信用瑕疵可承做；")
        if (!mUploadDatasList.isEmpty()) mUploadDatasList.clear()
        mUploadDatasList.add(modelUpload!!)

        modelApplyFirstListsAdapter = HomePageListsAdapter(activity)
        mUploadDatasLM = FullyGridLayoutManager(activity, 1)

        //使用通用方法加载
        val adapterMethod = CommonAdapterMethod<ArrayList<*>>()
        adapterMethod
                .initBasic(
                        modelUpload = modelUpload,
                        view = view,
                        activity = activity,
                        modelApplyFirstListsAdapter = modelApplyFirstListsAdapter,
                        mUploadNameT = mUploadNameT,
                        mUploadDatasList = mUploadDatasList,
                        mUploadDatasLM = mUploadDatasLM,
                        HeaderView = null,
                        ContentView = R.layout.list_item_apply_condition,
                        rc = view!!.findViewById(R.id
                                .rc_apply_condition_first) as RecyclerView)

        adapterMethod
                .borthViewItem(object : CommonAdapterMethod.InterfaceCreateView {
                    // Only when itemView is the adapter's VIEW_CONTENT are its child views looked
                    // up from itemView.rootView and stored in fields, along with a fresh
                    // MATCH_PARENT LayoutParams; the bind callback then writes to these fields
                    // rather than to the holder.
                    override fun createViewItem(itemView: View?, context: Context?) {
                        //创建Item具体视图项：申请条件(第一个Item具体视图项)

                        if (itemView == modelApplyFirstListsAdapter?.VIEW_CONTENT) {

                            //上下底线
                            mItemsImgTopFir = itemView?.rootView?.findViewById(R.id
                                    .img_top_line_apply_condition) as ImageView?
                            mItemsImgBottomFir = itemView?.rootView?.findViewById(R.id
                                    .img_bottom_line_apply_condition) as ImageView?
                            //数字
                            mItemsBtnNumFir = itemView?.rootView?.findViewById(R.id
                                    .btn_num_apply_condition) as Button?
                            //文本
                            mItemsContentFir = itemView?.rootView?.findViewById(R.id
                                    .tv_content_apply_condition) as TextView?
                            //动态布局
                            mParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT)
                        }

                    }
                })

        adapterMethod
                .bindViewItem(object : CommonAdapterMethod.InterfaceOnBindView {
                    // For content positions, sets the text from mUploadNameT and a one-based
                    // number, so position 0 shows 1. The first row hides its top line and the last
                    // row hides its bottom line, each placed right of ll_num_apply_condition;
                    // other rows show both lines.
                    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position:
                    Int?) {
                        //按Item条目设置绑定Item之Item内部子控件数据(申请条件)
                        position?.let {
                            if (modelApplyFirstListsAdapter!!.isContentView(position)) {
                                // The adapter itself listens to clicks on the content text; what
                                // happens on click is set through onClikWidgets below.
                                mItemsContentFir?.setOnClickListener(modelApplyFirstListsAdapter)

                                mItemsContentFir?.text = mUploadNameT[position]

                                //序列化文字生成
                                mItemsBtnNumFir?.text = (position + 1).toString()

                                when (position) {
                                    0 -> {
                                        mParams?.addRule(RelativeLayout.RIGHT_OF, R.id.ll_num_apply_condition)
                                        mParams?.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                                        // Each margin divides the value by density and adds 0.5
                                        // before truncating, which rounds to the nearest int: at
                                        // density 2.0, 20 gives 10.5 and so 10; at 3.0 it gives
                                        // about 7.17 and so 7; 0 gives 0.
                                        mParams?.setMargins((20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (0 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (0 / resources.displayMetrics.density + 0.5f).toInt())
                                        mItemsImgTopFir?.visibility = View.GONE

                                        mItemsContentFir?.layoutParams = mParams
                                    }

                                    // Position 2 is the last of the three condition texts; the
                                    // fourth argument adds a bottom margin under this row, and it
                                    // is aligned to the number's bottom rather than the parent
                                    // top.
                                    2 -> {
                                        mParams?.addRule(RelativeLayout.RIGHT_OF, R.id.ll_num_apply_condition)
                                        mParams?.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_num_apply_condition)
                                        mParams?.setMargins((20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (0 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (20 / resources.displayMetrics.density + 0.5f).toInt())
                                        mItemsImgBottomFir?.visibility = View.GONE
                                        mItemsContentFir?.layoutParams = mParams
                                    }

                                    else -> {
                                        mItemsImgTopFir?.visibility = View.VISIBLE
                                        mItemsImgBottomFir?.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }

                    }

                })

        // Any click reported by the adapter shows the same toast, whatever v or position is.
        modelApplyFirstListsAdapter?.onClikWidgets(object :
                HomePageListsAdapter.InterfaceOnClick {
            override fun onClick(v: View?, position: Int?) {
                activity.toast("普遍的")
            }
        })
    }

    /**
     * Same flow as initBasicFirst for the document list, with four texts,
     * NewCarSecondAdapterMethod, NewCarSecondListsAdapter and rc_apply_condition_second as the
     * target.
     */
    private fun initBasicSecond(modelUpload: ModelUpload?, view: View?) {
        if (!mUploadNameTSe.isEmpty()) mUploadNameTSe.clear()
        mUploadNameTSe.add("身份证、户口本、结婚证;")
        mUploadNameTSe.add("工作证明及近半年银行流水;")
        mUploadNameTSe.add("房产证或租房合同;")
        mUploadNameTSe.add("驾驶证。")
        if (!mUploadDatasListSe.isEmpty()) mUploadDatasListSe.clear()
        mUploadDatasListSe.add(modelUpload!!)

        modelApplyListsAdapterSe = NewCarSecondListsAdapter(activity)
        mUploadDatasLMSe = FullyGridLayoutManager(activity, 1)

        //使用通用方法加载

        val adapterMethodSe = NewCarSecondAdapterMethod<ArrayList<*>>()
        adapterMethodSe
                .initBasic(
                        modelUpload = modelUpload,
                        view = view,
                        activity = activity,
                        modelApplyFirstListsAdapter = modelApplyListsAdapterSe,
                        mUploadNameT = mUploadNameTSe,
                        mUploadDatasList = mUploadDatasListSe,
                        mUploadDatasLM = mUploadDatasLMSe,
                        HeaderView = null,
                        ContentView = R.layout.list_item_apply_condition,
                        rc = view!!.findViewById(R.id
                                .rc_apply_condition_second) as RecyclerView)

        adapterMethodSe
                .borthViewItem(object : NewCarSecondAdapterMethod.InterfaceCreateView {
                    // Mirrors the condition list's create callback, filling the Se fields from the
                    // content item's root view.
                    override fun createViewItem(itemView: View?, context: Context?) {
                        //创建Item具体视图项：资料清单(第二个Item具体视图项)
                        if (itemView == modelApplyListsAdapterSe?.VIEW_CONTENT) {

                            //上下底线
                            mItemsImgTopFirSe = itemView?.rootView?.findViewById(R.id
                                    .img_top_line_apply_condition) as ImageView?
                            mItemsImgBottomFirSe = itemView?.rootView?.findViewById(R.id
                                    .img_bottom_line_apply_condition) as ImageView?
                            //数字
                            mItemsBtnNumFirSe = itemView?.rootView?.findViewById(R.id
                                    .btn_num_apply_condition) as Button?
                            //文本
                            mItemsContentFirSe = itemView?.rootView?.findViewById(R.id
                                    .tv_content_apply_condition) as TextView?
                            //动态布局
                            mParamsSe = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT)
                        }
                    }
                })

        adapterMethodSe
                .bindViewItem(object : NewCarSecondAdapterMethod.InterfaceOnBindView {
                    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position:
                    Int?) {
                        //按Item条目设置绑定Item之Item内部子控件数据(资料清单)
                        position?.let {
                            // Same binding as the condition list, but with mUploadNameTSe texts
                            // and the Se fields, and with the last row at position 3.
                            if (modelApplyListsAdapterSe!!.isContentView(position)) {
                                mItemsContentFirSe?.setOnClickListener(modelApplyListsAdapterSe)

                                mItemsContentFirSe?.text = mUploadNameTSe[position]

                                //序列化文字生成
                                mItemsBtnNumFirSe?.text = (position + 1).toString()

                                when (position) {
                                    0 -> {
                                        mParamsSe?.addRule(RelativeLayout.RIGHT_OF, R.id.ll_num_apply_condition)
                                        mParamsSe?.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                                        // Unlike the condition list, the first row here also gets
                                        // a top margin: 10 at density 2.0 gives 5.5 and so 5.
                                        mParamsSe?.setMargins((20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (10 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (0 / resources.displayMetrics.density + 0.5f).toInt())
                                        mItemsImgTopFirSe?.visibility = View.GONE

                                        mItemsContentFirSe?.layoutParams = mParamsSe
                                    }

                                    // Position 3 is the last of the four document texts, so only
                                    // this row loses its bottom line and gets the bottom margin.
                                    3 -> {
                                        mParamsSe?.addRule(RelativeLayout.RIGHT_OF, R.id.ll_num_apply_condition)
                                        mParamsSe?.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_num_apply_condition)
                                        mParamsSe?.setMargins((20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (0 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (20 / resources.displayMetrics.density + 0.5f).toInt(),
                                                (20 / resources.displayMetrics.density + 0.5f).toInt())
                                        mItemsImgBottomFirSe?.visibility = View.GONE
                                        mItemsContentFirSe?.layoutParams = mParamsSe
                                    }

                                    else -> {
                                        mItemsImgTopFirSe?.visibility = View.VISIBLE
                                        mItemsImgBottomFirSe?.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }

                    }

                })

        // Clicks on the document list show the same toast as the condition list.
        modelApplyListsAdapterSe?.onClikWidgets(object :
                NewCarSecondListsAdapter.InterfaceOnClick {
            override fun onClick(v: View?, position: Int?) {
                activity.toast("普遍的")
            }
        })
    }

    /**
     * Rebinds the title-bar ib_add button each time this tag arrives, replacing its earlier
     * listener, so it opens showShare with the url, text and image of shareInfo; text is read with
     * !!, so shareInfo must have been built by obtainFirstPageInfo.
     */
    @Subscriber(tag = "TOP_CLICK_R")
    private fun restoreTopClick(s: String) {
        (activity.findViewById(R.id.ib_add) as ImageButton).setOnClickListener { showShare(shareInfo?.url,shareInfo!!.text,shareInfo?.imgT) }
    }

    /**
     * Keeps navigation within the host of the entry link in this WebView and hands any other host
     * to an ACTION_VIEW intent; it also closes the loading indicator and shows layout_null on
     * failure.
     */
    private inner class StewartWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Only hosts are compared, so scheme and path do not matter: with the entry link on
            // host A, a link on host A stays here and a link on host B is opened outside.
            if (Uri.parse(url).host != Uri.parse(HomeSecActivity.mEnterSecPagesCarLink ?: "").host) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
            // Both branches return true, so the WebView never handles the navigation on its own;
            // same-host links are loaded explicitly here.
            view?.loadUrl(url)
            println("shouldOverrideUrlLoading url:" + url)
            return true
        }

        /**
         * Closes the indicator opened by initWebView or by the retry branch.
         */
        override fun onPageFinished(view: WebView, url: String) {
            loadFinish()
            println("onPageFinished")
        }

        /**
         * Hides the WebView, shows layout_null and then closes the indicator; both views are
         * dereferenced with !!, so mView must still hold the inflated layout.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            println("onReceivedError errorCode:" + errorCode + "  description:" + description)
            (mView?.findViewById(R.id.web_content) as WebView?)!!.visibility = View.GONE
            (mView?.findViewById(R.id.layout_null) as RelativeLayout?)!!.visibility = View.VISIBLE

            loadFinish()
        }
    }
}

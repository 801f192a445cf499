/*
 * Abstract base fragment that gives its subclasses shared screen helpers: a loading dialog, title
 * bar setup, lazy-load flags, checks on typed amounts, a date picker, a login gate, car list
 * requests and WeChat or one-key sharing. onInit prepares the user provider, the display, the
 * dialog and the WeChat API, then hands view creation to the subclass through onNewInit. Results
 * that arrive later, such as a picked date or an HTTP response body, leave through the default
 * EventBus under string tags instead of return values. The title bar's right button calls whatever
 * InterfaceShare the subclass registered with share, and the WeChat popup sends its three items to
 * shareToWeiXin with scenes 0, 1 and 2.
 */
package com.ixdarel.userdvehicleguest.subcriber

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView

import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.android.frame.subscriber.BaseSubscriberFragment
import com.ixdarel.timeselect.TimeSelector
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorBrandList
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorCarSerisList
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorCarTypeList
import com.ixdarel.userdvehicleguest.homepage.model.BrandList
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.ixdarel.userdvehicleguest.onekeyshare.OnekeyShare
import com.ixdarel.userdvehicleguest.user.UserInfo
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.MyDateUtils
import com.ixdarel.userdvehicleguest.utils.MyLog
import com.ixdarel.android.frame.common.LoadingDialog
import com.ixdarel.userdvehicleguest.widget.SpinnerPopWindowNoDataImage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tendcloud.tenddata.TCAgent

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.simple.eventbus.EventBus

abstract class SubcriberFragment : BaseSubscriberFragment() {

    /**
     * Replaced with a fresh LoadingDialog by every loadFinish, so each loadStart shows a dialog
     * that has not been dismissed yet.
     */
    private var mDialog: LoadingDialog? = null
    /**
     * Filled from the activity's window manager in onInit; the setter is protected, so only
     * subclasses can replace it.
     */
    var mDisplay:    Display? = null
        protected set

    var savedState: Bundle? = null
    //是否可见
    @get:JvmName("isVisibleFlag") @set:JvmName("setVisibleFlag") protected var isVisible: Boolean? = false
    //是否加载完成
    protected var isPrepared: Boolean? = false
    //是否仅执行一次
    protected var isFirstLoad: Boolean? = true
    protected var reprotTime: String? = null

    var jsonArray: JSONArray? = null
    private var mUploadBasicInfoDatasListTotal: ArrayList<BrandList>? = null

    protected var mProvider: UserProvider
    protected var mUserInfo: UserInfo
    /**
     * Runs at construction, before onInit calls UserProvider.initalize, so a provider and a user
     * must already exist by then or the non-null assertions throw.
     */
    init {
        mProvider = UserProvider.getInstance()!!
        mUserInfo = mProvider.getUser()!!
    }
    companion object {
        /**
         * Shared by every instance; each getAsynHttp call replaces it with a new empty list.
         */
        var mUploadBasicInfoDatasList: ArrayList<BrandList>? = null
    }

    /**
     * 准备完成且首次可见时返回空串，否则记录日志并返回"加载"
     */
    protected fun lazyLoad(): String {
        // Returns the empty string only once: when prepared, visible and still on first load. It
        // clears isFirstLoad on that pass, so a second call with the same flags logs and returns
        // the load marker.
        if (isPrepared!!) {
            if (isVisible!!) {
                if (isFirstLoad!!) {
                    isFirstLoad = false
                    return ""
                }
            }
        }
        Log.d("TAG_ENTER_SEC_HOME", "加载:---")
        return "加载"
    }

    /**
     * Delegates to lazyLoad and ignores the returned marker.
     */
    protected fun onVisible() {
        lazyLoad()
    }

    protected fun onInvisible() {
        lazyDrop()
    }

    /**
     * 不可见且已加载过时记录日志并返回"移除"
     */
    protected fun lazyDrop(): String {
        // Example: with isVisible false and isFirstLoad already cleared by lazyLoad, it logs and
        // returns the remove marker. Before the first load it returns the empty string.
        if (!isVisible!! && !isFirstLoad!!) {
            Log.d("TAG_ENTER_SEC_HOME", "移除:---")
            return "移除"
        }
        return ""
    }

    /**
     * Order matters: the provider, display and dialog are set up and the flags reset before
     * lazyLoad reads them, and wxApi is registered before any share can call sendReq. Only then is
     * the subclass view built.
     */
    override fun onInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        UserProvider.initalize(SharedPublisher.getInstance(), HttpPublisher.getInstance())
        mDisplay = activity.windowManager.defaultDisplay
        mDialog = LoadingDialog(context);
        isFirstLoad = true
        isPrepared = true
        // isVisible still holds its default false here unless a subclass has set it, so this call
        // logs the load marker.
        lazyLoad()
        wxApi = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID)
        wxApi?.registerApp(WECHAT_APP_ID)
        return onNewInit(layoutInflater, viewGroup, bundle)
    }

    protected var mSpinnerPopWindowNoDataImage: SpinnerPopWindowNoDataImage? = null

    /**
     * Created only on the first call; later calls return the same window and ignore their view and
     * height arguments.
     */
    fun noDataShowImage(view: View, height: Int): SpinnerPopWindowNoDataImage? {
        if (mSpinnerPopWindowNoDataImage == null) {
            mSpinnerPopWindowNoDataImage = SpinnerPopWindowNoDataImage(activity, view, height);
        }
        return mSpinnerPopWindowNoDataImage;
    }

    /**
     * Sets the tip and duration before showing, so the dialog opens with that text.
     */
    override fun loadStart(tip: String, time: Int) {
        if (mDialog != null) {
            mDialog!!.setTip(tip, time);
        }
        if (mDialog != null) {
            mDialog!!.show();
        }
    }

    protected override fun loadStart() {
        if (mDialog != null) {
            mDialog!!.setTip("加载中...", 3)
        }
        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    /**
     * The old dialog is dismissed and dropped in favour of a new one, which leaves the next
     * loadStart a dialog that is not yet dismissed.
     */
    protected override fun loadFinish() {
        if (mDialog != null) {
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
            mDialog = LoadingDialog(context);
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down, so the dialog is not left showing over a
        // fragment with no view.
        mDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * 用于隐藏fragments
     *
     * @param transaction
     */
    protected fun hideFragments(transaction: FragmentTransaction, mAl: ArrayList<Fragment>) {
        // Only adds hide operations to the transaction; the caller must still commit it. Null
        // entries are skipped.
        for (i in 0..mAl.size - 1) {
            if (mAl.get(i) != null) {
                transaction.hide(mAl.get(i));
            }
        }
    }

    /**
     * Subclasses return their content view here; onInit returns it as the fragment's view after
     * the shared setup.
     */
    protected abstract fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View?


    /**
     * @param index 0表示有图片 1表示没有图片的标题栏
     * @param title1 中间标题
     * @param title2 右边标题
     * @param resRight 右边图片
     */
    open fun setUpTitle(index: Int, fragment: Fragment
                        , title1: String? = "", title2: String? = ""
                        , resRight: Int? = R.mipmap.a5, activity: Activity? = this.activity) {
        // Index picks a title bar mode: 0 title with right image and no back, 1 back only, 2 and 4
        // back with right image, 3 back with right text title2. Any other index changes nothing.
        // The views are looked up in the fragment's activity, and the non-null assertions throw if
        // that layout lacks them.
        if (index == 1) {

            (fragment.activity.findViewById(R.id.titlebar_title_name) as TextView).text = title1
            (fragment.activity.findViewById(R.id.titlebar_back_button) as ImageButton?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton?)!!.visibility = View.GONE
            (fragment.activity.findViewById(R.id.titlebar_next_text) as TextView?)!!.visibility = View.GONE
        } else if (index == 0) {
            (fragment.activity.findViewById(R.id.titlebar_title_name) as TextView).text = title1
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.titlebar_back_button) as ImageButton?)!!.visibility = View.GONE
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton).setImageResource(resRight!!);
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton).setOnClickListener(object : View.OnClickListener {
                // Uses the passed fragment's registered InterfaceShare, not this one's, and does
                // nothing if that fragment is not a SubcriberFragment or has none.
                override fun onClick(v: View?) {
                    (fragment as? SubcriberFragment)?.interfaceShare?.onClick(v, activity)
                }
            });
        } else if (index == 2) {
            (fragment.activity.findViewById(R.id.titlebar_title_name) as TextView).text = title1
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.titlebar_next_text) as TextView?)!!.visibility = View.GONE
            (fragment.activity.findViewById(R.id.titlebar_back_button) as ImageButton?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton).setImageResource(resRight!!);
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (fragment as? SubcriberFragment)?.interfaceShare?.onClick(v, activity)
                }
            });
        } else if (index == 3) {
            (fragment.activity.findViewById(R.id.titlebar_title_name) as TextView).text = title1
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton?)!!.visibility = View.GONE
            (fragment.activity.findViewById(R.id.titlebar_next_text) as TextView?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.titlebar_back_button) as ImageButton?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.titlebar_next_text) as TextView?)!!.setText(title2)

        } else if (index == 4) {
            (fragment.activity.findViewById(R.id.titlebar_title_name) as TextView).text = title1
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.titlebar_next_text) as TextView?)!!.visibility = View.GONE
            (fragment.activity.findViewById(R.id.titlebar_back_button) as ImageButton?)!!.visibility = View.VISIBLE
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton).setImageResource(resRight!!);
            (fragment.activity.findViewById(R.id.ib_add) as ImageButton).setOnClickListener(object : View.OnClickListener {
                // Unlike modes 0 and 2, this listener calls the InterfaceShare of the fragment
                // running setUpTitle, not of the passed fragment.
                override fun onClick(v: View?) {
                    interfaceShare?.onClick(v, activity)
                }
            });
        }
    }

    protected fun getLayout(layoutId: Int): View {
        // Inflated with no parent, so the result is not attached and the root's layout parameters
        // from XML have no parent to apply to.
        var view = LayoutInflater.from(context).inflate(layoutId, null)
        return view
    }


    override fun onResume() {
        super.onResume()
        // Page start and end use the same string so the analytics agent can pair them. If analysis
        // was never called, the nullable builder's toString gives the text "null".
        TCAgent.onPageStart(activity, TAG_ANALISIS.toString())
    }

    override fun onPause() {
        super.onPause()
        TCAgent.onPageEnd(activity, TAG_ANALISIS.toString())
    }

    protected var TAG_ANALISIS: StringBuilder? = null
    /**
     * Reuses one builder: it is created on the first call and emptied on later ones, so it always
     * holds only the latest tag and class name.
     */
    protected fun analysis(className: String, tag: String) {
        if (TAG_ANALISIS == null) {
            TAG_ANALISIS = StringBuilder()
        } else {
            TAG_ANALISIS?.setLength(0)
        }
        TAG_ANALISIS?.append(tag + "/n" + className)
    }

    private var wxApi: IWXAPI? = null
    val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    var interfaceShare: InterfaceShare? = null;

    /**
     * Registers the callback that the title bar right button runs; a later call replaces the
     * earlier one.
     */
    protected fun share(interfaceShare: InterfaceShare) {
        this.interfaceShare = interfaceShare
    }

    interface InterfaceShare {
        open fun onClick(v: View?, context: Context?)
    }

    /**
     * Chooses share text and thumbnail by exact title match; any other title, empty included, gets
     * the default text and share_img1. imgT is only logged.
     */
    protected fun showShare(url: String? = "", title: String = "", imgT: String? = "") {
        MyLog.i("test1","url="+url+"title="+title+"imgT="+imgT);

        var text = "买车更轻松";
        var img_resId = R.mipmap.share_img1;
        if ("二手车车易贷" .equals(title)) {
            text = "放款速度快";
            img_resId = R.mipmap.share_img2;
        } else if ("二手车车享贷".equals(title)) {
            text = "二手车抵押";
            img_resId = R.mipmap.share_img3;
        }
        showWeiXinShare_Pop(url, title, text, img_resId);
    }

    /**
     * Builds the one-key share panel with the app name as title and site, the URL as link for
     * every field that takes one, and shows it in this fragment's context.
     */
    protected fun showShare1(url: String? = "", text: String = "", imgT: String? = "") {
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.app_name))
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url)
        // text是分享文本，所有平台都需要这个字段
        oks.setText("" + text)
        oks.setImageUrl("http://chuantu.biz/t6/5/1502776711x2890202629.png")
        // url在微信、Facebook等平台中使用
        oks.setUrl(url)
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name))
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url)
        oks.show(context)
    }


    /**
     * Sets alpha on the whole activity window; for example 0.5f dims it while a popup is up and 1f
     * restores it.
     */
    protected fun backgroundAlpha(bgAlpha: Float) {
        val lp = activity.window.attributes;
        lp.alpha = bgAlpha
        activity.window.attributes = lp
    }


    protected fun indentifyEmptyText(text: String?): String {
        // Only null becomes the placeholder; an empty string is returned as it is.
        return if (text == null) "- -" else text
    }

    fun indentifyEmptyText(text: String?, unit: String): String {
        // The unit is appended only to non-null text, so null gives the placeholder with no unit.
        return if (text == null) "- -" else text + unit
    }

    protected fun inTOKEN_INVALID(activity: Activity) {
        // Scene transition options can come back null, in which case an empty Bundle is passed
        // instead.
        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
        val bundle = option?.toBundle() ?: Bundle()
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent, bundle)
    }

    /**
     * The picker runs in year-month-day mode, from a fixed earliest time up to today at the time
     * set in the code. After setTime, the callback overwrites reprotTime with the date part, each
     * dash turned into a slash, and posts it with the tag "timePicker".
     */
    fun createDatePop() {
        val nowDate: String = MyDateUtils.getCurrentYMD()
        val timeSelector1 = TimeSelector(activity, TimeSelector.ResultHandler { time ->
            setTime(time)
            val date = time.split(" ")
            reprotTime = date[0].replace("-", "/")
            EventBus.getDefault().post(reprotTime, "timePicker")
        }, "1950-1-1 09:33", nowDate + " 21:54")
        timeSelector1.setMode(TimeSelector.MODE.YMD)
        timeSelector1.show()
    }

    /**
     * Puts the year marker in place of the first dash and the month marker in place of the next.
     * The callback that calls it overwrites reprotTime right after, so this value never reaches
     * EventBus.
     */
    private fun setTime(time: String) {
        val arrary = time.split(" ")
        val str = arrary[0].replaceFirst("-", "   年   ")
        val Nowstr = str.replaceFirst("-", "   月   ")
        reprotTime = str + Nowstr
    }

    protected fun indentifyIsLogin(): Boolean {
        // Refreshes the cached user first, so subclasses read the current login after this call.
        mUserInfo = mProvider.getUser()!!
        //判断是否登录
        if (mProvider.getUser()!!.id == 0) {
            //跳转到登录页面
            val option = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
            val bundle = option?.toBundle() ?: Bundle()
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent, bundle)
            return false;
        }
        return true;
    }

    /**
     * Example: "12.5" passes; "1." and ".5" fail on an empty side; "1.23456" fails with more than
     * four decimals; "01.5" fails on the leading zero; plain "0" fails. Only the first two parts
     * after splitting on dots are checked.
     */
    protected fun checkNum(money: String): Boolean {
        if (money.contains(".")) {
            var strArray: List<String> = money.split(".");
            val beforeInt = strArray.get(0);
            val afterInt = strArray.get(1);
            if ("".equals(afterInt) || "".equals(beforeInt)) {
                return false;
            }
            if (afterInt.length > 4) {
                return false;
            }
            if (beforeInt.length > 1 && "0".equals("" + beforeInt.get(0))) {
                return false;
            }
        } else {
            if ("0".equals(money)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rules as checkNum with at most two decimals, but a trailing dot is allowed while
     * typing: "12." returns true, while ".5" returns false.
     */
    fun checkEdtNum(money: String): Boolean {
        if (money.contains(".")) {
            var strArray: List<String> = money.split(".");
            val beforeInt = strArray.get(0);
            val afterInt = strArray.get(1);
            if ("".equals(afterInt) || "".equals(beforeInt)) {
                return "".equals(afterInt);
            }
            if (afterInt.length > 2) {
                return false;
            }
            if (beforeInt.length > 1 && "0".equals("" + beforeInt.get(0))) {
                return false;
            }
        } else {
            if ("0".equals(money)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rewrites the et_secure_num field in this fragment's view: "." becomes "0." with the cursor
     * at 2, a two-character entry starting with 0 such as "05" becomes "0", and a third decimal is
     * cut, so "1.234" becomes "1.23".
     */
    protected fun checkMoneyType(money: String) {
        if (money.length == 1 && ".".equals(money)) {
            (view.findViewById(R.id.et_secure_num) as EditText).setText("0.");
            (view.findViewById(R.id.et_secure_num) as EditText).setSelection(money.length + 1);
        }
        if (money.length == 2 && "0".equals("" + money.get(0)) && !"0.".equals(money)) {
            (view.findViewById(R.id.et_secure_num) as EditText).setText("0");
            (view.findViewById(R.id.et_secure_num) as EditText).setSelection(money.length - 1);
        }
        if (money.contains(".")) {
            var strArray: List<String> = money.split(".");
            val afterInt = strArray.get(1)
            if (afterInt.length > 2) {
                (view.findViewById(R.id.et_secure_num) as EditText).setText(money.substring(0, money.length
                        - 1));
                (view.findViewById(R.id.et_secure_num) as EditText).setSelection(money.length - 1);
            }
        }
    }

    /**
     * type must equal one of the three calculator tags, otherwise requestBuilder stays null and
     * the build assertion throws. The brand tag uses the URL as given; the series and type tags
     * add carid as the id query parameter.
     */
    open fun getAsynHttp(Url: String, carid: Int? = null, type: String = ""): ArrayList<BrandList> {
        mUploadBasicInfoDatasList = ArrayList()
        mUploadBasicInfoDatasListTotal = ArrayList()
        val mOkHttpClient = OkHttpClient()
        var requestBuilder: Request.Builder? = null
        if (type.equals(CalculatorBrandList.TAG_CAR)) {
            requestBuilder = Request.Builder()
                    .url(Url)
        } else if (type.equals(CalculatorCarSerisList.TAG_CAR)) {
            requestBuilder = Request.Builder()
                    .url(Url + "?id=" + carid)
        } else if (type.equals(CalculatorCarTypeList.TAG_CAR)) {
            requestBuilder = Request.Builder()
                    .url(Url + "?id=" + carid)
        }
        requestBuilder?.method("GET", null);
        val request = requestBuilder!!.build()
        var mcall = mOkHttpClient.newCall(request)
        // The request runs asynchronously; the response body text is posted on EventBus with type
        // as its tag, or an empty string when there is no body. Failures are only printed, so no
        // event is posted.
        mcall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                mUploadBasicInfoDatasListTotal = mUploadBasicInfoDatasList
                EventBus.getDefault().post(response.body()?.string() ?: "", type)
            }
        });
        // Returns the total list as it is when the request is sent, which is the new empty list,
        // before the callback has run.
        return mUploadBasicInfoDatasListTotal!!
    }


    private var pop_window: PopupWindow? = null

    /**
     * Each item's click checks for WeChat first; if WeChat is missing it shows a toast and leaves
     * the popup open, otherwise it shares to the chosen scene and dismisses.
     */
    private fun showWeiXinShare_Pop(shareUrl: String?, title: String, description: String, img_resId: Int) {
        val view = LayoutInflater.from(activity).inflate(R.layout.share_weixin_ppw, null)
        val onClick: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isWebchatAvaliable()) {
                    toastMsg("请选安装微信")
                } else {
                    when (v.id) {
                    //发送给微信好友
                        R.id.fsdpy_tv -> shareToWeiXin(0, shareUrl, title, description, img_resId)
                    //分享到朋友圈
                        R.id.fxdpyq_tv -> shareToWeiXin(1, shareUrl, title, description, img_resId)
                    //收藏
                        R.id.shouCang_tv -> shareToWeiXin(2, shareUrl, title, description, img_resId)
                    }
                    if (pop_window != null) {
                        pop_window!!.dismiss()
                    }
                }
            }
        }
        var popItemA = view.findViewById(R.id.fsdpy_tv) as TextView
        popItemA.setOnClickListener(onClick)
        var popItemB = view.findViewById(R.id.fxdpyq_tv) as TextView
        popItemB.setOnClickListener(onClick)
        var popItemC = view.findViewById(R.id.shouCang_tv) as TextView
        popItemC.setOnClickListener(onClick)

        pop_window = PopupWindow(activity)
        pop_window?.contentView = view
        pop_window?.isOutsideTouchable = true
        // Full width, wrapped height, shown at the bottom of the decor view; focusable and
        // outside-touchable, so a tap outside can close it.
        pop_window?.width = WindowManager.LayoutParams.MATCH_PARENT
        pop_window?.height = WindowManager.LayoutParams.WRAP_CONTENT
        pop_window?.isFocusable = true
        val bgdrawable = ShapeDrawable(OvalShape())
        bgdrawable.paint.color = resources.getColor(android.R.color.transparent)
        pop_window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pop_window?.animationStyle = R.style.TopFade
        pop_window?.showAtLocation(activity.window.decorView,
                Gravity.BOTTOM, 0, 0)
    }


    /**
     * The package lookup throws when WeChat is not installed; every exception is caught and
     * reported as not available.
     */
    private fun isWebchatAvaliable(): Boolean {
        try {
            activity.packageManager.getPackageInfo("com.tencent.mm",
                    PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: Exception) {
        }

        return false
    }

    fun shareToWeiXin(type: Int, shareUrl: String?, title: String, description: String, img_resId: Int) {
        // The dialog shows only for the length of this method, since loadFinish runs right after
        // sendReq hands off the request.
        loadStart("请稍等...", 0)

        //初始化一个WXWebpageObject，填写url
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl

        //用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description

        var bmp: Bitmap
        try {
            // The resource is scaled to a 150x150 thumbnail and the full bitmap is recycled. If
            // decoding or scaling throws, the message is still sent, just without a thumbnail.
            bmp = BitmapFactory.decodeResource(resources, img_resId)
            var thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            bmp.recycle()
            msg.setThumbImage(thumbBmp);
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //构造一个Req
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id, so two requests built in
        // the same millisecond share an id.
        req.transaction = System.currentTimeMillis().toString()//唯一标识一个请求
        req.message = msg
        // Scene comes from the popup: 0 sends to a chat, 1 to the timeline, 2 to favourites.
        req.scene = type
        //发送到微信
        wxApi?.sendReq(req)
        loadFinish()
    }

}

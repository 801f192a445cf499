/*
 * Base activity that every user-facing screen can extend: onInit wires shared services (EventBus,
 * the UserProvider singleton, a LoadingDialog, the display) and asks for phone-state permission,
 * then hands over to the subclass through onNewInit. Subclasses then call its helpers for title
 * bars, input checks, call and share dialogs, SMS code capture and file and date utilities. One
 * UC_CancelConformDialog reference is shared by the call, hotline and push dialogs, so opening one
 * replaces the last. Push messages arrive through EventBus, but only the activity at the top of
 * ActivityStackManager shows them. onDestroy undoes the EventBus and SMS receiver registrations
 * made here.
 */
package com.ixdarel.userdvehicleguest.subcriber

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import android.telephony.SmsMessage
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.ixdarel.android.frame.permissions.PermissionsManager
import com.ixdarel.android.frame.permissions.PermissionsResultAction
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.android.frame.subscriber.BaseSubscriberActivity
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.android.frame.utils.ActivityStackManager
import com.ixdarel.android.frame.utils.InputMethodUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.discover.activity.SecureActivity
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.fastapply.ApplyStatusFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.SkipToActivityClick
import com.ixdarel.userdvehicleguest.homepage.commonentry.SkipToActivityWithTransitionClick
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.ixdarel.userdvehicleguest.mine.activity.MessageCenterActivity
import com.ixdarel.userdvehicleguest.onekeyshare.OnekeyShare
import com.ixdarel.userdvehicleguest.receiver.JPushMessage
import com.ixdarel.userdvehicleguest.user.UserInfo
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.MyLog
import com.ixdarel.android.frame.common.LoadingDialog
import com.ixdarel.userdvehicleguest.widget.SpinnerPopWindowNoDataImage
import com.ixdarel.userdvehicleguest.widget.TitleBar
import com.ixdarel.userdvehicleguest.widget.UC_CancelConformDialog
import com.ixdarel.userdvehicleguest.widget.pdfa.Pdfa
import com.tendcloud.tenddata.TCAgent

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Title：用户端,封装Activity
 */
abstract class SubcriberActivity : BaseSubscriberActivity() {

    /**
     * Page label sent to TCAgent in onResume and onPause. It stays null until analysis() fills it.
     */
    protected var TAG_ANALISIS: StringBuilder? = null//判断标示
    /**
     * Posted to EventBus with tag "backtask" each time backOperation runs.
     */
    protected var TAG_BACK: String? = null//返回标示
    protected var mTitleBar: TitleBar? = null//顶部栏
    /**
     * Built lazily by noDataShowImage and then reused for the life of the activity.
     */
    protected var mSpinnerPopWindowNoDataImage: SpinnerPopWindowNoDataImage? = null//展示没网或者没有数据图片

    /**
     * Shared by showDialog, CallPhone and getJpush. Each call overwrites it, so only the latest
     * dialog can be dismissed through this field.
     */
    protected var mUCDialog: UC_CancelConformDialog? = null//确认框
    protected var windowManagers: WindowManager? = null//窗口管理
    protected var mDisplay: Display? = null//展示
    /**
     * Taken once when the object is built. onInit only initializes UserProvider when it is
     * non-null.
     */
    protected val mShard: SharedPublisher? = SharedPublisher.getInstance()
    protected var mProvider: UserProvider? = null//用户工厂
    protected var mUserInfo: UserInfo? = null//用户详情
    /**
     * Used by loadStart and loadFinish. loadFinish swaps in a new instance after each dismiss.
     */
    protected var mDialog: LoadingDialog? = null//加载类
    protected val PHONE_ADDINFO_WORRY = "手机号码输入有误，请您输入正确的手机号码"//错误信息
    protected val VERIFYINFO_WORRY = "短信验证码输入有误，请您输入正确的验证码"
    //短信广播设置
    private var handler: Handler? = null
    /**
     * SMS_RECEIVED filter built by initReceiveSMS.
     */
    private var mFilter: IntentFilter? = null
    /**
     * Most recent code taken from an SMS. The receiver writes it and the handler reads it when it
     * fills the EditText.
     */
    private var mObtainMessageCode: String? = null
    /**
     * Matches exactly six digits with no digit directly before or after. In "code 123456 ok" it
     * finds "123456"; a run such as "1234567" gives no match.
     */
    private val patternCoder = "(?<!\\d)\\d{6}(?!\\d)"
    /**
     * Stays null unless initReceiveSMS ran, and onDestroy only unregisters it when it is set.
     */
    private var smsReceiver: BroadcastReceiver? = null

    /**
     * The order matters: the provider, user, loading dialog and display are all ready before the
     * subclass's onNewInit runs at the end. EventBus registration here is paired with unregister
     * in onDestroy.
     */
    override fun onInit(savedInstanceState: Bundle?) {

        //注册Eventbus
        EventBus.getDefault().register(this)
        //默认关闭顶部栏
        if (supportActionBar != null) {
            supportActionBar?.hide()
        }
        //用户工厂
        mProvider = UserProvider.getInstance()!!
        // initalize receives the shared and HTTP publishers. If SharedPublisher.getInstance() gave
        // null, this step is skipped and the provider is used as it is.
        if (mShard != null) {
            UserProvider.initalize(mShard, HttpPublisher.getInstance());
        }
        //用户详情
        mUserInfo = mProvider!!.user
        //加载dialog
        mDialog = LoadingDialog(this)
        //展示
        windowManagers = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mDisplay = windowManager.defaultDisplay

        // The request is only made when READ_PHONE_STATE is not yet granted and the device runs
        // Android M or newer. Request code 101 routes the result to the methods annotated for 101
        // below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //选择权限，和请求码
                PermissionGen.with(this)
                        .addRequestCode(101).permissions(
                        Manifest.permission.READ_PHONE_STATE).request()
            }
        }

        // Subclass hook. Everything set up above can be used inside it.
        onNewInit(savedInstanceState)//子类初始化
    }

    /**
     * 具体权限申请成功
     */
    @PermissionSuccess(requestCode = 101)
    fun doSomething() {
    }

    /**
     * 具体权限申请失败
     */
    @PermissionFail(requestCode = 101)
    fun doFailSomething() {
        // Called through the @PermissionFail(101) annotation when the phone-state request is
        // refused.
        Toast.makeText(this, "您拒绝了读取手机电话状态，请去设置中打开", Toast.LENGTH_SHORT).show()
    }

    /**
     * 共用头布局
     */
    protected fun initTitle(title: String, Leftibtn: Boolean, activity: Activity) {
        // Builds a TitleBar bound to the given activity. The add, share and head views are hidden,
        // and the back button, when shown, runs backOperation.
        mTitleBar = TitleBar(activity) //托管头文件
        mTitleBar?.setAddVisibility(View.GONE)
        mTitleBar?.setShareVisibility(View.GONE)
        mTitleBar?.setTitle(title)
        mTitleBar?.setHeadLayout(View.GONE)
        mTitleBar?.setUserName("")
        mTitleBar?.setLineBackVisibale(View.VISIBLE)
        mTitleBar?.showBackButton(Leftibtn)
        mTitleBar?.setBackButtonListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                backOperation(activity, v)
            }
        })
    }

    /**
     * 返回事件封装
     */

    fun backOperation(activity: Activity, view: View? = null) {
        // Hides the keyboard first, then tells listeners of "backtask" before the activity closes.
        // The slide animation is applied through this activity's overridePendingTransition.
        InputMethodUtil.hiddenInputMethod(activity, view)
        EventBus.getDefault().post(TAG_BACK, "backtask")
        activity.finish()
        overridePendingTransition(R.anim.current_stay_translate, R.anim.current_to_left)
    }

    /**
     * 弹出打电话框
     */
    fun showDialog(str: String) {
        // Hotline prompt. Its confirm button only shows a toast and dismisses; unlike CallPhone,
        // it places no call.
        mUCDialog = UC_CancelConformDialog(this, false)
        mUCDialog?.setTitle("提示")//提醒框
        mUCDialog?.setContent("您将要拨打服务热线:" + str)//电话号码
        mUCDialog?.setContentSize(15)//字体大小
        mUCDialog?.setConfirmButtonClickListener("确定", object : View.OnClickListener {
            override fun onClick(v: View) {

                toastMsg("拨打了")
                mUCDialog?.dismiss()
            }

        })//确定打电话
        mUCDialog?.setCancleButtonClickListener("取消", object : View.OnClickListener {
            override fun onClick(v: View) {
                mUCDialog?.dismiss()
            }
        })//取消拨打
        if (mUCDialog != null) {
            mUCDialog?.show()
        }
    }

    /**
     * 设置标题
     * 0 右侧图片
     * 1 返回
     * 2 右侧图片和返回
     * 3 右侧文字和返回
     */
    protected fun setUpTitle(index: Int, fragment: Fragment, title1: String? = "", title2: String? = "",
                   resRight: Int? = R.mipmap.a5, activity: Activity? = this) {
        // index picks the layout: 0 shows the right icon with no back button, 1 shows back only, 2
        // shows the right icon and back, 3 shows right text (title2) and back. Any other value
        // changes nothing. The views are looked up in the fragment's host activity.
        if (index == 1) {
            fragment.activity.findViewById<TextView>(R.id.titlebar_title_name).text = title1//标题
            val backButton = fragment.activity.findViewById<ImageButton>(R.id.titlebar_back_button)
            backButton.visibility = View.VISIBLE//返回键
            var addButton = fragment.activity.findViewById<ImageButton>(R.id.ib_add)
            addButton.visibility = View.GONE//右侧图标隐藏
            var xText = fragment.activity.findViewById<TextView>(R.id.titlebar_next_text)
            xText.visibility = View.GONE//右侧文字
        } else if (index == 0) {
            fragment.activity.findViewById<TextView>(R.id.titlebar_title_name).text = title1//标题
            var addButton = fragment.activity.findViewById<ImageButton>(R.id.ib_add)
            addButton.visibility = View.VISIBLE//右侧图标
            val backButton = fragment.activity.findViewById<ImageButton>(R.id.titlebar_back_button)
            backButton.visibility = View.GONE//返回键隐藏
            var addbtn = fragment.activity.findViewById<ImageButton>(R.id.ib_add)
            // resRight is force-unwrapped only in modes 0 and 2, so callers must not pass null
            // there.
            addbtn.setImageResource(resRight!!)//右侧图标
            // Mode 0 uses SkipToActivityClick, while mode 2 uses SkipToActivityWithTransitionClick
            // with the same fragment and activity.
            fragment.activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener(
                    SkipToActivityClick(fragment, activity)
            )//监听
        } else if (index == 2) {
            fragment.activity.findViewById<TextView>(R.id.titlebar_title_name).text = title1
            var addButton = fragment.activity.findViewById<ImageButton>(R.id.ib_add)
            addButton.visibility = View.VISIBLE
            var xText = fragment.activity.findViewById<TextView>(R.id.titlebar_next_text)
            xText.visibility = View.GONE
            val backButton = fragment.activity.findViewById<ImageButton>(R.id.titlebar_back_button)
            backButton.visibility = View.VISIBLE
            var addbtn = fragment.activity.findViewById<ImageButton>(R.id.ib_add)
            addbtn.setImageResource(resRight!!)
            fragment.activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener(
                    SkipToActivityWithTransitionClick(fragment, activity)
            )
        } else if (index == 3) {
            fragment.activity.findViewById<TextView>(R.id.titlebar_title_name).text = title1
            var addButton = fragment.activity.findViewById<ImageButton>(R.id.ib_add)
            addButton.visibility = View.GONE
            var xText = fragment.activity.findViewById<TextView>(R.id.titlebar_next_text)
            xText.visibility = View.VISIBLE
            val backButton = fragment.activity.findViewById<ImageButton>(R.id.titlebar_back_button)
            backButton.visibility = View.VISIBLE
            var eText = fragment.activity.findViewById<TextView>(R.id.titlebar_next_text)
            eText.text = title2
        }
    }

    /**
     * 退出事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //按键事件处理
        var bln: Boolean = false
        // Only the DOWN event of BACK is handled here. It closes the activity with the slide
        // animation and returns false. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            this.finish()
            overridePendingTransition(R.anim.current_stay_translate, R.anim.current_to_left)
        } else {
            bln = super.onKeyDown(keyCode, event)
        }
        return bln
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     * * 屏幕透明度0.0-1.0 1表示完全不透明
     */
    protected fun backgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole window, for example 0.5f to dim behind a popup. Call it
        // again with 1f to restore full opacity.
        val lp = getWindow().getAttributes()
        lp.alpha = bgAlpha //0.0-1.0
        getWindow().setAttributes(lp)
    }

    /**
     * 检测空数字
     */
    protected fun indentifyEmptyText(text: String?): String {
        // null becomes the placeholder "- -". Any other value, even "", is returned unchanged.
        return if (text == null) {
            "- -"
        } else {
            text
        }
    }

    /**
     * 检测空数字
     */
    protected fun indentifyEmptyText(text: String?, unit: String): String {
        // The unit is appended only to non-null text: ("12", "km") gives "12km", and (null, "km")
        // gives "- -".
        return if (text != null) {
            text + unit
        } else {
            "- -"
        }
    }

    /**
     * 检测空数字返回空值
     */
    protected fun emptyText(text: String?): String {
        // Same as the placeholder version, but null becomes "".
        return if (text == null) {
            ""
        } else {
            text
        }
    }

    /**
     * 检测空数字返回空值
     */
    protected fun emptyText(text: String?, unit: String): String {
        return if (text != null) {
            text + unit
        } else {
            ""
        }
    }

    /**
     * 初始化
     */
    fun noDataShowImage(view: View, height: Int): SpinnerPopWindowNoDataImage? {
        // Only the first call creates the popup. Later calls return that same instance and ignore
        // the new view and height.
        var imagestatus = mSpinnerPopWindowNoDataImage
        if (imagestatus == null) {
            mSpinnerPopWindowNoDataImage = SpinnerPopWindowNoDataImage(this, view, height)
        }
        return mSpinnerPopWindowNoDataImage
    }

    /**
     * 编辑框限制空格
     * @return
     */
    fun getInputFilterForSpace(): InputFilter {
        return InputFilterForSpace
    }

    /**
     * 电话号码验证
     * @param phoneNumber 以1开头的11位手机号码
     * @return
     */
    fun checkPhoneWorry(phoneNumber: String): Boolean {
        // Requires exactly 11 digits starting with 1: "13800138000" passes and "23800138000"
        // fails. When the check fails the user also sees the PHONE_ADDINFO_WORRY toast.
        var p: Pattern = Pattern.compile("^1[0-9]{10}\$")
        var m: Matcher = p.matcher(phoneNumber)
        var nn = m.matches()
        if (!m.matches()) {
            toastMsg(PHONE_ADDINFO_WORRY)
        }
        return nn
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        // Unregisters from EventBus and removes the SMS receiver, if one was registered, before
        // super.onDestroy.
        EventBus.getDefault().unregister(this)
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver)
        }
        mDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * 设置价格封装类
     */
    fun setPricePoint(editText: EditText) {
        // Each call adds another watcher to the same EditText, so call it once per field.
        editText.addTextChangedListener(object : SetPricePointWatcher(editText) {})
    }

    /**
     * 设置listview高度
     */
    fun setListViewHeightBasedOnChildren(listView: ListView) {
        // 获取ListView对应的Adapter
        var listAdapter: ListAdapter? = listView.adapter
        // With no adapter the height is left untouched.
        if (listAdapter == null) {
            return
        }
        var totalHeight = 0
        // Each row is built fresh and measured with an unspecified size spec (0, 0), and the
        // measured heights are summed.
        for (i in 0..listAdapter.count - 1) {  //listAdapter.getCount()返回数据项的数目
            var listItem: View? =
                    listAdapter.getView(i, null, listView);  //计算子项View 的宽高
            listItem?.measure(0, 0);   //统计所有子项的总高度
            totalHeight += listItem!!.measuredHeight
        }

        var params: ViewGroup.LayoutParams = listView.layoutParams
        // There are count - 1 dividers between count rows. Three rows of 100px with a 2px divider
        // give 300 + 2 * 2 = 304.
        var nn = listView.dividerHeight * (listAdapter
                .count - 1)  //listView.getDividerHeight()获取子项间分隔符的高度
        //params.height设置ListView完全显示需要的高度
        params.height = totalHeight + nn
        listView.layoutParams = params;
    }

    /**
     * 提示
     */
    override fun loadStart(tip: String, time: Int) {
        // tip and time go to LoadingDialog.setTip before it is shown. mDialog may have been
        // replaced by loadFinish since the last call.
        if (mDialog != null) {
            mDialog!!.setTip(tip, time)
        }
        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    /**
     * 检测发动机号
     */
    protected fun checkEngineNumber(Number: String): Boolean {
        // Exactly six ASCII digits: "123456" passes, "12345" and "12345A" fail.
        var p: Pattern = Pattern.compile("^[0-9]{6}\$")
        var m: Matcher = p.matcher(Number)
        var nn = m.matches()
        return (nn)
    }

    /**
     * 限制车牌号
     */
    protected fun checkVehicleNumber(Number: String): Boolean {
        // Needs one character from the listed set or A-Z, then one letter, four letters or digits,
        // and a final letter, digit or one of the listed characters. "粤B12345" matches because 粤,
        // B, 1234 and 5 fill the four parts in order.
        var p: Pattern = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}\$")
        var m: Matcher = p.matcher(Number)
        var nn = m.matches()
        return (nn)
    }

    /**
     * 限制两位小数
     */
    protected fun checkNumberPointTwo(Number: String): Boolean {
        // The integer part has 1 to 8 digits and may be followed by a separator and up to two
        // decimals: "12345.67" passes and "1.234" fails.
        var p: Pattern = Pattern.compile("^[0-9]{1,8}+(.[0-9]{0,2}){0,1}?\$")
        var m: Matcher = p.matcher(Number)
        var nn = m.matches()
        return (nn)
    }

    /**
     * 验证手机号
     */
    open fun isMobileNO(mobiles: String): Boolean {
        // matches needs the whole string to fit: first character a or 1, second 3 to 9, then nine
        // digits. "13912345678" passes and "12912345678" fails.
        val telRegex = "[a1][3-9]\\d{9}"// "[a1]"代表第1位为a或1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // An empty string returns false without running the regex.
        if (TextUtils.isEmpty(mobiles))
            return false
        else
            return mobiles.matches(Regex(telRegex))
    }

    //加载数据
    override fun loadStart() {
        // Default loading prompt with time 3, passed the same way as the two-argument loadStart.
        if (mDialog != null) {
            mDialog!!.setTip("加载中...", 3)
        }
        if (mDialog != null) {
            mDialog!!.show()
        }
    }

    //关闭数据加载
    override fun loadFinish() {
        // When mDialog exists it is dismissed and then replaced, so the next loadStart shows a new
        // LoadingDialog. When it is null nothing happens.
        if (mDialog != null) {
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
            mDialog = LoadingDialog(this)
        }
    }

    /**
     * 页面统计
     */
    override fun onResume() {
        super.onResume()
        // Starts page timing under TAG_ANALISIS. Before analysis() runs, Kotlin's toString on the
        // null builder gives the text "null".
        TCAgent.onPageStart(this, TAG_ANALISIS.toString())
    }

    override fun onPause() {
        super.onPause()
        // Ends the timing under the same label as onResume, so the label should not change between
        // the two calls.
        TCAgent.onPageEnd(this, TAG_ANALISIS.toString())
    }

    /**
     * 判断标示
     */
    protected fun analysis(className: String, tag: String) {
        // The builder is reused: created on the first call and emptied on later calls, so it only
        // ever holds the latest label.
        if (TAG_ANALISIS == null) {
            TAG_ANALISIS = StringBuilder()
        } else if (TAG_ANALISIS != null) {
            TAG_ANALISIS?.setLength(0)
        }
        if (TAG_ANALISIS != null) {
            // analysis("Home", "p1") stores "p1/nHome", with a literal slash and n.
            TAG_ANALISIS?.append(tag + "/n" + className)
        }
        MyLog.i("test1", "TAG_ANALISIS=" + TAG_ANALISIS)
    }

    /**
     * 判断登录
     */
    open fun indentifyIsLogin(): Boolean {
        // Reads the user again instead of relying on the value cached in onInit, so a login made
        // elsewhere is seen here.
        mUserInfo = mProvider?.getUser()
        // A user with id 0 counts as not logged in: LoginActivity opens and false is returned. Any
        // other id, or a null user, returns true.
        return if (mProvider!!.getUser() != null && mProvider!!.getUser()!!.id == 0) {
            // A scene transition with no shared elements. When toBundle gives null, an empty
            // Bundle is used so startActivity still gets options.
            var mActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this)
            var mBundle: Bundle? = mActivityOptionsCompat?.toBundle()
            if (mBundle == null) {
                mBundle = Bundle()
            }
            var mIntent = Intent(this@SubcriberActivity, LoginActivity::class.java)
            startActivity(mIntent, mBundle)
            false
        } else {
            true
        }
    }

    /**
     * 重新登陆
     */
    protected fun inTOKEN_INVALID() {
        // Opens LoginActivity every time, using the same transition bundle fallback as
        // indentifyIsLogin.
        var mActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this)
        var mBundle: Bundle? = mActivityOptionsCompat?.toBundle()
        if (mBundle == null) {
            mBundle = Bundle()
        }
        var mIntent = Intent(this@SubcriberActivity, LoginActivity::class.java)
        startActivity(mIntent, mBundle)
    }

    /**
     * 接受验证码
     */
    protected fun initReceiveSMS(view: EditText) {
        // The Handler is created on the calling thread, so the EditText is only written on that
        // thread. The receiver only stores the code and sends a message.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                view.setText(SpannableStringBuilder(mObtainMessageCode))
            }
        }
        mFilter = IntentFilter()//过滤器
        // Catches incoming SMS broadcasts at the highest priority the filter allows.
        mFilter?.addAction("android.provider.Telephony.SMS_RECEIVED")//添加动作
        mFilter?.setPriority(Integer.MAX_VALUE);//设置优先级别
        smsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The SMS_RECEIVED extras hold the raw PDUs under "pdus". Each one is turned into
                // an SmsMessage.
                val mbundle: Bundle = intent!!.extras
                //提取短信消息
                //获取短信内容是以pdu为建的对象
                val pdus: Array<Any> = mbundle.get("pdus") as Array<Any>
                //SmsMessages:短信的封装类
                //遍历pdus数组
                for (i in pdus.indices) {
                    val bytes = pdus[i]
                    val short = SmsMessage.createFromPdu(bytes as ByteArray)
                    val short_content = short.messageBody //发送短信的内容
                    val short_number = short.originatingAddress //短信的电话号码
                    // Messages with an empty sender address are ignored.
                    if (!TextUtils.isEmpty(short_number)) {
                        val res = patternCode(short_content)
                        if (!TextUtils.isEmpty(res)) {
                            mObtainMessageCode = res!!
                            // Every PDU that holds a code overwrites mObtainMessageCode, so after
                            // a multi-part message the EditText shows the last code found.
                            handler!!.sendEmptyMessage(1)
                        }
                    }
                }
            }

        }
        // The registration is undone in onDestroy through the smsReceiver field.
        registerReceiver(smsReceiver, mFilter)//注册广播
    }


    /**
     * Returns the first six-digit run defined by patternCoder, or null for empty text or no match.
     */
    private fun patternCode(patternContent: String): String? {
        if (TextUtils.isEmpty(patternContent)) {
            return null
        }
        val p = Pattern.compile(patternCoder)
        val matcher = p.matcher(patternContent)
        return if (matcher.find()) matcher.group() else null
    }

    //分享
    protected fun showShare() {
        // Fills the share sheet's title, text, link, comment and site fields, then opens it on
        // this activity with SSO disabled during authorization.
        var oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(getString(R.string.share));
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本，啦啦啦~");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 检测拨打电话权限
     */
    open fun CallPhone(value: String) {
        // Confirmation before dialing. Only the confirm button goes on to call(), which checks
        // permission.
        mUCDialog = UC_CancelConformDialog(this, false)
        mUCDialog?.setTitle("提示")
        mUCDialog?.setContent("您将要拨打热线:" + value)
        mUCDialog?.setContentSize(15)
        mUCDialog?.setConfirmButtonClickListener("确定", object : View.OnClickListener {
            override fun onClick(v: View) {
                call(value)
                mUCDialog?.dismiss()
            }

        })
        mUCDialog?.setCancleButtonClickListener("取消", object : View.OnClickListener {
            override fun onClick(v: View) {
                mUCDialog?.dismiss()
            }
        })
        if (mUCDialog != null) {
            mUCDialog?.show()
        }
    }

    /**
     * PermissionsManager asks for CALL_PHONE only when it is missing. The granted branch dials
     * straight away with ACTION_CALL.
     */
    private fun call(value: String) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, arrayOf(Manifest.permission.CALL_PHONE),
                object : PermissionsResultAction() {
                    override fun onGranted() {
                        var intent: Intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + value))
                        startActivity(intent)
                    }

                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onDenied(permission: String) {
                        // When rationale is false after a refusal (for example "don't ask again"
                        // was chosen), the settings prompt is shown. The failure toast appears in
                        // both cases.
                        var b: Boolean = shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                        if (b == false) {
                            //如果在申请权限的时候选择了不再询问，就弹出提示框，手动打开权限

                            showDialogTipUserGoToAppSettting()
                        }
                        toastMsg("不好意思，权限申请失败了")
                    }
                });
    }

    /**
     * Holds the settings prompt built by showDialogTipUserGoToAppSettting.
     */
    protected var dialog: AlertDialog? = null

    //提示权限被永久拒绝  ，跳转到 设置界面 手动打开
    protected fun showDialogTipUserGoToAppSettting() {

        // Not cancelable, so it closes only through one of its two buttons. The positive button
        // opens this app's settings page.
        dialog = AlertDialog.Builder(this)
                .setTitle("打电话权限不可用")
                .setMessage("请在-应用设置-权限-中，允许电话权限")
                .setPositiveButton("立即开启", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        //跳转到应用设置界面
                        goToAppSetting()
                    }
                }).setNegativeButton("取消", GoToSettingCancelListener)

                .setCancelable(false).show()
    }

    //跳转到当前应用的设置界面
    protected fun goToAppSetting() {
        var intent: Intent = Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name points the settings screen at this app.
        var uri: Uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /*极光推送通知*/
    @Subscriber(tag = "JpushRecevice")
    private fun getJpush(message: JPushMessage) {
        MyLog.i("test0", "message=" + message.toString());
        // Every live activity gets the EventBus event, but only the one at the top of
        // ActivityStackManager acts on it, so a single dialog appears.
        if (this == ActivityStackManager.create().topActivity()) {
            // A dialog already on screen is closed first, together with the loading dialog, before
            // the new message replaces it.
            if (mUCDialog != null) {
                if (mUCDialog!!.isShowing()) {
                    loadFinish()
                    mUCDialog!!.dismiss()
                }

            }
            when {
                ("5".equals(message.msgType)) -> requestSubMyLoan()
            }
            // Type "5" has already started requestSubMyLoan above, so the loading dialog may be
            // showing under this one.
            mUCDialog = UC_CancelConformDialog(this, false)
            mUCDialog?.setTitle(message.title)
            mUCDialog?.setContent(message.content)
            mUCDialog?.setContentSize(15)
            mUCDialog?.setConfirmTextColor(resources.getColor(R.color.red_FF5A5F))
            var Str: String? = ""
            // Types 5, 8 and 9 label the confirm-side button "取消"; all other types label it
            // "前往查看".
            if ("5".equals(message.msgType) || "8".equals(message.msgType) || "9".equals(message.msgType)) {
                Str = "取消"
            } else {
                Str = "前往查看"
            }
            mUCDialog?.setConfirmButtonClickListener(Str, object : View.OnClickListener {
                override fun onClick(v: View) {
                    when {
                        (message.msgType != null) -> when (message.msgType) {
                            "1", "2", "3", "4" -> {
                                // Types 1 to 4 open the message center, and 6 and 7 open
                                // SecureActivity. Types 5, 8, 9, unknown types and null types only
                                // close the dialog.
                                ActivitySkipUtil.skipActivity(this@SubcriberActivity, MessageCenterActivity::class.java)
                            }
                            "5" -> {
                                mUCDialog?.dismiss()
                            }
                            "6", "7" -> {
                                ActivitySkipUtil.skipActivity(this@SubcriberActivity, SecureActivity::class.java)

                            }
                            "8", "9" -> {
                                mUCDialog?.dismiss()
                            }
                        }
                    }
                    // Runs after any navigation, whatever the type.
                    loadFinish()
                    mUCDialog?.dismiss()
                }
            })//取消前往
            // The button labelled "确认" only has its own routing for type 5. For every other type
            // it just closes the loading dialog and this dialog.
            mUCDialog?.setCancleButtonClickListener("确认", object : View.OnClickListener {
                override fun onClick(v: View) {
                    loadFinish()
                    when {
                        ("5".equals(message.msgType)) -> {
                            // When HomeSecActivity is showing, a different loanType from the one
                            // on the apply-status screen opens the message center. A matching
                            // loanType instead posts "update" with tag "apply status update" so
                            // that screen refreshes in place.
                            if (HomeSecActivity.isShow) {
                                if (HomeSecActivity.isShow) {
                                    // When ApplyStatusFragment.loanStatus is null, the comparison
                                    // fails and the message center opens.
                                    if (message.loanType.equals(ApplyStatusFragment.loanStatus?.loanType) == false) {

                                        ActivitySkipUtil.skipActivity(this@SubcriberActivity, MessageCenterActivity::class.java)
                                        MyLog.i("test0", "跳转信息中心 ")
                                    }
                                }
                                if (HomeSecActivity.isShow) {
                                    if (message.loanType.equals(ApplyStatusFragment.loanStatus?.loanType)) {
                                        MyLog.i("test0", "更新状态 ")
                                        //更新申请状态
                                        EventBus.getDefault().post("update", "apply status update")
                                    }
                                }
                            } else {
                                // When the home screen is not showing, type 5 always opens the
                                // message center.
                                ActivitySkipUtil.skipActivity(this@SubcriberActivity, MessageCenterActivity::class.java)
                                MyLog.i("test0", "跳转信息中心 ")
                            }
                        }
                    }
                    mUCDialog?.dismiss()
                }
            })//确定
            if (mUCDialog != null) {
                mUCDialog?.show()
            }
        }
    }

    //请求最新我的贷款
    fun requestSubMyLoan() {
        // The request is keyed by the current user's id. The !! calls mean a user must be present.
        var params: HashMap<String, String> = HashMap()
        params.put("userId", mProvider!!.user!!.id.toString())
        // The loading dialog stays up until some later loadFinish call; the dialog buttons in
        // getJpush make such calls.
        loadStart("数据加载中", 0)
        mProvider!!.myLoan(params)
    }

    /**
     * Called last in onInit, after the shared fields are set.
     */
    abstract fun onNewInit(savedInstanceState: Bundle?)

    private fun getRunningActivityName(): String {
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningActivity = activityManager.getRunningTasks(1)[0].topActivity.className
        return runningActivity
    }

    /**
     * 拼pdfa
     * @param imageUrllist
     */
    protected fun viewPdf(imageUrllist: ArrayList<String>) {
        // Folder under external storage root. mkdir creates only this one level.
        var pdfFolder = File(Environment.getExternalStorageDirectory(), "示例车行pdf");
        if (!pdfFolder.exists()) {
            //文件夹不存在要建的文件夹
            pdfFolder.mkdir();
        }
        //文件名字(时间戳)防止名字相同混淆
        var date = Date()
        // The file name comes from a second-resolution timestamp, so two calls in the same second
        // target the same path.
        var timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(date)
        var myFile = File(pdfFolder, timeStamp + ".pdf").toString();
        val pdfa = Pdfa()
        // Pdfa gets this context, the image list and the full output path.
        pdfa.compressImgs(this, imageUrllist, myFile)
    }

    /**
     * 文件进行Base64编码
     * @param path
     * @return
     */
    fun encodeBase64File(path: String): String {
        // The whole file is read into one array sized from File.length. The Base64.DEFAULT output
        // contains line breaks.
        var file: File = File(path)
        var inputFile: FileInputStream = FileInputStream(file)
        var buffer: ByteArray = ByteArray(file.length().toInt())
        inputFile.read(buffer)
        inputFile.close()
        var base64: String = Base64.encodeToString(buffer, Base64.DEFAULT)
        return base64
    }

    /**
     * 格式化日期
     * @param value
     * @return
     */
    protected fun formatDate(value: Long): String {
        // Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, and
        // also prints the result to standard output.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var nn: String = dateFormat.format(value)
        println("Format To String(Date):" + nn)
        return nn
    }

    /**
     * 格式化日期(精确到毫秒)
     */
    protected fun formatDateForIbelieve(value: Long): String {
        // Gives 17 digits, year down to milliseconds, with no separators.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS")
        var nn: String = dateFormat.format(value)
        println("Format To String(Date):" + nn)
        return nn
    }

    /**
     * 获取指定文件大小
     */
    fun getFileSizes(f: File): Long {
        var size: Long = 0;
        // For an existing file the size is FileInputStream.available() on a fresh stream.
        if (f.exists()) {
            var fis: FileInputStream = FileInputStream(f);
            size = fis.available().toLong()
        } else {
            // A missing file is created empty, and 0 is returned.
            f.createNewFile()
        }
        return size
    }
}

/*
 * Drives a phone-number and SMS-code sign-in screen. onNewInit sets up the transition, layout,
 * click targets, input watchers and three wave animations. onClick turns taps into verify or login
 * requests through mProvider, calling loadStart first. The two @Subscriber methods take HttpMethod
 * results on the "verify code" and "login entry" tags and call loadFinish to end that loading
 * state. A successful login replaces the stored session with the returned user data, sets the app
 * token, registers the phone number as the JPush alias and closes the screen; the skip field, read
 * from the launching intent, decides whether MainActivity is opened first.
 */
package com.ixdarel.userdvehicleguest.login

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.transition.TransitionInflater
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.MainActivity
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.AndroidBug5497Workaround
import com.ixdarel.userdvehicleguest.widget.NetWorkUtils
import com.ixdarel.userdvehicleguest.widget.TimeCountUtil
import com.ixdarel.userdvehicleguest.widget.WaveViewDarkRed
import com.ixdarel.userdvehicleguest.widget.WaveViewDarkWhite
import com.ixdarel.userdvehicleguest.widget.WaveViewlightRed

import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.toast
import org.simple.eventbus.Subscriber

class LoginActivity : SubcriberActivity() {


    /**
     * Set once in onNewInit with 60000, 1000 and the ck_obtain_sms view; started only from the
     * tv_obtain_sms branch of onClick.
     */
    private var timeCouontUtil: TimeCountUtil? = null
    override fun onNewInit(savedInstanceState: Bundle?) {
        try {
            // The !! throws NullPointerException, a RuntimeException, when the application or its
            // version is null, so the catch below also covers that case with the plain animation.
            val version = UserdVehicleGuestApplication.application?.version!!
            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                // On version 21 (LOLLIPOP) or higher the enter transition is set on the window;
                // older versions fall back to overridePendingTransition.
                val slide_right = TransitionInflater.from(UserdVehicleGuestApplication.application).inflateTransition(R.transition.trans_current_to_right)
                window.enterTransition = slide_right
            } else {
                overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
            }
        } catch (e: RuntimeException) {
            //回退为普通切换动画
            overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)

        }

        setContentView(R.layout.activity_login)

        AndroidBug5497Workaround.assistActivity(this)

        analysis("LoginActivity", "主页面")

        addClickListener(R.id.tv_first_page)
        addClickListener(R.id.tv_register)
        addClickListener(R.id.ck_cancel_phone)
        addClickListener(R.id.tv_obtain_sms)
        addClickListener(R.id.btn_login_enter)
        addClickListener(R.id.btn_weixin_enter)
        addClickListener(R.id.btn_doubt)

        // Empty or null means no MainActivity launch after login; see obtainLoginInfo.
        skip = intent.getStringExtra("login entry")
        //设置自定义字体颜色
        val text = tv_hot_phone.text.toString()
        val styleBuilder = SpannableStringBuilder(text)
        val span0 = ForegroundColorSpan(Color.parseColor("#B2D1F7"))
        // Colours from index 4 to the end, so with a 15-character text, characters 4 to 14 are
        // tinted and the first four keep the default colour; EXCLUSIVE_INCLUSIVE makes text
        // appended at the end take the tint too.
        styleBuilder.setSpan(span0, 4, text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        tv_hot_phone.setText(styleBuilder)

        //倒计时控件初始化
        timeCouontUtil = TimeCountUtil(this, 60000, 1000, ck_obtain_sms)

        // The SMS-code field is handed to initReceiveSMS.
        var textView= findViewById(R.id.edt_sms_verify) as EditText
        initReceiveSMS(textView)
        //监控输入框改变
        initEditCk()

        val water = findViewById(R.id.water) as WaveViewlightRed
        water.setWaterLevel(0.5f)
        water.setWaveSpeed(0.03f)
        water.animateWave()
        // This layer gets a level but no speed, and its animation starts 2500 ms later through
        // MyHandle, so its waves run out of step with the other two.
        val water2 = findViewById(R.id.water2) as WaveViewDarkRed
        water2.setWaterLevel(0.5f)
        //延迟启动第二层波浪动画
        MyHandle(this,water2).sendEmptyMessageDelayed(0,2500)

        val water3 = findViewById(R.id.water3) as WaveViewDarkWhite
        water3.setWaterLevel(0.5f)
        water3.setWaveSpeed(0.01f)
        water3.animateWave()
    }
    /**
     * Handler() binds to the looper of the creating thread, which is the main thread in onNewInit,
     * so animateWave runs there; any message starts the animation.
     */
    private class MyHandle(activity: LoginActivity, private val water: WaveViewDarkRed) : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            water.animateWave()
        }
    }

    /**
     * 0 means login mode and 1 means register mode; each tv_register tap flips it and swaps the
     * labels to match.
     */
    private var turnLoginRe: Int = 0
    private fun initEditCk() {

        edt_input_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A non-empty phone number checks the get-code control; clearing it unchecks it.
                if (s != null && s.toString() != "") {
                    ck_obtain_sms.setChecked(true)
                } else {
                    ck_obtain_sms.setChecked(false)
                }
            }
        })

        edt_sms_verify.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The login button's checked state is only recomputed on edits to the code field:
                // typing the code first and the phone second leaves it unchecked until the code
                // changes again.
                if (s != null && s.toString() != "" && edt_input_phone.getText().toString() != null
                        && edt_input_phone.getText().toString() != "") {
                    btn_login_enter.setChecked(true)
                } else {
                    btn_login_enter.setChecked(false)
                }
            }
        })
    }

    /**
     * Read from the "login entry" intent extra; any non-empty value sends a successful login on to
     * MainActivity.
     */
    var skip: String? = null
    //判断什么时候启动Activity

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_first_page -> backOperation(this, v);
            R.id.tv_register -> {
                // Only the labels and tv_hot_phone change; the btn_login_enter branch sends the
                // same login request in both modes.
                if (turnLoginRe == 0) {
                    tv_register.setText("登录")
                    tv_hot_phone.setVisibility(View.VISIBLE)
                    btn_login_enter.setText("提交")
                    tv_quick_login.setText("快速注册")
                    turnLoginRe++;
                } else if (turnLoginRe == 1) {
                    tv_register.setText("注册")
                    tv_hot_phone.setVisibility(View.GONE)
                    btn_login_enter.setText("登录")
                    tv_quick_login.setText("快速登录")
                    turnLoginRe--;
                }
            }
            R.id.ck_cancel_phone -> {
                if (!edt_input_phone.getText().equals("")) {
                    edt_input_phone.setText(null)
                    ck_cancel_phone.setVisibility(View.GONE)
                }
            }
            R.id.tv_obtain_sms -> {
                //获取验证码
                val checkPhone = edt_input_phone.getText().toString()
                // checkPhoneWorry gates the request; an APN type of 0 skips the network call
                // without a message.
                if (checkPhoneWorry(checkPhone)) {
                    if (NetWorkUtils.getAPNType(this) != 0) {
                        val map = HashMap<String, String>()
                        map["phoneNumber"] = edt_input_phone.getText().toString()
                        loadStart()
                        mProvider!!.verify(map)
                    }
                    // The countdown starts whenever the phone check passes, whether or not a
                    // request was sent.
                    timeCouontUtil?.start()
                }
            }
            R.id.btn_login_enter -> {
                //用户调出登录界面，或者是退出操作需要重新登录时进入

                val checkPhone = edt_input_phone.getText().toString()
                if (checkPhoneWorry(checkPhone)) {
                    // An empty code shows VERIFYINFO_WORRY; with no network (type 0) nothing
                    // happens, and loadStart is not called.
                    if (edt_sms_verify.getText().toString().length !== 0 && !TextUtils.isEmpty(edt_sms_verify.getText().toString())) {
                        if (NetWorkUtils.getAPNType(this) != 0) {
                            val map = HashMap<String, String>()
                            map["phoneNumber"] = edt_input_phone.getText().toString()
                            map["code"] = edt_sms_verify.getText().toString()
                            loadStart()
                            mProvider!!.login(map)
                        }

                    } else {
                        toast(VERIFYINFO_WORRY)
                    }
                }
            }
            R.id.btn_doubt -> {
            }
            R.id.btn_weixin_enter -> {
            }
        }
    }

    /**
     * loadFinish comes first so the loading state from loadStart ends on both success and failure;
     * success is recognised only by an exact match of msg against the fixed success text.
     */
    @Subscriber(tag = "login entry")
    private fun obtainLoginInfo(method: HttpMethod) {
        loadFinish()
        val msg = method.data().getString("msg")
        if ("登录成功" == msg) {
            // The old session is cleared on both the application and mProvider before the new user
            // is saved, so the token below is read from the freshly saved user.
            UserdVehicleGuestApplication.application!!.logOut()
            mProvider!!.logout()
            val userInfo = method.data().getJSONObject("data")
            if (mProvider != null) {
                mProvider!!.saveUserInfo(userInfo) //存储用户信息
            }
            // Throws if the saved user or its token is missing.
            UserdVehicleGuestApplication.application!!.setToken(mProvider!!.user!!.token)

            UserdVehicleGuestApplication.application!!.initPay()

            val infoObj = method.data().getJSONObject("data")

            //存储baseInfo
            val avatar = emptyText(infoObj.getString("avatar"))
            val userName = emptyText(infoObj.getString("fullname"))
            val userId = emptyText(infoObj.getString("idcard"))

            //用户信息存储
            mProvider?.savebaseInfo(avatar, userName, userId)


            // MainActivity is opened with IndexPattern 4 before this screen is finished.
            if (skip != null && skip != "") {
                val bundle = Bundle()
                bundle.putInt("IndexPattern", 4)
                ActivitySkipUtil.skipActivity(this, MainActivity::class.java, bundle)
            }
            // The tag set stays empty; only the phone number identifies this device to JPush.
            var mTags = hashSetOf<String>()
            val mPhone = mProvider!!.user!!.mobile
            setJpushAliasAndTags(mPhone!!,mTags)

            // backOperation and finish both run on success, so this screen does not stay on the
            // back stack.
            backOperation(this, btn_login_enter) //销毁登录界面,返回正确码的话
            toast(msg)

            finish()
        } else {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only failures are reported: a code other than CODE_SUCCESS toasts msg, or POSTED_FAIL_STRING
     * when msg is null.
     */
    @Subscriber(tag = "verify code")
    private fun obatinVerifyCode(method: HttpMethod) {
        loadFinish()
        val resultCode = method.data().getString("code")
        val msg = method.data().getString("msg")
        //验证码只经短信送达,由用户输入
        if (UserProvider.CODE_SUCCESS != resultCode) {
            toast(msg ?: UserProvider.POSTED_FAIL_STRING)
        }
    }

    /**
     * The alias call returns at once; its callback only logs code 0, and other codes are ignored.
     */
    private fun setJpushAliasAndTags(mPhone:String,mTags:Set<String>) {
        //combine invoke method to set alias and tags(a set of tag) together
        JPushInterface.setAliasAndTags(this, mPhone, mTags, object : TagAliasCallback {

            override fun gotResult(code: Int, tagAliasResult: String?, tags: Set<String>?) {
                when (code) {
                    0 -> Log.d("LoginActivity", "推送设置成功")
                }
            }
        })
        // The "jpushIsClose" flag is read right after the first call, without waiting for its
        // callback; when it is set, the alias and tags are set again with an empty alias.
        if (mShard!!.getBoolean("jpushIsClose")) {
            JPushInterface.setAliasAndTags(this, "", mTags, object : TagAliasCallback {
                override fun gotResult(code: Int, tagAliasResult: String?, tags: Set<String>?) {}
            })

        } else {
            // When the flag is not set, push is resumed only if JPush reports it stopped.
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this)

            }
        }

    }

}

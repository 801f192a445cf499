/*
 * Shows the system settings screen with the app version, a message push toggle, a feedback entry
 * and a logout button. onNewInit sets the layout, registers clicks for the feedback row and the
 * logout button, fills the version label and then calls checkBoxSetting. checkBoxSetting restores
 * the toggle from the stored "jpushIsClose" flag and then keeps that flag, JPush's stopped state
 * and the checkbox in step. onClick sends feedback taps to FeedBackActivity. For logout it resets
 * the JPush alias and tags, logs the application out, clears the provider, finishes the activity
 * stack and opens LoginActivity.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.android.frame.utils.ActivityStackManager
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

import java.util.HashSet

class SystemSettingsActivity : SubcriberActivity() {
    /**
     * Holds the stored "jpushIsClose" flag and is true while push is turned off; checkBoxSetting
     * loads it and the checkbox listener rewrites it.
     */
    var mIsJupshClose : Boolean = false
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_system_settings)
        analysis("SystemSettingsActivity","系统设置")
        initTitle("系统设置", true,this)
        addClickListener(R.id.ll_feedback)
        addClickListener(R.id.btn_login_out)
        val version = findViewById(R.id.tv_version) as TextView
        // The label is "V" plus the version name, so an empty result from getAppVersionName leaves
        // only "V".
        version.text = "V" + getAppVersionName(applicationContext)

        // Runs after setContentView, because the checkbox must already be inflated to be found.
        checkBoxSetting()
    }

    fun checkBoxSetting(){
        mIsJupshClose = mShard!!.getBoolean("jpushIsClose")
        // The checkbox is checked exactly when push is not closed. The state is set before the
        // listener is attached below, so restoring it never stops or resumes push, shows a toast
        // or rewrites the flag.
        if(mIsJupshClose){
            (findViewById(R.id.ck_message_push) as CheckBox).isChecked=false
        }else {
            (findViewById(R.id.ck_message_push) as CheckBox).isChecked=true
        }

        (findViewById(R.id.ck_message_push) as CheckBox).setOnCheckedChangeListener({ compoundButton, isChecked ->
            if(isChecked){
                mIsJupshClose = false
                // Push is resumed only when JPush reports that it is stopped, so turning the box
                // on while push is already running only updates the flag and the toast.
                if (JPushInterface.isPushStopped(applicationContext)) {
                    JPushInterface.resumePush(applicationContext)
                }
                toastMsg("消息推送已开启")
            }else {
                JPushInterface.stopPush(applicationContext)//停止推送
                mIsJupshClose = true
                toastMsg("消息推送已关闭")
            }
            // The flag is saved after either branch, so the next checkBoxSetting call restores the
            // same checkbox state.
            mShard!!.put("jpushIsClose",mIsJupshClose)
        })

    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // view may be null, and a null id matches neither branch.
        when(view?.id){
            R.id.ll_feedback ->{
                ActivitySkipUtil.skipActivity(this, FeedBackActivity::class.java)
            }
            R.id.btn_login_out ->{
                // This runs before the application and provider session data are cleared below.
                setJpushAliasAndTags("", HashSet())
                //标记登录状态为false
                UserdVehicleGuestApplication.getApplication()!!.logOut()
                //注销：清除所有缓存信息
                mProvider!!.logout()
                // This is called before skipActivity, so LoginActivity is started only after the
                // stack is finished.
                ActivityStackManager.create().finishAllActivity()
                val bundle = Bundle()
                bundle.putString("login entry","login")
                ActivitySkipUtil.skipActivity(this,LoginActivity::class.java,bundle)
            }
        }
    }

    //清空alias或tags
    private fun setJpushAliasAndTags( alias: String, mTags: MutableSet<String>) {
        // The callback only prints. Code 0 prints the success text, and any other code prints an
        // empty line.
        JPushInterface.setAliasAndTags(this, alias, mTags, TagAliasCallback { code, _, _ ->
            var resultString = ""
            when (code) {
                0 -> resultString = "关闭推送成功"
            }
            println(resultString)
        })
    }

    /**
     * [获取应用程序版本名称信息]
     * @param context
     * *
     * @return 当前应用的版本名称
     */
    fun getAppVersionName(context: Context): String {
        // Reads this package's versionName from PackageManager. If the lookup throws, the
        // exception is logged and the initial empty string is returned, so callers get "" rather
        // than an exception.
        var versioncode = ""
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            versioncode = pi.versionName.toString()
            if (versioncode.length <= 0) {
                return ""
            }
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }

        return versioncode
    }
}

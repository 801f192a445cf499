/*
 * Runs the splash screen: it fades in the root layout, registers the logged-in user's mobile as a
 * push alias, checks for an app update, and then forwards to the guide or the main screen.
 * onNewInit sets up the views first, then initializes the HTTP client and the update provider,
 * reads the first-use flag, and requests update info. doNavgation runs only from the update
 * callback, either on no update or on failure codes -1 to -4. The end of the fade sets the
 * companion flag CAN_START, which shortens the delay before navigation. The back key is swallowed,
 * and JPush follows onResume and onPause.
 */
package com.ixdarel.userdvehicleguest.welcome

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityOptionsCompat
import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.LinearLayout

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.android.frame.update.AppUpdateProvider
import com.ixdarel.android.frame.update.AppUpdateResultAction
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.MainActivity
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.common.HttpUri
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.utils.StatuBarUtils

import okhttp3.OkHttpClient

/**
 * 欢迎页 activity
 */
class WelcomeActivity : SubcriberActivity() {
    private var mPublisher: SharedPublisher? = null
    /**
     * Result code checked in the alias callback; 0 is treated as success.
     */
    private val PUSH_SUCCESS = 0
    private var rootView: LinearLayout?=null
    /**
     * 判断首次启动页面
     */
    private var isFirstUser:Int = 0
    private var mSharePublisher: SharedPublisher? = null
    override fun onNewInit(savedInstanceState: Bundle?) {
        StatuBarUtils.setFullScreen(this@WelcomeActivity)
        setContentView(R.layout.activity_welcome)
        //初始化方法
        initViews()
        //初始化HttpPublisher
        val mHttpPublisher = HttpPublisher.getInstance()
        mHttpPublisher.initialize(applicationContext, OkHttpClient())
        //初始化SharedPublisher
        mSharePublisher = SharedPublisher.getInstance()
        // Read before the update request so the flag is already set when a callback calls
        // doNavgation; 0 means the guide has not been marked as seen.
        isFirstUser = mSharePublisher!!.getInteger(IS_FIRST_USE)
        AppUpdateProvider.getInstance().initialize(mHttpPublisher, APP_KEY)
        // The update URL is the base update path plus "/" and the app key.
        AppUpdateProvider.getInstance().getUpdateInfo(HttpUri.URL_UPDATE+"/"+ APP_KEY, object : AppUpdateResultAction() {
            override fun noUpdate() {
                doNavgation()
            }

            override fun fail(errCode: Int, errStr: String) {
                // Only codes -1 through -4 are logged and navigated on; any other code leaves the
                // splash screen showing.
                when (errCode) {
                    -1,
                    -2,
                    -3,
                    -4 -> {
                        Log.i(TAG,errStr)
                        doNavgation()
                    }
                }
            }
        })

    }

    private var mImageView: ImageView? = null

    @SuppressWarnings("all")
    private fun initViews() {

        //初始化页面和视图
        mPublisher=SharedPublisher.getInstance()
        // Runs only when the provider reports a logged-in user. The user's mobile becomes the
        // alias, and the tag set starts empty.
        if(mProvider!!.isLogin()!!){
            var mTags: MutableSet<String> = HashSet();
            val alias = mProvider!!.getUser()?.mobile!!
            //如果已登录，就设置极光别名
            setJpushAliasAndTags(alias, mTags)

        }
        mImageView =
            findViewById(R.id.iv_welcome_pic, ImageView::class.java)
        rootView= findViewById(R.id.ll_welcom_root) as LinearLayout
        // Starts the 2-second fade whose end sets CAN_START.
        rootView?.startAnimation(setAnimation())
    }

    private fun setJpushAliasAndTags(alias: String?, mTags: MutableSet<String>) {
        JPushInterface.setAliasAndTags(
            this,alias,mTags,
            object : TagAliasCallback{
                override fun gotResult(code: Int, errors: String?, tags: MutableSet<String>?) {
                    if (code == PUSH_SUCCESS) {
                        Log.d(TAG, "推送设置成功")
                    } else {
                        Log.e(TAG, errors)
                    }
                }
            })
        //如果收不到推送就先关闭极光的推送，
        if (mShard!!.getBoolean("jpushIsClose")) {
            JPushInterface.setAliasAndTags(
                this, "",
                mTags,
                TagAliasCallback { _, _, _ -> })
        } else {
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this)
            }
        }
    }

    private fun setAnimation(): AnimationSet {

        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 2000

        // Keeps the final alpha of 1.0 applied after the animation ends. AnimationSet(false) lets
        // each child use its own interpolator.
        alphaAnimation.setFillAfter(true)
        val set = AnimationSet(false)
        set.addAnimation(alphaAnimation)
        set.setAnimationListener(WelcomeAnimationListener())
        return set
    }


    inner class WelcomeAnimationListener : Animation.AnimationListener {

        protected val ANIMATION_DELAY: Long = System.currentTimeMillis()

        /**
         * 动画结束回调函数
         *
         * @param animation animation

         */
        override fun onAnimationEnd(animation: Animation) {
            // Companion-level, so the flag is shared by every WelcomeActivity instance in the
            // process.
            CAN_START = true
        }

        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    /**
     * 延时后根据是否首次启动跳转页面
     */
    private fun doNavgation() {
        // Example: if the update check answers after the 2000 ms fade has ended, navigation
        // follows 50 ms later; if it answers sooner, navigation waits 1000 ms.
        var timer=50L
        if (!CAN_START) {
            timer=1000
        }
        // Posts to the looper of whichever thread calls doNavgation.
        val handler = Handler(Looper.myLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                // A stored flag of 0 opens GuidActivity and writes 1 so the guide is skipped next
                // time. Otherwise MainActivity opens, with the same scene-transition bundle
                // whether or not the user is logged in.
                if (isFirstUser == 0) {
                    val option = ActivityOptionsCompat.makeSceneTransitionAnimation(this@WelcomeActivity)
                    val bundle = option?.toBundle() ?: Bundle()
                    ActivitySkipUtil.skipActivity(this@WelcomeActivity, GuidActivity::class.java, bundle)
                    mSharePublisher?.put(IS_FIRST_USE, 1)
                }else{
                    if (mProvider!!.isLogin()!!) {
                        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(this@WelcomeActivity)
                        val bundle = option?.toBundle() ?: Bundle()
                        ActivitySkipUtil.skipActivity(this@WelcomeActivity, MainActivity::class.java, bundle)
                    } else {
                        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(this@WelcomeActivity)
                        val bundle = option?.toBundle() ?: Bundle()
                        ActivitySkipUtil.skipActivity(this@WelcomeActivity,MainActivity::class.java,bundle)
                    }
                }
                // Finishes the splash after the jump, so pressing back on the next screen does not
                // return here.
                finish()
            }
        }, timer)
    }

    // 屏蔽返回按键
    override fun onBackPressed() {

    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to JPush; onPause below forwards the pause the same way.
        JPushInterface.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        JPushInterface.onPause(this)
    }

    companion object {
        private var APP_KEY = ""
        var CAN_START: Boolean = false
        private var TAG = "WelcomeActivity"
        var IS_FIRST_USE = "is first use"
    }
}

/*
 * Bridges JavaScript calls from a WebView to the hosting SubcriberActivity: loanApply runs
 * fastApplyStatus on the shared HomeSecActivity instance only for a logged-in user, and dial
 * places a call to a fixed number.
 */
package com.ixdarel.userdvehicleguest.homepage.interfaces

import android.content.Context
import android.webkit.JavascriptInterface

import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

import org.json.JSONStringer

class AndroidToJs(context: Context) {
    //定义一个变量，为Context上下文
    //对于一些资源以及相关服务性操作，需要用到这个上下文
    var context: Context? = context

    /**
     * 立即申请意向车
     * @param intentionalVehicle  js参数
     */
    @JavascriptInterface
    fun loanApply(intentionalVehicle: JSONStringer?) {
        // The context must be a SubcriberActivity, or this cast throws ClassCastException.
        if ((context as SubcriberActivity).indentifyIsLogin()) {
            if (HomeSecActivity.mNewInstance != null) {
                HomeSecActivity.mNewInstance!!.fastApplyStatus()
            }
        }
    }

    @JavascriptInterface
    fun dial() {
        (context as SubcriberActivity).CallPhone("4001234567")
    }
}

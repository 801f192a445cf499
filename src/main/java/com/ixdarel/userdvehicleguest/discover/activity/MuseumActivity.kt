/*
 * Shows a single web page inside the activity's WebView under a titled header. onNewInit picks an
 * entry animation, inflates the layout, then calls initWebView, which reports the screen, sets the
 * title and loads str with JavaScript enabled.
 */
package com.ixdarel.userdvehicleguest.discover.activity

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import android.transition.TransitionInflater
import android.webkit.WebViewClient
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import kotlinx.android.synthetic.main.activity_museum.*

/**
 * 汽车生态馆
 */
class MuseumActivity : SubcriberActivity() {
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNewInit(savedInstanceState: Bundle?) {
        // A window enter transition is used when the app-reported version is Lollipop or newer,
        // otherwise the slide animation pair. Any RuntimeException, including the
        // NullPointerException thrown by !! when no version is available, also falls back to the
        // slide pair.
        try {
            val version = UserdVehicleGuestApplication.getApplication()?.getVersion()!!
            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                val transition = TransitionInflater.from(UserdVehicleGuestApplication.getApplication()).inflateTransition(R.transition.trans_current_to_right)
                window.enterTransition = transition
            } else {
                overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
            }
        } catch (e: RuntimeException) {
            overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
        }
        setContentView(R.layout.activity_museum)
        initWebView()
    }

    var str = "http://store.mall.autohome.com.cn/83113551.html"

    private fun initWebView() {
        analysis("MuseumActivity", "汽车生态馆")
        initTitle("汽车生态馆", true, this)
        bdwebview.loadUrl(str)
        // A default WebViewClient keeps followed links inside bdwebview.
        bdwebview.setWebViewClient(WebViewClient())

        val webSettings = bdwebview.getSettings()

        webSettings.javaScriptEnabled = true
    }
}

/*
 * Opens the page named by the WEB_LINK extra in a WebView with JavaScript enabled, loading an
 * empty URL when the extra is missing.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

/**
 * 最新动态详情
 */
class MssageDetailsActivity : SubcriberActivity() {
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_mssage_details)
        analysis("MssageDetailsActivity", "动态详情")
        initTitle("动态详情", true, this)
        val webView = findViewById<WebView>(R.id.wv_message_details)
        // A plain WebViewClient keeps followed links inside this WebView instead of an outside
        // browser.
        webView.setWebViewClient(WebViewClient())
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.getStringExtra("WEB_LINK") ?: "")
    }
}

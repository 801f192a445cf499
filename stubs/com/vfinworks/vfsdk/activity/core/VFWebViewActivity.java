// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): shows a channel's payment page (extra "content", HTML).
package com.vfinworks.vfsdk.activity.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class VFWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
    }
}

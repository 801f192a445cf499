/*
 * In onNewInit the screen sets the share layout, passes the screen name and share label to
 * analysis, and sets up its title. It then calls showShare at once, so sharing starts as soon as
 * the screen is created.
 */
package com.ixdarel.userdvehicleguest.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

/**
 * 分享：标题栏分享图标打开，弹出一键分享
 */
class ShareActivity : SubcriberActivity() {
    companion object {
        fun newInstance(context: Context): Activity = ShareActivity()
    }

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_share)
        analysis("ShareActivity", getString(R.string.share))
        initTitle(getString(R.string.share), true, this)
        showShare()
    }
}

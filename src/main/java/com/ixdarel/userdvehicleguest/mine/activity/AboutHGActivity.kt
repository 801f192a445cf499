/*
 * Shows a static "about" screen: loads its layout, reports the page to analysis() and sets the
 * title with a back button.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

class AboutHGActivity : SubcriberActivity() {
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_about_hg)
        analysis("AboutHGActivity", "关于云杉")
        initTitle("关于云杉", true, this)
    }
}

package com.ixdarel.userdvehicleguest.discover.map

import android.os.Bundle
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

/**
 * 附近服务：附近加油站、附近停车场、周边社区服务
 */
class CA_NearServiceActivity : SubcriberActivity() {
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ca_near_service)
        val title = intent.getStringExtra("title") ?: ""
        analysis("CA_NearServiceActivity", title)
        initTitle(title, true, this)
    }
}

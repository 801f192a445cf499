/*
 * Shows the content string extra from the launching Intent in tv_msg_content; a missing extra
 * leaves the text empty.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity

/**
 * 查看消息
 */
class LookMsg_Aty : SubcriberActivity() {
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_look_msg)
        analysis("LookMsg_Aty", "消息详情")
        initTitle("消息详情", true, this)
        findViewById<TextView>(R.id.tv_msg_content).text = intent.getStringExtra("content")
    }
}

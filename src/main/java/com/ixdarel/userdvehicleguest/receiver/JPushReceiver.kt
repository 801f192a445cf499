/*
 * Turns JPush custom messages and notifications into JPushMessage objects posted on the default
 * EventBus. Every other action is ignored.
 */
package com.ixdarel.userdvehicleguest.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import org.simple.eventbus.EventBus

/**
 * 极光推送接收：自定义消息和通知转为JPushMessage，交给当前页面弹框
 */
class JPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without extras has nothing to read, so it is dropped.
        val bundle = intent.extras ?: return
        val message = when (intent.action) {
            JPushInterface.ACTION_MESSAGE_RECEIVED -> JPushMessage(title = bundle.getString(JPushInterface.EXTRA_TITLE),
                    content = bundle.getString(JPushInterface.EXTRA_MESSAGE))
            JPushInterface.ACTION_NOTIFICATION_RECEIVED -> JPushMessage(title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    content = bundle.getString(JPushInterface.EXTRA_ALERT))
            else -> return
        }
        //附加字段：消息类型和贷款类型
        val extra = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
        // The safe calls leave msgType and loanType null when the extra JSON parses to null.
        message.msgType = extra?.getString("msgType")
        message.loanType = extra?.getString("loanType")
        // Subscribers must register with this exact tag, spelling included, to receive the
        // message.
        EventBus.getDefault().post(message, "JpushRecevice")
    }
}

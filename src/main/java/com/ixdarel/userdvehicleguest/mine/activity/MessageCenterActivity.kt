/*
 * Message center with three categories. Each onResume re-requests the unread counts, so the counts
 * refresh when returning from a message list. The reply arrives on "messageNumber", the same tag
 * MainActivity subscribes to, and it fills three badges. Tapping a category marks it read and
 * opens its list in the same step.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider

import org.simple.eventbus.Subscriber

/**
 * 消息中心:最新动态、系统消息、最新还款消息
 */
class MessageCenterActivity : SubcriberActivity() {

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_message_center)
        analysis("MessageCenterActivity", "消息中心")
        initTitle("消息中心", true, this)
        addClickListener(R.id.ll_latest_news)
        addClickListener(R.id.ll_system_message)
        addClickListener(R.id.ll_payments_message)
    }

    override fun onResume() {
        super.onResume()
        val map = HashMap<String, String>()
        map["userId"] = mProvider!!.user!!.id.toString()
        // The dialog is closed in responseMessageCount.
        loadStart("数据加载中", 0)
        mProvider!!.messageCount(map)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ll_latest_news -> openMessages(MessageActicity.LATEST_NEWS)
            R.id.ll_system_message -> openMessages(MessageActicity.SYSTEM_MESSAGE)
            R.id.ll_payments_message -> openMessages(MessageActicity.LSTEST_PAYMENTS_MESSAGE)
        }
    }

    //标记已读并进入消息列表
    private fun openMessages(msgType: String) {
        val map = HashMap<String, String>()
        map["userId"] = mProvider!!.user!!.id.toString()
        map["messageType"] = msgType
        // The read-marking request is sent and the list opens at once without waiting for the
        // reply; the counts refresh in onResume on return.
        mProvider!!.messageReaded(map)
        val bundle = Bundle()
        // The message type is passed to the list screen under the key "mstType".
        bundle.putString("mstType", msgType)
        ActivitySkipUtil.skipActivity(this, MessageActicity::class.java, bundle)
    }

    //各类未读消息数
    @Subscriber(tag = "messageNumber")
    private fun responseMessageCount(method: HttpMethod) {
        loadFinish()
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            val data = method.data().getJSONObject("data")
            // getIntValue reads a missing key as 0, which hides that badge.
            showCount(R.id.tv_latest_news_count, data.getIntValue(MessageActicity.LATEST_NEWS))
            showCount(R.id.tv_system_message_count, data.getIntValue(MessageActicity.SYSTEM_MESSAGE))
            showCount(R.id.tv_payments_message_count, data.getIntValue(MessageActicity.LSTEST_PAYMENTS_MESSAGE))
        } else {
            toastMsg(method.data().getString("msg"))
        }
    }

    private fun showCount(id: Int, count: Int) {
        val tv = findViewById<TextView>(id)
        tv.text = count.toString()
        // Only exactly zero hides the badge; any other value, negative included, is shown.
        tv.visibility = if (count == 0) View.GONE else View.VISIBLE
    }
}

/*
 * Feedback screen. Submitting sends the trimmed, non-empty text together with the user's id
 * through mProvider while a loading dialog shows. The reply on "addFeedbackSuggestion" closes the
 * dialog and then either shows an error toast or confirms success and closes the screen.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider

import org.simple.eventbus.Subscriber

/**
 * 意见反馈
 */
class FeedBackActivity : SubcriberActivity() {

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_feed_back)
        analysis("FeedBackActivity", "意见反馈")
        initTitle("意见反馈", true, this)
        addClickListener(R.id.btn_submit_feedback)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.btn_submit_feedback) {
            val content = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Because the text is trimmed first, whitespace-only input is rejected as empty.
            if (content.isEmpty()) {
                toastMsg("请输入反馈内容")
                return
            }
            val map = HashMap<String, String>()
            // Requires a logged-in user; the !! operators throw otherwise.
            map["userId"] = mProvider!!.user!!.id.toString()
            map["content"] = content
            loadStart("提交中", 0)
            mProvider!!.feedbackSuggest(map)
        }
    }

    @Subscriber(tag = "addFeedbackSuggestion")
    fun responseFeedback(method: HttpMethod) {
        // Dismissed before any branching, so every outcome closes the dialog.
        loadFinish()
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            toastMsg("提交成功")
            finish()
        } else {
            // Shows the server's msg text for any other result code.
            toastMsg(method.data().getString("msg"))
        }
    }
}

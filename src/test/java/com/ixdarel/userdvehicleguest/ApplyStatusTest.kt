/*
 * Checks the status page that 快速申请 shows once an application exists, using MemberTest helpers to
 * apply and to set the application's status index. One test follows status 2, then sends a push
 * broadcast for loan type 1; confirming its dialog reloads the page with status 3. The other test
 * walks statuses 0 to 7 and the text each one shows.
 */
package com.ixdarel.userdvehicleguest

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.ixdarel.userdvehicleguest.mine.activity.MyLoanActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ApplyStatusTest : MemberTest() {
    @Test
    fun fastApplyShowsTheStatusAndAPushForThisLoanRefreshesIt() {
        signInAndApply("13800000701")
        moveTo(2)
        val home = openNewCarLoan()
        home.findViewById<View>(R.id.tv_fast_apply)!!.performClick()
        waitFor("the status page") { home.findViewById<TextView>(R.id.tv_notification) != null }
        assertEquals("请您上传相关资料", home.findViewById<TextView>(R.id.tv_notification)!!.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btn_uploaddatas)!!.visibility)

        moveTo(3)
        // The extra JSON carries msgType 5 and loanType 1, and the test expects this push to raise
        // a dialog whose confirmation refreshes the new-car loan page.
        home.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, "新车车秒贷")
            .putExtra(JPushInterface.EXTRA_MESSAGE, "已上传证件,待审批").putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"5\",\"loanType\":\"1\"}"))
        waitFor("the push dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == "确认" }.performClick()
        waitFor("the new status") { home.findViewById<TextView>(R.id.tv_notification)?.text?.toString() == "您的提交资料我们已受理" }

        home.findViewById<View>(R.id.btn_look_myloan_process)!!.performClick()
        assertEquals(MyLoanActivity::class.java.name, nextStarted(home).component!!.className)
    }

    @Test
    fun eachStatusHasItsTextAndOnlyStatusTwoOffersTheUpload() {
        signInAndApply("13800000702")
        val home = openNewCarLoan()
        // Index i is the text for status i; for example, status 5 shows 资信审批通过，待缴费.
        val texts = listOf("Sorry，您的贷款申请审核不通过", "您的贷款信息已提交，正在审核中", "请您上传相关资料", "您的提交资料我们已受理",
            "资信审批中", "资信审批通过，待缴费", "已缴费，待放款", "已放款")
        for ((status, text) in texts.withIndex()) {
            moveTo(status)
            home.findViewById<View>(R.id.tv_fast_apply)!!.performClick()
            waitFor("status $status") { home.findViewById<TextView>(R.id.tv_notification)?.text?.toString() == text }
            // The upload button is visible only at status 2, and clicking it must open the upload
            // page in the same activity.
            assertEquals(if (status == 2) View.VISIBLE else View.GONE, home.findViewById<View>(R.id.btn_uploaddatas)!!.visibility)
            if (status == 2) {
                home.findViewById<View>(R.id.btn_uploaddatas)!!.performClick()
                waitFor("the upload page") { home.findViewById<View>(R.id.rl_upload_datas_for_fast_apply) != null }
            }
        }
    }
}

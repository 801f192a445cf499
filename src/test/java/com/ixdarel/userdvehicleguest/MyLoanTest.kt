/*
 * Tests of the my-loan screen and the repayment plan it opens. The first test moves a new
 * application to status 7 and expands the loan. It checks the loan's summary and status history
 * against createTime values read from the server, then taps the loan to open RePayMentActivity
 * with the id the screen passes. The second test keeps the application at its first status, where
 * a tap gives a no-repayment toast. It then reloads the screen by pausing and resuming it, once
 * offline and once with a throwing HTTP client, expecting the no-data view both times.
 */
package com.ixdarel.userdvehicleguest

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ExpandableListView
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.mine.activity.MyLoanActivity
import com.ixdarel.userdvehicleguest.mine.activity.RePayMentActivity
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.text.SimpleDateFormat

class MyLoanTest : MemberTest() {
    private lateinit var myLoans: ActivityController<MyLoanActivity>
    /**
     * A getter, so every read looks the view up on the current activity; myLoans must be assigned
     * before the first read.
     */
    private val list get() = myLoans.get().findViewById<ExpandableListView>(R.id.elv_my_loan)!!

    @Test
    fun aPaidOutLoanShowsItsHistoryAndOpensItsRepayments() {
        signInAndApply("13800000901")
        moveTo(7)
        myLoans = open(MyLoanActivity::class.java)
        waitFor("my loans") { list.count > 0 }
        list.expandGroup(0)
        waitFor("the history") { texts(list).contains("已放款") }
        val day = SimpleDateFormat("yyyy-MM-dd")
        // The status history as the server returns it for this member; entries 0 and 1 supply the
        // expected dates.
        val history = call("/api/loan/myLoanInfo", "userId" to user["id"]).getJSONArray("data").getJSONObject(0).getJSONArray("serviceAuditStatus")
        // Expected in view order: application date, an empty field, amount and current status,
        // then the submit entry with its date and the paid-out entry with its date.
        assertEquals(listOf(day.format(application.getLong("createTime")), "", "100000元", "还款中",
            "信息提交,等待审核", day.format(history.getJSONObject(0).getLong("createTime")), "已放款", day.format(history.getJSONObject(1).getLong("createTime"))),
            texts(list))

        list.performItemClick(list.getChildAt(0), 0, 0)
        val toRepayments = nextStarted(myLoans.get())
        // The loan row passes the application's hgServiceId as the "my loan" extra, and that same
        // intent opens the repayment screen.
        assertEquals(application["hgServiceId"], toRepayments.getStringExtra("my loan"))
        val plan = open(RePayMentActivity::class.java, toRepayments).get().findViewById<ExpandableListView>(R.id.elv_repayment)!!
        waitFor("the repayment plan") { plan.count > 0 }
        plan.expandGroup(0)
        waitFor("the periods") { texts(plan).size > 2 }
        // Only the first three texts are compared: the amount, the repayment state and the first
        // period's line.
        assertEquals(listOf("100000元", "未还款", "还款金额:8780元 第1期(未还)"), texts(plan).take(3))
    }

    @Test
    fun otherStatusesHaveNoRepaymentsAndFailuresShowTheNoDataView() {
        signInAndApply("13800000902")
        myLoans = open(MyLoanActivity::class.java)
        waitFor("my loans") { list.count > 0 }
        assertEquals("(信息提交,等待审核)", texts(list)[1])
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertEquals("当前状态无还款信息", ShadowToast.getTextOfLatestToast())

        val noData = myLoans.get().findViewById<View>(R.id.rl_no_data_my_loan)!!
        val network = shadowOf(UserdVehicleGuestApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Saved before it is cleared so the network can be restored below.
        val connected = (UserdVehicleGuestApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // Pausing and resuming makes the screen load again, and this time the network toast
        // appears.
        myLoans.pause().resume()
        waitFor("no network") { ShadowToast.getTextOfLatestToast() == "网络异常，请检查您的网络设置" }
        assertEquals(View.VISIBLE, noData.visibility)

        network.setActiveNetworkInfo(connected)
        // Hidden by hand so the check below shows that the failed request itself made the view
        // visible, not the earlier offline load.
        noData.visibility = View.GONE
        HttpPublisher.getInstance().initialize(UserdVehicleGuestApplication.getApplication(),
            OkHttpClient.Builder().addInterceptor { throw IOException("server down") }.build())
        myLoans.pause().resume()
        waitFor("the failed request") { ShadowToast.getTextOfLatestToast() == "服务器异常" }
        assertEquals(View.VISIBLE, noData.visibility)
    }
}

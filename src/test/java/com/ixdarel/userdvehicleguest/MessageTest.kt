/*
 * Robolectric tests of the message center, the message lists and push notifications for a
 * signed-in member. Each test signs in, opens screens with open, and reads results by waiting on
 * view state and toasts. The network-failure cases either clear the active network on the
 * ConnectivityManager shadow or swap in an HTTP client that throws. The push test sends JPush's
 * notification broadcast to the open screen and follows the dialog buttons to the activity each
 * message type starts. The last test drives the push service directly through its start and bind
 * calls.
 */
package com.ixdarel.userdvehicleguest

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.PushService
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.discover.activity.SecureActivity
import com.ixdarel.userdvehicleguest.mine.activity.MessageActicity
import com.ixdarel.userdvehicleguest.mine.activity.MessageCenterActivity
import com.ixdarel.userdvehicleguest.mine.activity.MssageDetailsActivity
import com.liaoinstan.springview.widget.SpringView
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException

class MessageTest : SignedInTest() {
    @Test
    fun theMessageCenterCountsUnreadNewsListsThemAndMarksThemRead() {
        login("13812000001")
        val center = open(MessageCenterActivity::class.java)
        val news = center.get().findViewById<TextView>(R.id.tv_latest_news_count)
        // The wait is on the counter's visibility; once it shows, latest news must count two
        // unread items while the system counter stays hidden.
        waitFor("the unread counts") { news.visibility == View.VISIBLE }
        assertEquals("2", news.text.toString())
        assertEquals(View.GONE, center.get().findViewById<View>(R.id.tv_system_message_count).visibility)

        center.get().findViewById<View>(R.id.ll_latest_news).performClick()
        // The latest-news row starts the list with mstType "1", and that same intent is used to
        // open the list.
        val toList = started(center.get(), MessageActicity::class.java)
        assertEquals("1", toList.getStringExtra("mstType"))
        val list = open(MessageActicity::class.java, toList).get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_message)
        // Two rows are expected, matching the unread count above.
        waitFor("the news list") { rows(rv).size == 2 }
        val first = rows(rv)[0]
        assertEquals("二手车评估服务全面开放", first.findViewById<TextView>(R.id.tv_message_title).text.toString())
        first.performClick()
        // Tapping a row starts the details screen with that item's page link in WEB_LINK.
        assertEquals("http://loan.example/news/2.html", started(list, MssageDetailsActivity::class.java).getStringExtra("WEB_LINK"))

        // After a pause and resume the counter must hide, so the items read above are no longer
        // counted.
        center.pause().resume()
        waitFor("the news marked read") { news.visibility == View.GONE }
    }

    @Test
    fun aPushShowsItsDialogOnTheTopScreenAndLeadsToItsPlace() {
        login("13812000002")
        val screen = open(MessageCenterActivity::class.java).get()
        // Sends the notification-received broadcast restricted to the app's package, with msgType
        // and loanType in the extra JSON, then checks the title and body in the newest dialog.
        fun push(type: String) {
            val extras = "{\"msgType\":\"$type\",\"loanType\":\"1\"}"
            screen.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(screen.packageName)
                    .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知$type").putExtra(JPushInterface.EXTRA_ALERT, "内容$type")
                    .putExtra(JPushInterface.EXTRA_EXTRA, extras))
            // The title contains the type, which tells this push's dialog apart from the previous
            // one.
            waitFor("the push dialog") { dialog().isShowing && texts(dialog()).contains("通知$type") }
            assertTrue(texts(dialog()).contains("内容$type"))
        }
        // Type 2 leads to the message center and type 7 to SecureActivity, both through the
        // dialog's confirm button.
        push("2")
        click(dialog(), "前往查看")
        started(screen, MessageCenterActivity::class.java)
        push("7")
        click(dialog(), "前往查看")
        started(screen, SecureActivity::class.java)
        // Type 9 is dismissed with the cancel button, after which the dialog is no longer showing.
        push("9")
        click(dialog(), "取消")
        assertEquals(false, dialog().isShowing)
    }

    @Test
    fun theMessageListShowsNoDataWhenTheNetworkFails() {
        login("13812000003")
        val manager = UserdVehicleGuestApplication.getApplication().getSystemService(ConnectivityManager::class.java)
        // Saved before it is cleared so that the second half can restore a connection.
        val connected = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        // mstType "2" selects the system list; the same intent opens both screens below.
        val system = Intent().putExtra("mstType", "2")
        var list = open(MessageActicity::class.java, system).get()
        waitFor("no network") { ShadowToast.getTextOfLatestToast() == "网络异常，请检查您的网络设置" }
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.rl_no_data).visibility)

        // The network is back, but every HTTP call throws, so the toast is the server-error one
        // rather than the network one.
        shadowOf(manager).setActiveNetworkInfo(connected)
        HttpPublisher.getInstance().initialize(UserdVehicleGuestApplication.getApplication(),
                OkHttpClient.Builder().addInterceptor { throw IOException("down") }.build())
        // A fresh screen is opened because the first screen's load has already run.
        list = open(MessageActicity::class.java, system).get()
        waitFor("a failed request") { ShadowToast.getTextOfLatestToast() == "服务器异常" }
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.rl_no_data).visibility)
    }

    @Test
    fun aRefreshedSystemListShowsTheFeeRowAndEmptiesWhenTheNetworkFails() {
        signInAndApply("13812000004")
        val list = open(MessageActicity::class.java, Intent().putExtra("mstType", "2")).get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_message)
        // Right after the application is created, the system list holds one status row.
        waitFor("the status message") { rv.childCount == 1 }
        // Status 5 adds a fee message, and callFresh on the SpringView reloads the list until it
        // shows two rows.
        moveTo(5)
        list.findViewById<SpringView>(R.id.bgarl_message).callFresh()
        waitFor("the fee message") { rv.childCount == 2 }
        val fee = rv.getChildAt(0)
        // The fee row comes first; it shows the total, last-repayment and current-repayment blocks
        // and hides the plain message text.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), listOf(R.id.ll_total_money,
                R.id.ll_repayment_last_data, R.id.ll_repaymeng_now, R.id.message_content).map { fee.findViewById<View>(it).visibility })

        // A refresh with no network shows the network toast and empties the list instead of
        // keeping the old rows.
        shadowOf(list.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        list.findViewById<SpringView>(R.id.bgarl_message).callFresh()
        waitFor("no network") { ShadowToast.getTextOfLatestToast() == "网络异常，请检查您的网络设置" }
        waitFor("the rows gone") { rv.childCount == 0 }
    }

    @Test
    fun pushServiceRunsItsLifecycleThroughTheCore() {
        // The service is built with a register action and one extra, then created but not started.
        val service = Robolectric.buildService(PushService::class.java,
                Intent("cn.jpush.android.intent.REGISTER").putExtra("k", "v")).create()
        // 1 is the value of Android's Service.START_STICKY.
        assertEquals(1, service.get().onStartCommand(service.intent, 0, 1))
        assertTrue(service.get().onBind(service.intent) is cn.jiguang.android.b)
        service.destroy()
    }
}

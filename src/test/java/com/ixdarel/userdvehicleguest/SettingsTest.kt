/*
 * Robolectric tests of the mine-tab menu for a signed-in member and for a guest. The main test
 * walks one MainActivity through several screens in turn: the problem list and a detail page, the
 * about page, system settings with the push switch, and feedback with its empty-text check. It
 * ends with logout, which must clear the user, the push alias and the stored push flag. The second
 * test checks that a guest is sent to login, and that a list load that fails without network
 * leaves the list empty. Each screen is opened by clicking its entry and replaying the intent the
 * shadow recorded.
 */
package com.ixdarel.userdvehicleguest

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.userdvehicleguest.homepage.MineFragment
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.ixdarel.userdvehicleguest.mine.activity.AboutHGActivity
import com.ixdarel.userdvehicleguest.mine.activity.CommonProblemActivity
import com.ixdarel.userdvehicleguest.mine.activity.FeedBackActivity
import com.ixdarel.userdvehicleguest.mine.activity.ProblemDetailsActivity
import com.ixdarel.userdvehicleguest.mine.activity.SystemSettingsActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : UserTest() {
    /**
     * Clicks the view with the given id inside the MineFragment and returns the intent that click
     * started; nextStartedActivity takes the intent off the queue, so each call sees only the
     * newest start.
     */
    private fun openFromMine(main: MainActivity, item: Int): Intent {
        main.supportFragmentManager.fragments.first { it is MineFragment }.view!!.findViewById<View>(item).performClick()
        return shadowOf(main).nextStartedActivity
    }

    /**
     * The reified T lets this helper check that the intent targets T before building it, so a
     * wrong target fails as an assertion rather than as a cast error.
     */
    private inline fun <reified T : android.app.Activity> start(intent: Intent): T {
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun title(activity: android.app.Activity) =
            activity.findViewById<TextView>(R.id.titlebar_title).text.toString()

    @Test
    fun settingsFeedbackProblemsAboutAndLogout() {
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(signIn("13800000021")).nextStartedActivity).setup().get()

        val problems = start<CommonProblemActivity>(openFromMine(main, R.id.ll_common_problem))
        val list = problems.findViewById<RecyclerView>(R.id.rv_common_problem)
        // Waits until three row views are attached; row 1 holds the question that is asserted and
        // clicked next.
        waitFor("the problems") { list.childCount == 3 }
        assertEquals("审核需要多长时间？", (list.getChildAt(1) as TextView).text.toString())
        list.getChildAt(1).performClick()
        val details = start<ProblemDetailsActivity>(shadowOf(problems).nextStartedActivity)
        assertEquals("审核需要多长时间？", details.findViewById<TextView>(R.id.tv_problem_title).text.toString())
        assertEquals("资料齐全后一般1至3个工作日完成审核。", details.findViewById<TextView>(R.id.tv_problem_content).text.toString())

        // The about page is checked only by its title bar.
        assertEquals("关于云杉", title(start<AboutHGActivity>(openFromMine(main, R.id.ll_about_honggao))))

        val settings = start<SystemSettingsActivity>(openFromMine(main, R.id.ll_system_settings))
        assertEquals("V1.0", settings.findViewById<TextView>(R.id.tv_version).text.toString())
        val push = settings.findViewById<CheckBox>(R.id.ck_message_push)
        // The push switch starts checked. One click turns it off, stops JPush and stores true
        // under jpushIsClose.
        assertTrue(push.isChecked)
        push.performClick()
        assertEquals("消息推送已关闭", ShadowToast.getTextOfLatestToast())
        assertTrue(JPushInterface.isPushStopped(settings))
        assertTrue(SharedPublisher.getInstance().getBoolean("jpushIsClose"))

        settings.findViewById<View>(R.id.ll_feedback).performClick()
        val feedback = start<FeedBackActivity>(shadowOf(settings).nextStartedActivity)
        feedback.findViewById<View>(R.id.btn_submit_feedback).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.et_feedback).setText("希望增加还款提醒")
        feedback.findViewById<View>(R.id.btn_submit_feedback).performClick()
        waitFor("the feedback reply") { feedback.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        // On logout, the login intent carries "login" under "login entry", both settings and main
        // finish, and the stored user's id resets to 0. The JPush alias also becomes empty and
        // jpushIsClose goes back to false.
        settings.findViewById<View>(R.id.btn_login_out).performClick()
        val toLogin = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        assertEquals("login", toLogin.getStringExtra("login entry"))
        assertTrue(settings.isFinishing && main.isFinishing)
        assertEquals(0, UserProvider.getInstance()!!.getUser()!!.id)
        assertEquals("", JPushInterface.alias)
        assertFalse(SharedPublisher.getInstance().getBoolean("jpushIsClose"))
    }

    @Test
    fun signedOutUsersAreSentToLoginAndAFailedListSaysSo() {
        // With the IndexPattern extra but no sign-in, the settings entry leads to LoginActivity
        // instead.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("IndexPattern", 4)).setup().get()
        assertEquals(LoginActivity::class.java.name, openFromMine(main, R.id.ll_system_settings).component!!.className)

        cutNetwork()
        // CommonProblemActivity is built after the network is cut; its load fails with the network
        // toast and the adapter stays at zero items.
        val problems = Robolectric.buildActivity(CommonProblemActivity::class.java).setup().get()
        waitFor("the failed reply") { ShadowToast.getTextOfLatestToast() == "网络异常，请检查您的网络设置" }
        assertEquals(0, problems.findViewById<RecyclerView>(R.id.rv_common_problem).adapter!!.itemCount)
    }
}

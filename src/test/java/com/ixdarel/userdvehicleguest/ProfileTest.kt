/*
 * Robolectric tests of the profile flow on the mine tab. In the first test, a signed-in member
 * fills in a name and ID number on PerfectDataActivity, and the mine tab's name and purse entry
 * then change; a fresh sign-in reads the same values back. The second test checks that empty
 * fields and a cut network are refused. The third checks that a head photo picked before the
 * screen is recreated still reaches EventBus subscribers, resized. Each test drives real
 * activities through Robolectric controllers, reads toasts through ShadowToast and waits on server
 * replies with waitFor.
 */
package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixdarel.userdvehicleguest.homepage.MineFragment
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.ixdarel.userdvehicleguest.mine.activity.MyPurseActivity
import com.ixdarel.userdvehicleguest.mine.activity.PerfectDataActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.PhotoHeadUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class ProfileTest : UserTest() {
    /**
     * Returns the root view of the MineFragment among the activity's fragments; first throws if no
     * MineFragment is attached, and the !! throws if its view is not created yet.
     */
    private fun mine(main: MainActivity): View =
            main.supportFragmentManager.fragments.first { it is MineFragment }.view!!

    /**
     * Sets both fields before pressing save, so the click sees the text just set; passing an empty
     * string triggers the activity's own input checks.
     */
    private fun PerfectDataActivity.save(name: String, idCard: String) {
        findViewById<EditText>(R.id.et_perfect_name).setText(name)
        findViewById<EditText>(R.id.et_perfect_idcard).setText(idCard)
        findViewById<View>(R.id.btn_perfect_save).performClick()
    }

    @Test
    fun nameAndIdNumberAreSavedAndShownOnMine() {
        // The activity that signIn returns should have started MainActivity; that intent is
        // replayed, so MainActivity gets the same extras.
        val toMain = shadowOf(signIn("13800000011")).nextStartedActivity
        val controller = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val main = controller.get()
        // With no profile data yet, the name view shows the phone number, and the purse entry is
        // refused with a toast.
        assertEquals("13800000011", mine(main).findViewById<TextView>(R.id.tv_user_name).text.toString())
        mine(main).findViewById<View>(R.id.ll_my_purse).performClick()
        assertEquals("请先完善用户资料", ShadowToast.getTextOfLatestToast())

        mine(main).findViewById<View>(R.id.civ_user_header).performClick()
        val toPerfect = shadowOf(main).nextStartedActivity
        assertEquals(PerfectDataActivity::class.java.name, toPerfect.component!!.className)
        // MainActivity is paused while PerfectDataActivity runs, so the later resume() replays the
        // lifecycle that the name check after it depends on.
        controller.pause()
        val perfect = Robolectric.buildActivity(PerfectDataActivity::class.java, toPerfect).setup().get()
        perfect.save("张三", "11010519491231002X")
        // Save finishes the activity only after the reply arrives, so the test waits on
        // isFinishing instead of asserting at once.
        waitFor("the save") { perfect.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        controller.resume()
        assertEquals("张三", mine(main).findViewById<TextView>(R.id.tv_user_name).text.toString())
        mine(main).findViewById<View>(R.id.ll_my_purse).performClick()
        assertEquals(MyPurseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // the server keeps it: signing in again from a login prompt (no entry extra) brings it back
        UserProvider.getInstance()!!.logout()
        // With entry set to false, the login screen starts no screen afterwards, and the stored
        // user is filled from the server reply.
        assertNull(shadowOf(signIn("13800000011", entry = false)).nextStartedActivity)
        assertEquals("张三", UserProvider.getInstance()!!.userName)
        assertEquals("11010519491231002X", UserProvider.getInstance()!!.getIdCard())
    }

    @Test
    fun missingDataAndNoNetworkAreRefused() {
        // MainActivity is built with an IndexPattern of 4 and no sign-in, so tapping the header
        // leads to LoginActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("IndexPattern", 4)).setup().get()
        mine(main).findViewById<View>(R.id.civ_user_header).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val perfect = Robolectric.buildActivity(PerfectDataActivity::class.java).setup().get()
        perfect.save("", "11010519491231002X")
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        perfect.save("张三", "")
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast())

        // The network is cut only after the two local checks, which need no server; on failure the
        // screen stays open and the stored name stays empty.
        cutNetwork()
        perfect.save("张三", "11010519491231002X")
        waitFor("the failed reply") { ShadowToast.getTextOfLatestToast() == "网络异常，请检查您的网络设置" }
        assertFalse(perfect.isFinishing)
        assertEquals("", UserProvider.getInstance()!!.userName)
    }

    @Test
    fun aHeadPhotoTakenWhileTheScreenTurnsStillArrives() {
        val photos = mutableListOf<Bitmap>()
        // This anonymous subscriber collects bitmaps posted under the tag "perfect data head", the
        // same tag used later to find the PhotoHeadUtils fragment.
        EventBus.getDefault().register(object { @Subscriber(tag = "perfect data head") fun photo(b: Bitmap) { photos += b } })
        val screen = Robolectric.buildActivity(PerfectDataActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.iv_perfect_head).performClick()
        waitFor("the photo chooser") { shadowOf(screen.get()).nextStartedActivityForResult?.intent?.action == Intent.ACTION_CHOOSER }
        // The recreated activity must not start a second chooser.
        val turned = screen.recreate().get()
        assertNull(shadowOf(turned).nextStartedActivityForResult)
        (turned.fragmentManager.findFragmentByTag("perfect data head") as PhotoHeadUtils)
                .onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)))
        waitFor("the photo") { photos.isNotEmpty() }
        // The 300 by 400 bitmap handed to the fragment arrives as 200 by 200, so the source ratio
        // is not kept.
        assertEquals(listOf(200, 200), listOf(photos[0].width, photos[0].height))
    }
}

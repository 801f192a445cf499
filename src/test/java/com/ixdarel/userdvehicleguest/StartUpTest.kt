/*
 * Robolectric test of a first run: the splash screen leads to the guide, the guide's button on its
 * last page opens MainActivity, and the four tab labels and the default tab are checked.
 * MainActivity is then recreated while the 发现 tab is selected. The test checks that only the home
 * and discover fragments come back, that discover alone is visible, and that its title is shown.
 */
package com.ixdarel.userdvehicleguest

import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixdarel.userdvehicleguest.homepage.DiscoverFragment
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.welcome.GuidActivity
import com.ixdarel.userdvehicleguest.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartUpTest : AppTest() {
    @Test
    fun firstRunGoesFromTheSplashThroughTheGuideToTheTabs() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val toGuide = nextStarted(welcome)
        assertEquals(GuidActivity::class.java.name, toGuide.component!!.className)

        val guide = Robolectric.buildActivity(GuidActivity::class.java, toGuide).setup().get()
        // The ViewPager is set to item 3 before btn_into_login is tapped.
        guide.findViewById<ViewPager>(R.id.vp_contain).currentItem = 3
        guide.findViewById<Button>(R.id.btn_into_login).performClick()
        val toMain = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val screen = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val main = screen.get()
        val tabs = listOf(R.id.rb_home, R.id.rb_loan, R.id.rb_discover, R.id.rb_mine)
        assertEquals(listOf("首页", "贷款", "发现", "我的"), tabs.map { main.findViewById<RadioButton>(it).text.toString() })
        assertEquals(true, main.findViewById<RadioButton>(R.id.rb_home).isChecked)

        // turned on the 发现 tab: the same two tab pages come back, 发现 alone shown
        main.findViewById<RadioButton>(R.id.rb_discover).performClick()
        val turned = screen.recreate().get()
        // Filtering by package leaves out any fragment from another package; the order is the
        // fragment manager's, with home first.
        val pages = turned.supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("com.ixdarel.userdvehicleguest") }
        assertEquals(listOf(HomePageFragment::class.java, DiscoverFragment::class.java), pages.map { it.javaClass })
        assertEquals(listOf(DiscoverFragment::class.java), pages.filter { !it.isHidden }.map { it.javaClass })
        assertEquals("发现", turned.findViewById<TextView>(R.id.titlebar_title_name).text.toString())
    }
}

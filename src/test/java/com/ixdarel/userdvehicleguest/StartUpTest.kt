package com.ixdarel.userdvehicleguest

import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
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
        guide.findViewById<ViewPager>(R.id.vp_contain).currentItem = 3
        guide.findViewById<Button>(R.id.btn_into_login).performClick()
        val toMain = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val tabs = listOf(R.id.rb_home, R.id.rb_loan, R.id.rb_discover, R.id.rb_mine)
        assertEquals(listOf("首页", "贷款", "发现", "我的"), tabs.map { main.findViewById<RadioButton>(it).text.toString() })
        assertEquals(true, main.findViewById<RadioButton>(R.id.rb_home).isChecked)
    }
}

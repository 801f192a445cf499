package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ixdarel.userdvehicleguest.discover.activity.MuseumActivity
import com.ixdarel.userdvehicleguest.discover.activity.SecureActivity
import com.ixdarel.userdvehicleguest.discover.map.CA_NearServiceActivity
import com.ixdarel.userdvehicleguest.discover.roadhelp.Find_car_RoadAssistanceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DiscoverTest : SignedInTest() {
    @Test
    fun theDiscoverTabOpensTheMuseumNearbyServicesRoadRescueAndInsurance() {
        val main = open(MainActivity::class.java).get()
        main.findViewById<View>(R.id.rb_discover).performClick()
        waitFor("the discover tab") { main.findViewById<View>(R.id.rl_museum) != null }
        fun tap(id: Int, cls: Class<out Activity>): Activity {
            main.findViewById<View>(id).performClick()
            return open(cls, started(main, cls)).get()
        }
        fun title(screen: Activity) = screen.findViewById<TextView>(R.id.titlebar_title).text.toString()

        val museum = tap(R.id.rl_museum, MuseumActivity::class.java)
        assertEquals("汽车生态馆", title(museum))
        assertEquals("http://store.mall.autohome.com.cn/83113551.html", shadowOf(museum.findViewById<WebView>(R.id.bdwebview)).lastLoadedUrl)
        assertEquals(listOf("附近加油站", "附近停车场", "周边社区服务"),
                listOf(R.id.rl_gas_station, R.id.rl_p, R.id.rl_community).map { title(tap(it, CA_NearServiceActivity::class.java)) })
        val rescue = tap(R.id.rl_rescue, Find_car_RoadAssistanceActivity::class.java)
        assertEquals("道路救援", title(rescue))
        rescue.findViewById<View>(R.id.titlebar_back_button).performClick()
        assertEquals(true, rescue.isFinishing)
        assertEquals("保险服务", title(tap(R.id.rl_secure, SecureActivity::class.java)))
    }
}

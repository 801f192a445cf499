/*
 * Checks the discover tab of the main screen and the screens it opens: the museum web page, nearby
 * places of each kind, road rescue and insurance. The main screen opens lazily on first use. at
 * must run before any tap, since it grants permissions, sets the GPS position and switches to the
 * tab. Nearby lists are read as one list of texts per row, so each expected row is name, address
 * and distance.
 */
package com.ixdarel.userdvehicleguest

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdarel.userdvehicleguest.discover.activity.MuseumActivity
import com.ixdarel.userdvehicleguest.discover.activity.SecureActivity
import com.ixdarel.userdvehicleguest.discover.map.CA_NearServiceActivity
import com.ixdarel.userdvehicleguest.discover.roadhelp.Find_car_RoadAssistanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class DiscoverTest : SignedInTest() {
    private val main by lazy { open(MainActivity::class.java).get() }

    private fun tap(id: Int, cls: Class<out Activity>): Activity {
        main.findViewById<View>(id).performClick()
        // started finds the intent the tap launched, and open builds that screen from it.
        return open(cls, started(main, cls)).get()
    }

    private fun title(screen: Activity) = screen.findViewById<TextView>(R.id.titlebar_title).text.toString()

    /** Grants location and calls, and sets the device's last known position (none for null). */
    private fun at(lat: Double?, lng: Double = 0.0) {
        val app = UserdVehicleGuestApplication.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE)
        // A null position clears the last known GPS location instead of setting one.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                lat?.let { Location(LocationManager.GPS_PROVIDER).apply { latitude = it; longitude = lng; time = System.currentTimeMillis() } })
        main.findViewById<View>(R.id.rb_discover).performClick()
        waitFor("the discover tab") { main.findViewById<View>(R.id.rl_museum) != null }
    }

    private fun places(screen: Activity): List<List<String>> {
        val list = screen.findViewById<RecyclerView>(R.id.rv_place)
        // Waits for at least one row, since places are fetched after the screen opens.
        waitFor("the places") { list.adapter!!.itemCount > 0 }
        return rows(list).map { texts(it) }
    }

    @Test
    fun theDiscoverTabOpensTheMuseumNearbyPlacesRoadRescueAndInsurance() {
        at(31.82, 117.229)
        val museum = tap(R.id.rl_museum, MuseumActivity::class.java)
        assertEquals("汽车生态馆", title(museum))
        assertEquals("http://store.mall.autohome.com.cn/83113551.html", shadowOf(museum.findViewById<WebView>(R.id.bdwebview)).lastLoadedUrl)

        val gas = tap(R.id.rl_gas_station, CA_NearServiceActivity::class.java)
        assertEquals("附近加油站", title(gas))
        // These are the two stations expected at this position, with their distances shown as 334m
        // and 2.5km.
        assertEquals(listOf(listOf("中国石化潜山路加油站", "合肥市蜀山区潜山路168号", "334m"),
                listOf("中国石油长江西路加油站", "合肥市蜀山区长江西路300号", "2.5km")), places(gas))
        rows(gas.findViewById(R.id.rv_place))[0].performClick()
        // Tapping a place asks for confirmation before calling its number. CALL_PHONE was already
        // granted by at.
        assertTrue(texts(dialog()).contains("您将要拨打热线:0551-65310001"))
        assertEquals(listOf("附近停车场" to "天鹅湖地下停车场", "周边社区服务" to "天鹅湖社区服务中心"),
                listOf(R.id.rl_p, R.id.rl_community).map { tap(it, CA_NearServiceActivity::class.java).let { s -> title(s) to places(s)[0][0] } })

        val rescue = tap(R.id.rl_rescue, Find_car_RoadAssistanceActivity::class.java)
        assertEquals("道路救援", title(rescue))
        assertEquals(listOf("安途道路救援", "快捷汽车救援"), places(rescue).map { it[0] })
        rescue.findViewById<View>(R.id.titlebar_back_button).performClick()
        // Back must finish the rescue screen.
        assertEquals(true, rescue.isFinishing)
        assertEquals("保险服务", title(tap(R.id.rl_secure, SecureActivity::class.java)))
    }

    @Test
    fun withoutAPositionNoPlacesAreAsked() {
        at(null)
        val gas = tap(R.id.rl_gas_station, CA_NearServiceActivity::class.java)
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "无法获取您的位置，请开启定位后重试" }
        // Without a position, the list stays empty and only the toast is shown.
        assertEquals(0, gas.findViewById<RecyclerView>(R.id.rv_place).adapter!!.itemCount)
    }
}

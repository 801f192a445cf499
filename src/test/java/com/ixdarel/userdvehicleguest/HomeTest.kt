/*
 * Checks the home page: the banner, the hot cars, and the product buttons. Each product button
 * opens the product page with the product's number, business id and loan type as extras. openHome
 * clears the home data that HomePageMainFragmentChild keeps in a static field, so each test loads
 * its own reply instead of one left by an earlier test. A product button opens a page only for
 * products listed in that reply; otherwise it toasts a network warning.
 */
package com.ixdarel.userdvehicleguest

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.homepage.HomePageMainFragmentChild
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.widget.BGABanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : UserTest() {
    private fun openHome(): MainActivity {
        HomePageMainFragmentChild.mTotalDatas = null
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun homeShowsBannerAndHotCarsAndOpensTheProducts() {
        val main = openHome()
        val banner = main.findViewById<BGABanner>(R.id.banner_pic)
        // The banner is ready once its ViewPager, its first child, has two pages.
        waitFor("the home data") { (banner.getChildAt(0) as ViewPager).adapter?.count == 2 }
        assertEquals("示例金融", main.findViewById<TextView>(R.id.titlebar_title_name).text.toString())

        val cars = main.findViewById<RecyclerView>(R.id.rc_home_page_lists)
        waitFor("the hot cars") { cars.findViewHolderForAdapterPosition(0) != null }
        val car = cars.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("大众 朗逸", car.findViewById<TextView>(R.id.tv_home_page_cartype).text.toString())
        assertEquals("2017款 1.6L 自动舒适版", car.findViewById<TextView>(R.id.tv_home_page_carcategory).text.toString())
        assertEquals("￥11.99万", car.findViewById<TextView>(R.id.tv_home_page_price).text.toString())

        // Each button is clicked and its started intent is reduced to its three extras, so all
        // three buttons are checked in one assertion.
        val opened = listOf(R.id.img_loan_project, R.id.btn_newcar_fast_loan, R.id.btn_userdcarloan).map {
            main.findViewById<View>(it).performClick()
            val i = shadowOf(main).nextStartedActivity
            assertEquals(HomeSecActivity::class.java.name, i.component!!.className)
            listOf(i.getIntExtra(HomePageFragment.TAG_ENTER_SEC_HOME, 0), i.getIntExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, 0),
                    i.getStringExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE))
        }
        // Product n carries business id 10 + n and loan type "n".
        assertEquals(listOf(listOf(1, 11, "1"), listOf(2, 12, "2"), listOf(3, 13, "3")), opened)

        // a reply listing only the first product: the others are not offered
        HomePageMainFragmentChild.mTotalDatas!!.loanList = HomePageMainFragmentChild.mTotalDatas!!.loanList!!.take(1)
        // With only the first product left in the cached reply, the third button is refused with
        // the same toast as with no network, and nothing starts.
        main.findViewById<View>(R.id.btn_userdcarloan).performClick()
        assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        // The purchase button opens the product page in mode 4, with the car's id 21 and its page
        // link.
        car.findViewById<View>(R.id.btn_home_page_purchase).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(4, detail.getIntExtra(HomePageFragment.TAG_ENTER_SEC_HOME, 0))
        assertEquals(21, detail.getIntExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, 0))
        assertEquals("http://carloan.example/car/21.html", detail.getStringExtra(HomePageFragment.TAG_ENTER_SEC_HOME_LINK))
    }

    @Test
    fun withoutNetworkTheHomeShowsNoInternetAndOpensNoProduct() {
        cutNetwork()
        val main = openHome()
        val noInternet = main.findViewById<View>(R.id.img_no_internet)
        // The failed reply shows the no-internet image and hides the banner.
        waitFor("the failed reply") { noInternet.visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.banner_pic).visibility)

        // Without home data no product is listed, so the button refuses.
        main.findViewById<View>(R.id.btn_newcar_fast_loan).performClick()
        assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }
}

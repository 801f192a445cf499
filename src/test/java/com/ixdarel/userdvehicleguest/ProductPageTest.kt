/*
 * Tests of the product area, HomeSecActivity, opened with the extras the home page puts on its
 * intent. Before each test, ProductAreaTest clears the activity's static instance and CommonExit's
 * stored data. It records every controller openProduct builds, and after each test it leaves every
 * one through returnsToHomePage before destroying it. Its tap helper finds the last shown TextView
 * with a given text and clicks its nearest ancestor with a click listener, or performs an item
 * click if it reaches an AdapterView first. ProductPageTest walks four products through loading,
 * sharing, applying and dialing, and checks that a car page without a link closes.
 */
package com.ixdarel.userdvehicleguest

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.interfaces.AndroidToJs
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The product area (HomeSecActivity) opened as the home page opens it, with taps on what the user reads. */
abstract class ProductAreaTest : AppTest() {
    /**
     * Typed to HomeSecActivity because leave calls its returnsToHomePage.
     */
    private val opened = ArrayList<ActivityController<HomeSecActivity>>()

    /** As in a new app process: no product state. */
    @Before
    fun newProcess() {
        // Clearing the static instance keeps a new activity from seeing one left over from an
        // earlier test.
        HomeSecActivity.mNewInstance = null
        CommonExit().clearTagDatas()
    }

    /** Leaves each opened product area as its home buttons do, and lets Android destroy it. */
    @After
    fun leave() {
        // Each screen is sent home with "0" and false before its lifecycle is ended; the static
        // instance is then cleared again.
        opened.forEach { it.get().returnsToHomePage("0", false); it.pause().stop().destroy() }
        HomeSecActivity.mNewInstance = null
    }

    /**
     * loanType defaults to the entry number as text, and link to a car page built from id; a null
     * link reaches the missing-link case.
     */
    fun openProduct(entry: Int, id: Int, loanType: String = "$entry", link: String? = "http://carloan.example/car/$id.html"): HomeSecActivity {
        val intent = Intent().putExtra(HomePageFragment.TAG_ENTER_SEC_HOME, entry)
            .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, id)
            .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, loanType)
            .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME_LINK, link)
        return Robolectric.buildActivity(HomeSecActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    /**
     * Depth-first search keeping only shown TextViews whose text matches exactly, so hidden copies
     * are skipped; ViewGroups are searched through their children.
     */
    fun View.withText(text: String): List<View> = when {
        this is TextView && this.text.toString() == text && isShown -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).withText(text) }
        else -> emptyList()
    }

    /** Taps the row or button showing [text] (the newest one on screen). */
    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    fun tap(root: View, text: String) {
        var view: View? = null
        // lastOrNull takes the last match in tree order, and the wait repeats the search until one
        // is found.
        waitFor("\"$text\" on screen") { view = root.withText(text).lastOrNull(); view != null }
        var v = view!!
        // Climbs from the text to the first ancestor with a click listener. If an AdapterView is
        // met first, its item click runs with the child's position instead. The cast assumes a
        // listener or adapter is found before the root.
        while (!v.hasOnClickListeners()) {
            val parent = v.parent as View
            if (parent is AdapterView<*>) {
                parent.performItemClick(v, parent.getPositionForView(v), 0)
                return
            }
            v = parent
        }
        v.performClick()
    }

    /**
     * The !! fails the test when the id is missing from the activity's layout.
     */
    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
}

class ProductPageTest : ProductAreaTest() {
    @Test
    fun eachProductShowsItsServerPageSharesItAndCalls() {
        val app = UserdVehicleGuestApplication.getApplication()!!
        // A package with this name is installed so the share row finds its messaging app present.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // Granted so that confirming the dial dialog can start the tel: intent checked below.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Each triple is entry, expected title and expected loaded URL; only entry 4 loads the
        // link passed by openProduct.
        val pages = listOf(
            Triple(1, "新车车秒贷", "http://loan.example/loan/newcar.html"),
            Triple(2, "二手车车易贷", "http://loan.example/loan/easy.html"),
            Triple(3, "二手车车享贷", "https://loan.example/loan/enjoy.html"),
            Triple(4, "车辆详情", "http://carloan.example/car/21.html"))
        for ((entry, title, url) in pages) {
            // Entry n uses the id at index n - 1: 11, 12, 13 or 21.
            val page = openProduct(entry, listOf(11, 12, 13, 21)[entry - 1])
            val web = page.findViewById<WebView>(R.id.web_content)!!
            waitFor("the page of $title") { shadowOf(web).lastLoadedUrl == url }
            assertEquals(title, text(page, R.id.titlebar_title_name))
            // The apply footer is hidden only on the car page, entry 4.
            assertEquals(if (entry == 4) View.GONE else View.VISIBLE, page.findViewById<View>(R.id.foot_apply_)!!.visibility)

            // The add button opens a popup; tapping the share row in its content view leaves the
            // sent request in WXAPIFactory.lastReq, whose page URL and title must match the
            // product's.
            page.findViewById<View>(R.id.ib_add)!!.performClick()
            tap(shadowOf(app).latestPopupWindow.contentView, "微信好友")
            val req = WXAPIFactory.lastReq as SendMessageToWX.Req
            assertEquals(url, (req.message.mediaObject as WXWebpageObject).webpageUrl)
            assertEquals(title, req.message.title)

            // For entry 1, fast apply starts LoginActivity and the dial button opens the hotline
            // dialog checked below.
            if (entry == 1) {
                page.findViewById<View>(R.id.tv_fast_apply)!!.performClick()
                assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
                page.findViewById<View>(R.id.img_btn_dial)!!.performClick()
            }
            if (entry == 4) {
                // links of the car site stay in the page, those to other sites go to the browser, away from the bridge
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://carloan.example/car/22.html")
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://other.example/")
                assertEquals("http://carloan.example/car/22.html", shadowOf(web).lastLoadedUrl)
                assertEquals(Uri.parse("http://other.example/"), shadowOf(page).nextStartedActivity.data)
                // The bridge registered under the name "android"; calling its methods directly
                // does what the page's script would.
                val bridge = shadowOf(web).getJavascriptInterface("android") as AndroidToJs
                // loanApply with a null argument still starts LoginActivity.
                bridge.loanApply(null)
                assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
                bridge.dial()
            }
            // Both dial paths show a dialog with exactly one hotline line; confirming it starts an
            // intent with the tel: URI.
            if (entry == 1 || entry == 4) {
                val dialog = ShadowDialog.getLatestDialog().window!!.decorView
                assertEquals(1, dialog.withText("您将要拨打热线:4001234567").size)
                tap(dialog, "确定")
                assertEquals(Uri.parse("tel:4001234567"), shadowOf(page).nextStartedActivity.data)
            }

            page.findViewById<View>(R.id.titlebar_back_button)!!.performClick()
            // The title bar's back button finishes the product screen.
            assertEquals(true, page.isFinishing)
        }
    }

    @Test
    fun aCarPageOpenedWithoutItsLinkClosesWithANotice() {
        // With a null link, the car page shows its error toast and finishes at once.
        val page = openProduct(4, 21, link = null)
        assertEquals("啊哦,页面出了点小问题,请重试!", ShadowToast.getTextOfLatestToast())
        assertEquals(true, page.isFinishing)
    }
}

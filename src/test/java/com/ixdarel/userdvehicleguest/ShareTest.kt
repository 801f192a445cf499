/*
 * Robolectric tests of sharing from the 二手车车易贷 product page in HomeSecActivity. Both tests open
 * the page with the extras the home button uses, then wait until its WebView has loaded the
 * product URL. The first shares through the popup to WeChat, first without the WeChat package
 * installed and then with it. The second checks that after a visit to the calculator, the same
 * share button opens ShareActivity, which starts a system chooser carrying the share text.
 */
package com.ixdarel.userdvehicleguest

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.share.ShareActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ShareTest : UserTest() {
    /** The 二手车车易贷 page as the home button opens it, once its product reply has loaded the page. */
    private fun openEasyLoan(): HomeSecActivity {
        // Clears the tag data held in CommonExit so the page starts from it empty; the safe call
        // skips this when mCommonExit is null.
        CommonExit.mCommonExit?.clearTagDatas()
        // The extras 2, 12 and "2" pick the product; the wait below confirms the right page by the
        // URL it loaded.
        val intent = Intent().putExtra(HomePageFragment.TAG_ENTER_SEC_HOME, 2)
                .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, 12)
                .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, "2")
        val page = Robolectric.buildActivity(HomeSecActivity::class.java, intent).setup().get()
        waitFor("the product page") {
            page.findViewById<WebView>(R.id.web_content)?.let { shadowOf(it).lastLoadedUrl } == "http://loan.example/loan/easy.html"
        }
        return page
    }

    @Test
    fun productPageSharesItsLinkToWeChat() {
        // lastReq is reset first, so the null check after the first tap is not met by a request
        // sent earlier.
        WXAPIFactory.lastReq = null
        val page = openEasyLoan()
        page.findViewById<View>(R.id.ib_add).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.fsdpy_tv).performClick()
        // Without com.tencent.mm installed, the tap only shows a toast and builds no request.
        assertEquals("请选安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertNull(WXAPIFactory.lastReq)

        // Installing the package in the shadow package manager is enough for the next tap to send
        // a request with scene 1 and the page's URL, title and description; the popup is then
        // dismissed.
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        popup.contentView.findViewById<View>(R.id.fxdpyq_tv).performClick()
        val req = WXAPIFactory.lastReq as SendMessageToWX.Req
        assertEquals(1, req.scene)
        assertEquals("http://loan.example/loan/easy.html", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("二手车车易贷", req.message.title)
        assertEquals("放款速度快", req.message.description)
        assertFalse(popup.isShowing)
    }

    @Test
    fun backFromTheCalculatorTheShareIconOpensTheShareScreen() {
        val page = openEasyLoan()
        // After the calculator and back, the same ib_add button starts ShareActivity, passing 3
        // under TAG_ENTER_SEC_HOME.
        page.findViewById<View>(R.id.img_calculator).performClick()
        page.findViewById<View>(R.id.titlebar_back_button).performClick()
        page.findViewById<View>(R.id.ib_add).performClick()
        val toShare = shadowOf(page).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, toShare.component!!.className)
        assertEquals(3, toShare.getIntExtra(HomePageFragment.TAG_ENTER_SEC_HOME, 0))

        val share = Robolectric.buildActivity(ShareActivity::class.java, toShare).setup().get()
        val sheet = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        // The real send intent travels inside the chooser as its EXTRA_INTENT.
        val send = sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("分享", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("我是分享文本，啦啦啦~ http://sharesdk.cn", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}

/*
 * Robolectric tests of the ID card upload page, reached from a new-car loan application's status
 * page. Each test signs in, applies, moves the application on with moveTo and opens the page. The
 * scan helper taps a slot and replays the broadcast the scanner would send, with a one-colour PNG
 * and front or back fields. Submitting uploads the pictures and fields, which the tests read back
 * from the server; each stored picture's centre pixel is matched to the colour it was scanned
 * with, showing which slot each file went to. Wrong sides, a missing own back, equal own and
 * spouse numbers, a stale session and a lost network are each checked.
 */
package com.ixdarel.userdvehicleguest

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.etop.SIDCard.SIDMainActivity
import com.ixdarel.android.frame.utils.UploadImageProvider
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.login.LoginActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class UploadDataTest : MemberTest() {
    /**
     * openUpload sets this field, and slot and submit read it, so openUpload must run first in
     * each test.
     */
    private lateinit var home: HomeSecActivity

    /** From the status page of an application the operator moved to 2, 确定 opens the upload page. */
    private fun openUpload(phone: String) {
        signInAndApply(phone)
        moveTo(2)
        home = openNewCarLoan()
        home.findViewById<View>(R.id.tv_fast_apply)!!.performClick()
        waitFor("the status page") { home.findViewById<View>(R.id.activity_true_btn) != null }
        home.findViewById<View>(R.id.activity_true_btn)!!.performClick()
        waitFor("the upload page") { slot(3) != null }
    }

    /**
     * Returns the upload button in the row at adapter position i, or null while that row is not
     * bound; openUpload waits on position 3, so all four rows exist by then.
     */
    private fun slot(i: Int) = home.findViewById<RecyclerView>(R.id.rl_upload_datas_for_fast_apply)
        ?.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(R.id.img_btn_upload_bitmap)

    /** Taps a slot, which starts the scanner, and plays the scanner's broadcast with a picture of one colour. */
    private fun scan(i: Int, color: Int, front: Boolean, id: String = "11010519491231002X"): Intent {
        // Tapping the slot starts the scanner; the returned intent lets callers check its class
        // and its back extra.
        slot(i)!!.performClick()
        val scanner = nextStarted(home)
        val picture = File.createTempFile("idcard", ".png")
        // An 80 by 50 bitmap is filled with one colour and saved as lossless PNG, so the colour
        // can be recognised once the file is read back from the server.
        picture.outputStream().use { Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val result = Intent("sendShenFenZhen").putExtra("path", picture.path)
        // The front broadcast carries length 6 with the name, number and address, while the back
        // broadcast carries length 2 with the validity range and the issuing authority; the id
        // parameter lets a test change the number.
        if (front) result.putExtra("length", 6).putExtra("xingMing", "张三").putExtra("shengFenHao", id).putExtra("zhuZhi", "北京市西城区")
        else result.putExtra("length", 2).putExtra("youxiaoqixiankaishishijian", "2010.01.01-2030.01.01").putExtra("qianfajiguan", "北京市公安局")
        home.sendBroadcast(result)
        // Idling the main looper delivers the broadcast before returning, so a toast it causes can
        // be asserted right after.
        shadowOf(Looper.getMainLooper()).idle()
        return scanner
    }

    private fun submit() = home.findViewById<View>(R.id.titlebar_next_text)!!.performClick()

    /**
     * Downloads the image at url, decodes it and returns the colour of its centre pixel.
     */
    private fun colorOf(url: String): Int = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
        val bytes = it.body()!!.bytes()
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size).run { getPixel(width / 2, height / 2) }
    }

    @Test
    fun scannedIdCardsAreUploadedBySlotAndTheApplicationMovesOn() {
        openUpload("13800000801")
        assertEquals(listOf("本人身份证正面", "本人身份证反面", "配偶身份证正面", "配偶身份证反面"), texts(home.findViewById(R.id.rl_upload_datas_for_fast_apply)!!))
        assertEquals(SIDMainActivity::class.java.name, scan(0, Color.RED, true).component!!.className)
        assertEquals(true, scan(1, Color.GREEN, false).getBooleanExtra("back", false))
        // Slot 2 is skipped, so the server stores no spouseIdcardFront.
        scan(3, Color.BLUE, false)
        submit()
        waitFor("the upload") { ShadowToast.getTextOfLatestToast() == "图片上传完成" }
        waitFor("the new status") { home.findViewById<TextView>(R.id.tv_notification)?.text?.toString() == "您的提交资料我们已受理" }

        // The validity range is split at the hyphen: "2010.01.01-2030.01.01" becomes certTs
        // 2010.01.01 and certTe 2030.01.01.
        val up = call("/api/uploaddata/getUploadSource", "serviceId" to application["id"]).getJSONObject("data")
        assertEquals(listOf("张三", "11010519491231002X", "北京市西城区", "2010.01.01", "2030.01.01", "北京市公安局"),
            listOf("custName", "certNo", "houseAdd", "certTs", "certTe", "issuingAut").map { up.getString(it) })
        assertNull(up["spouseIdcardFront"])
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE), listOf("frontIdcard", "idcardNegative", "spouseIdcardNegative").map {
            // Each read-back colour is mapped to the nearest primary by dot product; pure red
            // scores 255 times 255 against RED and 0 against the others, so a slightly shifted
            // colour still maps to the one scanned.
            colorOf(up.getString(it)).let { c -> listOf(Color.RED, Color.GREEN, Color.BLUE).maxByOrNull { k -> Color.red(c) * Color.red(k) + Color.green(c) * Color.green(k) + Color.blue(c) * Color.blue(k) } }
        })
    }

    @Test
    fun wrongSidesMissingBackSameSpouseIdAndAnExpiredSessionAreRefused() {
        openUpload("13800000802")
        // Front fields scanned into the back slot are refused, and back fields scanned into the
        // front slot are too.
        scan(1, Color.GREEN, true)
        assertEquals("请扫描身份证反面", ShadowToast.getTextOfLatestToast())
        scan(0, Color.RED, false)
        assertEquals("请扫描身份证正面", ShadowToast.getTextOfLatestToast())
        scan(0, Color.RED, true)
        submit()
        // With only the own front present, submit is refused at once with a toast.
        assertEquals("请选择本人身份证正反面照片后再提交", ShadowToast.getTextOfLatestToast())

        scan(1, Color.GREEN, false)
        scan(2, Color.BLUE, true)
        submit()
        // A spouse front with the same number as the own card is refused after a wait.
        waitFor("the same-ID check") { ShadowToast.getTextOfLatestToast() == "本人和配偶的身份证号相同" }

        // Signing in again with the same phone makes the page's session expire. The next submit
        // then shows the expired-login toast and starts LoginActivity, and the server stores no
        // upload.
        signIn("13800000802")
        scan(2, Color.BLUE, true, "110105194912310029")
        submit()
        waitFor("the expired session") { ShadowToast.getTextOfLatestToast() == "登录已过期，请重新登录" }
        assertEquals(LoginActivity::class.java.name, nextStarted(home).component!!.className)
        assertFalse(call("/api/uploaddata/getUploadSource", "serviceId" to application["id"]).getString("code") == "SUCCESS")
    }

    @Test
    fun anUploadThatFailsIsSentAgainIntoTheRightSlots() {
        openUpload("13800000803")
        scan(0, Color.RED, true)
        scan(1, Color.GREEN, false)
        val port = System.getProperty("http.proxyPort")
        // Connections already open in UploadImageProvider's private client are evicted too, so the
        // next request has to open a new connection; the port is restored afterwards for the
        // retry.
        System.setProperty("http.proxyPort", "1") // the network is lost
        (UploadImageProvider::class.java.getDeclaredField("client").apply { isAccessible = true }
            .get(UploadImageProvider.getInstance()) as OkHttpClient).connectionPool().evictAll()
        submit()
        waitFor("the failed upload") { ShadowToast.getTextOfLatestToast() == "上传失败,重试!" }
        System.setProperty("http.proxyPort", port)
        submit()
        waitFor("the upload") { ShadowToast.getTextOfLatestToast() == "图片上传完成" }
        val up = call("/api/uploaddata/getUploadSource", "serviceId" to application["id"]).getJSONObject("data")
        // With only two colours to tell apart, a red channel above green means RED.
        assertEquals(listOf(Color.RED, Color.GREEN), listOf("frontIdcard", "idcardNegative").map {
            colorOf(up.getString(it)).let { c -> if (Color.red(c) > Color.green(c)) Color.RED else Color.GREEN }
        })
    }
}

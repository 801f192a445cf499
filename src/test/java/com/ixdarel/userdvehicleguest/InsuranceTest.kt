/*
 * Follows the insurance screens: applying for insurance, filing a claim, reading progress on the
 * status tabs, and calling the hotline. recordRequests swaps the HTTP client for one whose
 * interceptor copies every form body into sent, keyed by URL path. Assertions can then check
 * exactly what was posted, provided it is called before the screens send. steps reads each status
 * row as its title plus whether its time is shown, which marks a step as reached.
 */
package com.ixdarel.userdvehicleguest

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.discover.activity.ClaimBookActivity
import com.ixdarel.userdvehicleguest.discover.activity.EditSecureActivity
import com.ixdarel.userdvehicleguest.discover.activity.SecureActivity
import com.ixdarel.userdvehicleguest.discover.activity.SecureNumberActivity
import com.ixdarel.userdvehicleguest.discover.activity.SecureStatusActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class InsuranceTest : SignedInTest() {
    /** The forms the app posts, by path. */
    private val sent = mutableMapOf<String, Map<String, String>>()

    private fun recordRequests() = HttpPublisher.getInstance().initialize(UserdVehicleGuestApplication.getApplication(),
            OkHttpClient.Builder().addInterceptor { chain ->
                val body = chain.request().body() as FormBody
                // A later post to the same path replaces the earlier form.
                sent[chain.request().url().encodedPath()] = (0 until body.size()).associate { body.name(it) to body.value(it) }
                chain.proceed(chain.request())
            }.build())

    private fun tap(from: Activity, id: Int, cls: Class<out Activity>): Activity {
        from.findViewById<View>(id).performClick()
        return open(cls, started(from, cls)).get()
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun company(screen: Activity) {
        // The insurer list loads asynchronously, so the field is tapped until its popup shows; row
        // 1 is then picked.
        waitFor("the insurers") { screen.findViewById<View>(R.id.rl_secure_company).performClick(); shadowOf(screen.application).latestPopupWindow?.isShowing == true }
        rows(shadowOf(screen.application).latestPopupWindow.contentView.findViewById(R.id.secure_list))[1].performClick()
    }

    private fun reportToday(claim: Activity) {
        claim.findViewById<View>(R.id.tv_time).performClick()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun steps(screen: Activity) = rows(screen.findViewById(R.id.recycler_view)).map {
        // A step counts as reached when its time is visible.
        it.findViewById<TextView>(R.id.tv_title).text.toString() to (it.findViewById<View>(R.id.tv_time).visibility == View.VISIBLE)
    }

    @Test
    fun anInsuranceApplicationAndAClaimAreSentAndFollowedOnTheStatusTabs() {
        val user = login("13812000021")
        recordRequests()
        val secure = open(SecureActivity::class.java).get()
        val apply = tap(secure, R.id.rl_edit_secure, EditSecureActivity::class.java)
        type(apply, R.id.et_name, "张三")
        type(apply, R.id.et_idcard, "340104199001011239")
        company(apply)
        apply.findViewById<View>(R.id.save_text).performClick()
        waitFor("the application sent") { apply.isFinishing }
        // Besides the typed fields, the form holds the member id from login and the signed-in
        // phone.
        assertEquals(mapOf("fullName" to "张三", "memberId" to user.getString("id"),
                "idCard" to "340104199001011239", "insuranceCompany" to "中国平安财产保险", "mobile" to "13812000021"),
                sent["/api/insuranceapply/submitInsurance"])

        val claim = tap(secure, R.id.rl_claim_book, ClaimBookActivity::class.java)
        type(claim, R.id.et_name, "张三")
        type(claim, R.id.et_idcard, "340104199001011239")
        company(claim)
        type(claim, R.id.et_secure_num, "5000.00")
        reportToday(claim)
        claim.findViewById<RadioButton>(R.id.rb_scanning).isChecked = true
        type(claim, R.id.et_qqorwechat, "12345678")
        claim.findViewById<View>(R.id.save_text).performClick()
        waitFor("the claim sent") { claim.isFinishing }
        val form = sent["/api/insuranceclaimapply/insuranceApplyClaim"]!!
        // With the scanning option checked, remark is "1" and no address is sent. The amount is
        // passed exactly as typed.
        assertEquals(listOf("1", "12345678", null, "5000.00"), listOf(form["remark"], form["qq"], form["address"], form["amount"]))

        val status = tap(secure, R.id.rl_secure_status, SecureStatusActivity::class.java)
        // A fresh application has only its first step reached.
        waitFor("the insurance steps") { steps(status).count { it.second } == 1 }
        assertEquals(listOf("提交申请", "资料审核", "审核通过", "签订保险合同"), steps(status).map { it.first })
        // Setting the claim status to 1 on the server moves the claim tab to two reached steps.
        call("/operator/status", "mobile" to "13812000021", "kind" to "claim", "status" to 1)
        status.findViewById<View>(R.id.rb_claim_status).performClick()
        waitFor("the claim steps") { steps(status).count { it.second } == 2 }
        assertEquals(listOf("提交申请", "资料审核，处理中", "银行盖章，处理中", "办理完成，可拨打保险理赔授权书热线"), steps(status).map { it.first })

        val numbers = tap(secure, R.id.rl_secure_number, SecureNumberActivity::class.java)
        assertEquals("● 24小时理赔服务热线:", numbers.findViewById<TextView>(R.id.tv_24claims_name).text.toString())
        shadowOf(numbers.application).grantPermissions(Manifest.permission.CALL_PHONE)
        numbers.findViewById<View>(R.id.tv_24claims).performClick()
        // The call needs CALL_PHONE and a confirmation before ACTION_CALL starts with the tel:
        // URI.
        assertTrue(texts(dialog()).contains("您将要拨打热线:10000000002"))
        click(dialog(), "确定")
        assertEquals("tel:10000000002", started(numbers) { it.action == Intent.ACTION_CALL }.data.toString())
    }

    @Test
    fun theClaimFormNamesWhatIsWrongOrMissing() {
        login("13812000022")
        val claim = open(ClaimBookActivity::class.java).get()
        val messages = mutableListOf<String>()
        fun submit() {
            claim.findViewById<View>(R.id.save_text).performClick()
            messages.add(ShadowToast.getTextOfLatestToast())
        }
        // The phone is cleared so the missing-phone message can be reached.
        type(claim, R.id.et_phone, "")
        // The presence checks come first, in order: name, ID, insurer, amount, report time, phone,
        // then address or QQ. The format checks for ID, phone and amount follow only once all
        // fields are present.
        submit()
        type(claim, R.id.et_name, "张三"); submit()
        // This number has a wrong check digit: the weighted sum is 179, and 179 mod 11 = 3, which
        // requires 9. Even so, it is not reported until every field is filled.
        type(claim, R.id.et_idcard, "340104199001011230"); submit()
        company(claim); submit()
        // "0" counts as a present amount, so the next message is the report time. Its format is
        // refused only at the end.
        type(claim, R.id.et_secure_num, "0"); submit()
        reportToday(claim)
        submit()
        // An invalid phone still counts as present. The address is asked for until the scanning
        // option is checked, which asks for QQ instead.
        type(claim, R.id.et_phone, "12345678901"); submit()
        claim.findViewById<RadioButton>(R.id.rb_scanning).isChecked = true; submit()
        type(claim, R.id.et_qqorwechat, "12345678"); submit()
        type(claim, R.id.et_idcard, "340104199001011239"); submit()
        type(claim, R.id.et_phone, "13812000022"); submit()
        // "5.5" is refused like "0", since the amount needs two decimals, as in "5000.00".
        type(claim, R.id.et_secure_num, "5.5"); submit()
        assertEquals(listOf("请输入姓名", "请输入身份证号码", "请选择保险公司", "请输入保险总金额", "请选择报案时间", "请输入联系电话",
                "请输入邮寄地址", "请输入QQ或微信号", "身份证无效，不是合法的身份证号码。", "手机号码格式不正确", "金额需要精确到两位小数",
                "金额需要精确到两位小数"), messages)
    }

    @Test
    fun theStatusTabsShowEmptyStepsWhenTheNetworkFails() {
        login("13812000023")
        val manager = UserdVehicleGuestApplication.getApplication().getSystemService(ConnectivityManager::class.java)
        val connected = manager.activeNetworkInfo
        val network = shadowOf(manager)
        // With no active network, the status screen toasts at once and fills no step.
        network.setActiveNetworkInfo(null)
        var status = open(SecureStatusActivity::class.java).get()
        assertEquals("网络异常，请检查您的网络设置", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(false, false, false, false), steps(status).map { it.second })

        network.setActiveNetworkInfo(connected)
        // With a client that fails every call, the screen shows the server error toast instead,
        // and still no step is reached.
        HttpPublisher.getInstance().initialize(UserdVehicleGuestApplication.getApplication(),
                OkHttpClient.Builder().addInterceptor { throw java.io.IOException("down") }.build())
        status = open(SecureStatusActivity::class.java).get()
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == "服务器异常" }
        assertEquals(listOf(false, false, false, false), steps(status).map { it.second })
    }
}

/*
 * Drives the loan application form of a product screen under Robolectric against the test's HTTP
 * service. Helpers sign a phone number in through the service, open the form, fill rows of its
 * lists, tap inside them, and press 下一步 to return the toast it raised. One test submits a full
 * form and reads the stored application back from the service. The other walks the form's refusals
 * field by field, then a stale session, then the extra car fields of product 2.
 */
package com.ixdarel.userdvehicleguest

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ApplyFormTest : ProductAreaTest() {
    /**
     * Posts the pairs as a form directly to the service and parses the reply as JSON; each value
     * is sent as its toString.
     */
    private fun server(path: String, vararg p: Pair<String, Any?>): JSONObject {
        val form = FormBody.Builder().apply { p.forEach { add(it.first, it.second.toString()) } }.build()
        OkHttpClient().newCall(Request.Builder().url("http://service.example$path").post(form).build()).execute()
            .use { return JSON.parseObject(it.body()!!.string()) }
    }

    /**
     * Requests an SMS code, reads it back through smsCode, and logs in. The returned user is then
     * saved in a freshly initialized UserProvider, so the app sends this user's id and token.
     */
    private fun signedIn(phone: String): JSONObject {
        server("/api/member/updatecode", "phoneNumber" to phone)
        val user = server("/api/member/login", "phoneNumber" to phone, "code" to smsCode(phone)).getJSONObject("data")
        SharedPublisher.initialize(UserdVehicleGuestApplication.getApplication())
        UserProvider.initalize(SharedPublisher.getInstance(), HttpPublisher.getInstance())
        UserProvider.getInstance()!!.saveUserInfo(user)
        return user
    }

    /** The application form of [product], reached by 快速申请 with no application yet. */
    private fun form(product: Int): HomeSecActivity {
        val page = openProduct(product, 10 + product)
        page.findViewById<View>(R.id.tv_fast_apply)!!.performClick()
        // Done once the personal-info list exists, meaning the form has replaced the product page.
        waitFor("the form") { page.findViewById<View>(R.id.rc_fast_apply_personal_info) != null }
        assertEquals("基本信息", text(page, R.id.titlebar_title_name))
        assertEquals("下一步", text(page, R.id.titlebar_next_text))
        return page
    }

    private fun row(page: HomeSecActivity, list: Int, position: Int): View {
        val rv = page.findViewById<RecyclerView>(list)!!
        // Rows are bound lazily, so this waits until a view holder exists at that adapter
        // position.
        waitFor("row $position") { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun fill(page: HomeSecActivity, list: Int, position: Int, value: String) =
        row(page, list, position).findViewById<EditText>(R.id.edt_input_item).setText(value)

    /** A finger tap on [v] inside its list, seen by the list's touch listener as well. */
    private fun touch(v: View) {
        var rv = v.parent as View
        while (rv !is RecyclerView) rv = rv.parent as View
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val base = IntArray(2).also { rv.getLocationInWindow(it) }
        // Converts window coordinates to the list's own by taking the view's center minus the
        // list's origin. For example, a 100 x 40 view at (30, 500) inside a list at (0, 400) gives
        // (80, 120).
        val x = (at[0] - base[0] + v.width / 2).toFloat()
        val y = (at[1] - base[1] + v.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Sent to the list rather than the view, so the list's item touch listener sees the DOWN
        // and UP, 50 ms apart, as one tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun next(page: HomeSecActivity): String? {
        // Reset first, so a null return means pressing 下一步 raised no toast.
        ShadowToast.reset()
        page.findViewById<View>(R.id.titlebar_next_text)!!.performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun filledFormIsStoredAsAnApplicationUnderReview() {
        val user = signedIn("13800000021")
        val page = form(1)
        fill(page, R.id.rc_fast_apply_personal_info, 0, "张三")
        tap(page, "请选择意向车型") // a look at the cars, and back without one
        waitFor("the brands") { page.window.decorView.withText("大众").isNotEmpty() }
        page.findViewById<View>(R.id.titlebar_back_button)!!.performClick()
        fill(page, R.id.rc_fast_apply_personal_info, 1, "11010519491231002X")
        fill(page, R.id.rc_fast_apply_personal_info, 2, "13800000021")
        // The amount is entered in units of ten thousand: 10 here is stored as 100000 below.
        fill(page, R.id.rc_fast_apply_loan_info, 1, "10")
        touch(row(page, R.id.rc_fast_apply_loan_info, 2).findViewById(R.id.ck_item_content))
        tap(shadowOf(page.application).latestPopupWindow.contentView, "12期")
        assertEquals(null, next(page))

        waitFor("the status page") { page.findViewById<View>(R.id.tv_notification) != null }
        assertEquals("您的贷款信息已提交，正在审核中", text(page, R.id.tv_notification))
        val stored = server("/api/serviceaudit/applyStatus", "userId" to user["id"], "token" to user["token"], "loanType" to "1")
            .getJSONArray("data").getJSONObject(0)
        // Status 1 goes with the under-review text shown on the status page, and the 12期 pick is
        // stored as "12".
        assertEquals(listOf(1, "张三", "11010519491231002X", "13800000021", 100000, "12"),
            listOf("status", "fulllName", "idCard", "mobile", "applyAmount", "applyPeriods").map { stored[it] })
    }

    @Test
    fun missingOrMalformedFieldsAndAStaleSessionAreRefused() {
        val user = signedIn("13800000022")
        var page = form(1)
        val personal = R.id.rc_fast_apply_personal_info
        // Each step adds one field, and the next press must report the next missing or malformed
        // one. The list therefore fixes the order of checks: presence of every field first, then
        // the ID format, then the phone format.
        val steps = listOf<Pair<() -> Unit, String>>(
            {} to "请输入姓名",
            { fill(page, personal, 0, "李四") } to "请输入身份证号码",
            { fill(page, personal, 1, "110105194912310021") } to "请输入手机号码",
            { fill(page, personal, 2, "12800000022") } to "请输入贷款金额",
            { fill(page, R.id.rc_fast_apply_loan_info, 1, "8.5") } to "请输入贷款期数",
            {
                touch(row(page, R.id.rc_fast_apply_loan_info, 2).findViewById(R.id.ck_item_content))
                tap(shadowOf(page.application).latestPopupWindow.contentView, "24期")
            } to "身份证号码格式不正确",
            { fill(page, personal, 1, "11010519491231002X") } to "手机号码格式不正确")
        for ((step, message) in steps) {
            step()
            assertEquals(message, next(page))
        }
        fill(page, personal, 2, "17700000022") // a 17x number is a mobile number too
        signedIn("13800000022")
        // Signing in again gives the server a new token, and restoring the earlier user data makes
        // the app send the outdated one.
        UserProvider.getInstance()!!.saveUserInfo(user) // signed in again elsewhere: this token is stale
        assertEquals(null, next(page))
        // The refusal shows up as a started LoginActivity plus a toast, not as a toast from the
        // press itself.
        waitFor("the login screen") { shadowOf(page).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        // Back is pressed until the activity finishes, however many screens it holds.
        while (!page.isFinishing) page.findViewById<View>(R.id.titlebar_back_button)!!.performClick()

        signedIn("13800000022")
        page = form(2)
        assertEquals("请输入姓名", next(page))
        fill(page, personal, 0, "李四")
        fill(page, personal, 1, "11010519491231002X")
        fill(page, personal, 2, "13800000022")
        assertEquals("请输入车辆评估金额", next(page))
        // Product 2 adds car fields; choosing this option makes the car model and then the dealer
        // price required.
        row(page, personal, 6).findViewById<View>(R.id.rb_find_car).performClick()
        assertEquals("请填写车型", next(page))
        tap(page, "请选择车型")
        for (pick in listOf("大众", "朗逸", "2017款 1.6L 自动舒适版")) tap(page, pick)
        // The picked type appears with a trailing slash once the selection chain returns to the
        // form.
        waitFor("the picked type") { page.window.decorView.withText("2017款 1.6L 自动舒适版/").isNotEmpty() }
        assertEquals(true, row(page, personal, 6).findViewById<RadioButton>(R.id.rb_find_car).isChecked)
        assertEquals("请填写车商售价", next(page))
        while (!page.isFinishing) page.findViewById<View>(R.id.titlebar_back_button)!!.performClick()

        page = form(3)
        // Product 3's form also checks the name first.
        assertEquals("请输入姓名", next(page))
    }
}

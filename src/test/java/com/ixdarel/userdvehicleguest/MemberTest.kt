/*
 * Base for tests that need a signed-in member with a loan application. signInAndApply first calls
 * the server directly, requesting an SMS code and logging in with it. It then initialises
 * SharedPublisher and UserProvider and saves the returned user so screens read it as logged in,
 * and finally posts the base-info form that creates the application. moveTo advances that
 * application's status, and open records every controller it builds so that closeOpened can tear
 * all of them down after each test. views and texts flatten a view tree for assertions.
 */
package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** A member signed in on the stand-in server and stored as LoginActivity stores it, with one new-car application. */
abstract class MemberTest : AppTest() {
    /**
     * The login reply's data object; tests read its token, id and mobile. Only signInAndApply sets
     * it, so reading it earlier throws.
     */
    lateinit var user: JSONObject
    /**
     * The created application's data; tests read its createTime and hgServiceId.
     */
    lateinit var application: JSONObject
    /**
     * Kept in opening order; closeOpened walks it reversed so later screens close first.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /**
     * The controller is recorded before setup() runs, so it is still closed after the test even if
     * setup throws.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup()

    /** Screens left open would go on receiving the server's replies in later tests. */
    @After
    fun closeOpened() = opened.reversed().filter { !it.get().isDestroyed }.forEach { it.pause().destroy() }

    fun call(path: String, vararg p: Pair<String, Any?>): JSONObject {
        // Each value goes through toString(), so a null value is sent as the text "null".
        val form = FormBody.Builder().apply { p.forEach { add(it.first, it.second.toString()) } }.build()
        // The response is closed by use even when reading or parsing the body throws.
        OkHttpClient().newCall(Request.Builder().url("http://service.example$path").post(form).build()).execute()
            .use { return JSON.parseObject(it.body()!!.string()) }
    }

    fun signIn(phone: String): JSONObject {
        // A code is requested first; the login below then sends smsCode(phone) as that code.
        call("/api/member/updatecode", "phoneNumber" to phone)
        return call("/api/member/login", "phoneNumber" to phone, "code" to smsCode(phone)).getJSONObject("data")
    }

    fun signInAndApply(phone: String) {
        user = signIn(phone)
        // Order matters: UserProvider is handed the SharedPublisher instance, so SharedPublisher
        // is initialised first.
        SharedPublisher.initialize(UserdVehicleGuestApplication.getApplication())
        UserProvider.initalize(SharedPublisher.getInstance(), HttpPublisher.getInstance())
        UserProvider.getInstance()!!.saveUserInfo(user)
        UserProvider.getInstance()!!.savebaseInfo("", "张三", "")
        // Creates the application with loanType 1, an amount of 10 and 12 periods, authorised by
        // the token and member id from the login.
        application = call("/api/serviceaudit/insertBaseInfo", "token" to user["token"], "memberId" to user["id"],
            "loanType" to "1", "fulllName" to "张三", "idCard" to "11010519491231002X", "mobile" to phone,
            "applyAmount" to "10", "applyPeriods" to "12").getJSONObject("data")
    }

    /** The server's operator moves the member's application on. */
    fun moveTo(status: Int) = call("/operator/status?mobile=${user["mobile"]}&status=$status")

    /** The new-car product page as the home page opens it. */
    fun openNewCarLoan(): HomeSecActivity = open(HomeSecActivity::class.java,
        Intent(UserdVehicleGuestApplication.getApplication(), HomeSecActivity::class.java)
            .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME, 1)
            .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, 11)
            .putExtra(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, "1")).get()

    /**
     * Depth-first with the parent before its children; e.g. a LinearLayout holding two TextViews
     * gives [layout, first, second].
     */
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * The text of each TextView in that tree order, which tests compare with expected lists.
     */
    fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }
}

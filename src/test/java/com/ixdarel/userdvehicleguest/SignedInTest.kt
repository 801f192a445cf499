/*
 * Base class for tests that need a member signed in and stored locally, adding helpers on top of
 * MemberTest. login signs in, then initializes SharedPublisher and UserProvider before saving the
 * reply; this order matters because UserProvider is built from the SharedPublisher instance. apply
 * posts a new-car loan application straight to the server. The other helpers wait for started
 * screens, lay out RecyclerViews, and read or click inside the latest dialog.
 */
package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.userdvehicleguest.user.UserProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A member signed in and stored as LoginActivity stores it, with no application of his own. */
abstract class SignedInTest : MemberTest() {
    fun login(phone: String): JSONObject {
        val user = signIn(phone)
        SharedPublisher.initialize(UserdVehicleGuestApplication.getApplication())
        UserProvider.initalize(SharedPublisher.getInstance(), HttpPublisher.getInstance())
        // Stores the sign-in reply as the current user, so screens see a signed-in member without
        // going through LoginActivity.
        UserProvider.getInstance()!!.saveUserInfo(user)
        return user
    }

    /** A new-car loan application that [owner] makes for a customer. */
    fun apply(owner: JSONObject, mobile: String, name: String, idCard: String): JSONObject = call("/api/serviceaudit/insertBaseInfo",
            "token" to owner["token"], "memberId" to owner["id"], "salesmanId" to 1, "loanType" to "1", "fulllName" to name,
            "idCard" to idCard, "mobile" to mobile, "region" to "安徽省", "city" to "合肥市", "workplace" to "合肥某公司",
            "intentionalVehicle" to "奥迪/A4L/2017款/", "applyAmount" to "10", "applyPeriods" to "12").getJSONObject("data")

    /** The next screen of [cls] that [activity] starts (permission requests pass by). */
    fun started(activity: Activity, cls: Class<*>) = started(activity) { it.component?.className == cls.name }

    /**
     * Polls the activity's queue of started intents, taking one each time; intents that do not
     * match are dropped, and the first match is kept in the captured variable and returned.
     */
    fun started(activity: Activity, match: (Intent) -> Boolean): Intent {
        var intent: Intent? = null
        waitFor("a screen started") { intent = shadowOf(activity).nextStartedActivity; intent?.let(match) == true }
        return intent!!
    }

    /** The rows a RecyclerView shows once laid out. */
    fun rows(rv: RecyclerView): List<View> {
        // A forced exact 1080 by 1920 measure and layout makes the RecyclerView create its rows
        // without a window; only rows that fit in that height are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun texts(d: Dialog) = texts(d.window!!.decorView)

    /**
     * Clicks the first view in the dialog that is a TextView with exactly this text; first throws
     * when none matches.
     */
    fun click(d: Dialog, text: String) = views(d.window!!.decorView).first { (it as? TextView)?.text?.toString() == text }.performClick()
}

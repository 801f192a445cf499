/*
 * Checks that the profile screen validates the ID number on save, with one message per kind of
 * error, and then saves a valid number. signIn fetches an SMS code and logs in. It stores the
 * member through UserProvider only after SharedPublisher is initialised, since the provider is
 * built from the publisher instances.
 */
package com.ixdarel.userdvehicleguest

import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.userdvehicleguest.mine.activity.PerfectDataActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class IdCardTest : AppTest() {
    /** Signs [phone] in at the stand-in server and stores the member as the login screen does. */
    private fun signIn(phone: String) {
        // Posts a form to the member API, parses the JSON reply, and closes the response through
        // use.
        fun post(path: String, vararg p: Pair<String, String>): JSONObject {
            val form = FormBody.Builder().apply { p.forEach { add(it.first, it.second) } }.build()
            val request = Request.Builder().url("http://service.example/api/member/$path").post(form).build()
            return OkHttpClient().newCall(request).execute().use { JSON.parseObject(it.body()!!.string()) }
        }
        post("updatecode", "phoneNumber" to phone)
        // The code requested through updatecode is read back with smsCode; the member record sits
        // under "data".
        val user = post("login", "phoneNumber" to phone, "code" to smsCode(phone)!!).getJSONObject("data")
        SharedPublisher.initialize(UserdVehicleGuestApplication.getApplication())
        UserProvider.initalize(SharedPublisher.getInstance(), HttpPublisher.getInstance())
        UserProvider.getInstance()!!.saveUserInfo(user)
    }

    @Test
    fun idCardNumbersAreCheckedBeforeTheProfileIsSaved() {
        signIn("13955500001")
        val screen = Robolectric.buildActivity(PerfectDataActivity::class.java).setup()
        val page = screen.get()
        page.findViewById<EditText>(R.id.et_perfect_name).setText("张三")
        val id = page.findViewById<EditText>(R.id.et_perfect_idcard)
        val save = page.findViewById<View>(R.id.btn_perfect_save)
        // Each number fails a different check, in order: 14 digits, a letter inside, 30 February,
        // a birth year of 1800, and a wrong check digit.
        mapOf(
            "11010519491231" to "身份证号码长度应该为15位或18位。",
            "11010A19491231002X" to "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。",
            "110105194902301234" to "身份证生日无效。",
            "110105180012310028" to "身份证生日不在有效范围。",
            "110105194912310021" to "身份证无效，不是合法的身份证号码。"
        ).forEach { (number, message) ->
            id.setText(number)
            save.performClick()
            assertEquals(number, message, ShadowToast.getTextOfLatestToast())
        }
        // The check digit for 11010519491231002 is X: the weighted sum is 167, and 167 mod 11 = 2,
        // which maps to X. So the trailing 1 above is wrong, and the lower-case x here is
        // accepted.
        id.setText("11010519491231002x")
        save.performClick()
        // Saving goes to the server, so the success toast has to be awaited.
        waitFor("the saved profile") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        screen.destroy()
    }
}

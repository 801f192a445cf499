/*
 * Robolectric tests of the SMS-code login screen, built on an abstract UserTest base that grants
 * the phone-state permission before each test and provides helpers to drop the active network and
 * to sign in through the real screen. signIn drives the views in the order the screen needs: phone
 * number, code request, the dialog closing, the code from smsCode, the login box, then the
 * activity finishing and its controller being torn down. LoginTest checks the success path, which
 * covers the resend countdown, the stored user, the push alias and the started main screen. It
 * also checks the refusals for a bad number, an empty or wrong code, a throwing HTTP client and no
 * network.
 */
package com.ixdarel.userdvehicleguest

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.login.LoginActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.time.Duration

/** The phone-state permission granted as the user would; [signIn] goes through the login screen. */
abstract class UserTest : AppTest() {
    @Before
    fun grantPhoneState() {
        // Granted on the application's shadow before each subclass test, so any activity built
        // afterwards already holds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    fun cutNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network info makes the ConnectivityManager report no connection; nothing
        // here restores it, so the caller stays offline unless it resets the value itself.
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    /** Signs in, typing the code the SMS brings (the server's reply leaves the field empty); returns the closed login screen. */
    fun signIn(phone: String, entry: Boolean = true): LoginActivity {
        // With entry true the intent carries the "login entry" extra set to "login"; with false
        // the screen starts from a bare intent.
        val intent = Intent().apply { if (entry) putExtra("login entry", "login") }
        // setup() runs the activity through create, start, resume and making it visible, so the
        // views below are inflated before any text is typed.
        val screen = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        val login = screen.get()
        login.findViewById<EditText>(R.id.edt_input_phone).setText(phone)
        login.findViewById<TextView>(R.id.tv_obtain_sms).performClick()
        // The code request shows a dialog, and the field is only read once that dialog is no
        // longer showing.
        waitFor("the SMS sent") { !ShadowDialog.getLatestDialog().isShowing }
        val code = login.findViewById<EditText>(R.id.edt_sms_verify)
        // The reply must not prefill the code, so the code typed from smsCode is what the login is
        // tested with.
        assertEquals("", code.text.toString())
        code.setText(smsCode(phone))
        login.findViewById<CheckBox>(R.id.btn_login_enter).performClick()
        // isFinishing turning true is the only sign checked here that the login went through; a
        // refused code leaves it false.
        waitFor("login") { login.isFinishing }
        // The controller's lifecycle is ended, but the Activity is still returned so callers can
        // read its views and its shadow.
        screen.pause().stop().destroy()
        return login
    }
}

class LoginTest : UserTest() {
    @Test
    fun smsCodeLoginStoresTheUserAndOpensMyTab() {
        val login = signIn("13800000001")
        val code = login.findViewById<CheckBox>(R.id.ck_obtain_sms)
        // After the code is sent the obtain-code box counts down; the regex takes 0 to 69 seconds,
        // e.g. 59 matches with 5 from [1-6] and 9 from [0-9].
        assertTrue(code.text.toString().matches(Regex("[1-6]?[0-9]秒后可重新发送")))
        // The span over the first two characters must be red; indexing [0] throws if no
        // ForegroundColorSpan covers them.
        assertEquals(Color.RED, (code.text as Spanned).getSpans(0, 2, ForegroundColorSpan::class.java)[0].foregroundColor)
        assertFalse(code.isClickable)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())

        // nextStartedActivity consumes the next recorded intent, so each call returns a different
        // one.
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The extra must be 4; the 0 passed here is only the default returned when the extra is
        // missing.
        assertEquals(4, main.getIntExtra("IndexPattern", 0))
        // Both !! fail the test if the provider singleton or its stored user is absent.
        val user = UserProvider.getInstance()!!.getUser()!!
        assertEquals("13800000001", user.mobile)
        assertTrue(user.id > 0)
        assertEquals("13800000001", JPushInterface.alias)
        // No receiver for the SMS-received action may still be registered once the screen is
        // destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.intentFilter.hasAction("android.provider.Telephony.SMS_RECEIVED") })

        // Advancing the main looper's clock by 61 seconds runs the countdown's posted ticks, after
        // which the box shows its reset text and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新获取验证码", code.text.toString())
        assertTrue(code.isClickable)
    }

    @Test
    fun badPhoneEmptyOrWrongCodeAndNoNetworkKeepTheUserOut() {
        // Built without an intent, so the "login entry" extra is absent.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.edt_input_phone)
        val code = login.findViewById<EditText>(R.id.edt_sms_verify)
        val enter = login.findViewById<CheckBox>(R.id.btn_login_enter)
        // Tapping the register link only changes the enter box's label and starts no activity.
        login.findViewById<TextView>(R.id.tv_register).performClick()
        assertEquals("提交", enter.text.toString())
        assertNull(shadowOf(login).nextStartedActivity)

        // A ten-digit number starting with 2 is refused on the device with a toast, and the
        // countdown never starts.
        phone.setText("2380000000")
        login.findViewById<TextView>(R.id.tv_obtain_sms).performClick()
        assertEquals("手机号码输入有误，请您输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertEquals("获取验证码", login.findViewById<CheckBox>(R.id.ck_obtain_sms).text.toString())

        // A valid number with an empty code field is refused before any request is sent.
        phone.setText("13800000002")
        enter.performClick()
        assertEquals("短信验证码输入有误，请您输入正确的验证码", ShadowToast.getTextOfLatestToast())

        // A code the server rejects leaves the screen open, and the stored user keeps id 0: a user
        // object exists even though nobody signed in.
        code.setText("000000")
        enter.performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertEquals(0, UserProvider.getInstance()!!.getUser()!!.id)

        // Re-initialises the shared HTTP publisher with a client whose interceptor throws on every
        // call, so the next request fails with an IOException.
        HttpPublisher.getInstance().initialize(RuntimeEnvironment.getApplication(), OkHttpClient.Builder().addInterceptor { throw IOException("down") }.build())
        login.findViewById<TextView>(R.id.tv_obtain_sms).performClick()
        waitFor("the failed request") { ShadowToast.getTextOfLatestToast() == "请检查网络连接是否正常" }

        // With no active network the code request produces nothing: after two seconds of looper
        // time the field is still empty and no activity was started.
        cutNetwork()
        code.setText("")
        login.findViewById<TextView>(R.id.tv_obtain_sms).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("", code.text.toString())
        assertNull(shadowOf(login).nextStartedActivity)
    }
}

package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.ixdarel.android.frame.publisher.HttpPublisher
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.simple.eventbus.EventBus
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

/** The app under Robolectric, its HTTP pointed at the stand-in server through the JVM proxy setting. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
abstract class AppTest {
    companion object {
        /**
         * Lazy, so the server starts once per JVM and every test shares it. The proxy properties
         * send plain HTTP for any host, such as service.example, to that port.
         */
        val port: Int by lazy {
            StubServer.start().also {
                System.setProperty("http.proxyHost", "127.0.0.1")
                System.setProperty("http.proxyPort", it.toString())
            }
        }
    }

    /** As in a new app process: no screens left listening on the event bus from earlier tests, no sticky events. */
    @Before
    fun pointAtStubServer() {
        for (kept in listOf("mSubscribers", "mStickyEvents")) {
            val field = EventBus::class.java.getDeclaredField(kept).apply { isAccessible = true }
            (field.get(EventBus.getDefault()) as? MutableMap<*, *>)?.clear() ?: (field.get(EventBus.getDefault()) as MutableList<*>).clear()
        }
        // Read only to force the lazy start, so the server runs and the proxy is set before the
        // first request.
        port
        HttpPublisher.getInstance().initialize(UserdVehicleGuestApplication.getApplication(), OkHttpClient())
    }

    /** Runs the main looper, its clock included, until [done] holds (replies arrive from OkHttp's threads). */
    fun waitFor(what: String, done: () -> Boolean) {
        // At most 500 rounds: 25 s of looper clock and at least 10 s of real sleep, giving
        // OkHttp's threads time to reply.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The SMS code last sent to [phone], read where the server's operator reads it (the app's reply does not carry it). */
    fun smsCode(phone: String): String? = OkHttpClient().newCall(Request.Builder().url("http://service.example/operator/smscode?mobile=$phone")
        .post(FormBody.Builder().build()).build()).execute().use { JSON.parseObject(it.body()!!.string()).getString("data") }

    fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so a second call yields the next one,
        // or null.
        waitFor("a started activity") { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }
}

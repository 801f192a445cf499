package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixdarel.userdvehicleguest.welcome.GuidActivity
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Starts the app as its host does: the manifest's launcher activity, on to MainActivity (tapping through the
 * guide on a first run), then prints what the user sees. Not a test: the README's start command runs it.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        val app = UserdVehicleGuestApplication.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Each pass builds the activity its intent names and follows the next one it starts, until
        // MainActivity shows; the guide only appears on a first run.
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("started ${type.simpleName}")
            if (activity is MainActivity) {
                println("title: ${activity.findViewById<TextView>(R.id.titlebar_title_name).text}")
                val tabs = listOf(R.id.rb_home, R.id.rb_loan, R.id.rb_discover, R.id.rb_mine)
                println("tabs: " + tabs.joinToString(" | ") { activity.findViewById<RadioButton>(it).text })
                return
            }
            if (activity is GuidActivity) {
                // The pager is moved to page 3 before the button is clicked, so the guide is left
                // the way a user leaves it.
                activity.findViewById<ViewPager>(R.id.vp_contain).currentItem = 3
                activity.findViewById<Button>(R.id.btn_into_login).performClick()
            }
            // Fails by timeout if this activity starts nothing.
            intent = nextStarted(activity)
        }
    }
}

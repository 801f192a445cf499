/*
 * Checks the date picker screen and the date bar helper, listening on the event bus through Heard.
 * Heard appends each event to one list, in delivery order, with its tag as prefix. day finds a day
 * cell by walking the view tree, and calendar starts the picker with Int or String extras. The
 * picker reports a picked day both as its result intent and as bus posts. The bar helper steps one
 * day at a time and posts each new date.
 */
package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarel.userdvehicleguest.utils.CalendarUtil
import com.ixdarel.userdvehicleguest.utils.MyDateUtils
import com.ixdarel.userdvehicleguest.widget.CalendarActivity
import com.ixdarel.userdvehicleguest.widget.TitleBar
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarTest : AppTest() {
    class Heard {
        val events = mutableListOf<String>()
        @Subscriber(tag = "CalendarActivity") fun picked(d: String) { events += "CalendarActivity $d" }
        @Subscriber(tag = "claim time") fun tagged(d: String) { events += "claim time $d" }
        @Subscriber(tag = "get date") fun bar(d: String) { events += "get date $d" }
    }

    /**
     * Day 1 of the current month in the picker's format. The "01" is a literal in the pattern, so
     * this holds on any day of the month.
     */
    private val firstOfMonth = SimpleDateFormat("yyyy-MM-01").format(Calendar.getInstance().time)

    private fun day(activity: Activity, n: Int): TextView {
        // The search is depth-first and the first matching cell wins. If a number shows twice,
        // view order decides which cell is returned.
        fun find(v: View): TextView? = if (v is TextView && v.tag is CalendarDay && v.text == "$n") v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.findViewById(R.id.calendarView))!!
    }

    private fun calendar(vararg extras: Pair<String, Any>): CalendarActivity {
        val intent = Intent(UserdVehicleGuestApplication.getApplication(), CalendarActivity::class.java)
        // Any extra that is not an Int is cast to String, so another type throws here.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
    }

    @Test
    fun pickingADayReportsItByResultAndOnTheBus() {
        val heard = Heard().also { EventBus.getDefault().register(it) }
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // 0: today and before; 1: only after today; 2: today and after
        assertEquals(listOf(true, false, true), (0..2).map { day(calendar("after today" to it), today).isEnabled })
        // a date it cannot read selects today; a bar found by its id can be hidden
        val unread = calendar("current date" to "2020/02/03")
        assertEquals(MyDateUtils.getCurrentYMD(), MyDateUtils.date_format.format(unread.findViewById<MaterialCalendarView>(R.id.calendarView).selectedDate.date))
        TitleBar(unread, R.id.titlebar_default).showTitbleBar(false)
        assertEquals(View.GONE, unread.findViewById<View>(R.id.titlebar_default).visibility)

        // Picking a day here posts first on the fixed "CalendarActivity" tag, then on the tag
        // passed as "current tag". It also returns the date in the result intent under the key
        // passed as "start".
        val calendar = calendar("current date" to "2020-02-03", "current tag" to "claim time", "start" to "")
        day(calendar, 1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).resultCode)
        assertEquals(firstOfMonth, shadowOf(calendar).resultIntent.getStringExtra("start"))
        assertEquals(listOf("CalendarActivity $firstOfMonth", "claim time $firstOfMonth"), heard.events)
        assertTrue(calendar.isFinishing)
        EventBus.getDefault().unregister(heard)
    }

    @Test
    fun theDateBarStepsBackAndTakesThePickedDay() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val host = screen.get()
        // The bar is built by hand with the three ids the helper looks up, since the host activity
        // has no layout of its own.
        val bar = LinearLayout(host).apply { id = R.id.bar }
        listOf(ImageButton(host).apply { id = R.id.bar_back_button }, TextView(host).apply { id = R.id.bar_title_name },
            ImageButton(host).apply { id = R.id.bar_next_imgbtn }).forEach { bar.addView(it) }
        host.setContentView(bar)
        val heard = Heard().also { EventBus.getDefault().register(it) }
        val util = CalendarUtil(host, "flag", "2024-03-01")
        val title = host.findViewById<TextView>(R.id.bar_title_name)

        // Stepping back from 2024-03-01 lands on the leap day 2024-02-29, and next returns to
        // 2024-03-01. Each step posts the new date on "get date".
        host.findViewById<View>(R.id.bar_back_button).performClick()
        assertEquals("2024-02-29", title.text.toString())
        host.findViewById<View>(R.id.bar_next_imgbtn).performClick()
        assertEquals(listOf("2024-03-01", "2024-03-01"), listOf(util.theDate, title.text.toString()))

        // Tapping the bar starts the picker, which is then built from the intent the bar started.
        bar.performClick()
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, nextStarted(host)).setup().get()
        day(calendar, 1).performClick()
        assertEquals(firstOfMonth, title.text.toString())
        assertEquals(listOf("get date 2024-02-29", "get date 2024-03-01", "CalendarActivity $firstOfMonth", "get date $firstOfMonth"), heard.events)
        EventBus.getDefault().unregister(heard)
        screen.destroy()
        // Once the host is destroyed, a date posted on CalendarUtil.TAG no longer reaches the
        // helper, so theDate keeps the picked day.
        EventBus.getDefault().post("2024-05-01", CalendarUtil.TAG)
        assertEquals(firstOfMonth, util.theDate)
    }
}

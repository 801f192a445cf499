/*
 * Unit tests of MyDateUtils' formatting and day arithmetic, run without any screen. The first test
 * fixes a local time on a leap day, so stepping across month and year ends can be checked against
 * exact strings.
 */
package com.ixdarel.userdvehicleguest

import com.ixdarel.userdvehicleguest.utils.MyDateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class MyDateUtilsTest {
    @Test
    fun formatsAndDayArithmetic() {
        // clear() zeroes every field, milliseconds included, so the timestamp lands exactly on
        // 08:05:07.
        val at = Calendar.getInstance().apply { clear(); set(2024, Calendar.FEBRUARY, 29, 8, 5, 7) }.timeInMillis
        assertEquals("2024-02-29 08:05", MyDateUtils.timeStapmToTime("$at"))
        assertEquals("2024-02-29", MyDateUtils.timeStapmToTimeIgnoreMin("$at"))
        // The result holds minutes and seconds, 05:07, not hours.
        assertEquals("05:07", MyDateUtils.getHHmmssDate(at))
        assertEquals("2016/05/11", MyDateUtils.getFormatDate("2016-05-11"))
        // One day back from 1 March 2024 lands on the leap day, and one day forward from 31
        // December crosses into the new year.
        assertEquals("2024-02-29", MyDateUtils.getPreYMD("2024-03-01"))
        assertEquals("2024-01-01", MyDateUtils.getAfteYMD("2023-12-31"))
        // Seven days before 2024-03-05 is 2024-02-27, with 29 February counted.
        assertEquals("2024-02-27", MyDateUtils.getWeekYMD("2024-03-05"))
    }

    @Test
    fun comparisons() {
        val today = MyDateUtils.getCurrentYMD()
        // Yesterday, today and tomorrow give 0, 1 and 2; the slash-formatted date gives -1.
        assertEquals(listOf(0, 1, 2, -1), listOf(MyDateUtils.getPreYMD(today), today, MyDateUtils.getAfteYMD(today), "2024/01/01")
            .map { MyDateUtils.compareWithToday(it) })
        assertEquals(11, MyDateUtils.getDays("2023-12-25", "2024-01-05"))
        assertEquals(11, MyDateUtils.getDays("2024-01-05", "2023-12-25"))
        // The count is the same either way round; 2023-03-01 to 2025-03-01 is 365 + 366 = 731
        // because of 29 February 2024.
        assertEquals(731, MyDateUtils.getDays("2023-03-01", "2025-03-01"))
        assertEquals("1", MyDateUtils.getType("2024-01-01", "2024-01-05"))
        // A day after, the same day and a day before the second date give 1, 0 and -1.
        assertEquals(listOf(1, 0, -1), listOf("2024-01-02", "2024-01-01", "2023-12-31")
            .map { MyDateUtils.getTimeDifference(it, "2024-01-01") })
    }
}

// Stand-in for Material Calendar View (com.prolificinteractive.materialcalendarview.format): month title from a
// label array, January first.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthArrayTitleFormatter {
    private final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        this.monthLabels = monthLabels;
    }

    public CharSequence format(CalendarDay day) {
        return monthLabels[day.getMonth()] + " " + day.getYear();
    }
}

// Stand-in for Material Calendar View (com.prolificinteractive.materialcalendarview.format): weekday labels from an
// array of seven, Sunday first.
package com.prolificinteractive.materialcalendarview.format;

public class ArrayWeekDayFormatter {
    private final CharSequence[] weekDayLabels;

    public ArrayWeekDayFormatter(CharSequence[] weekDayLabels) {
        this.weekDayLabels = weekDayLabels;
    }

    /** dayOfWeek as in Calendar.SUNDAY..SATURDAY. */
    public CharSequence format(int dayOfWeek) {
        return weekDayLabels[dayOfWeek - 1];
    }
}

// Stand-in for Material Calendar View (com.prolificinteractive.materialcalendarview): told when the shown month changes.
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}

// Stand-in for Material Calendar View (com.prolificinteractive.materialcalendarview): what a decorator may change on a day.
package com.prolificinteractive.materialcalendarview;

public class DayViewFacade {
    boolean daysDisabled;

    DayViewFacade() {
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }
}

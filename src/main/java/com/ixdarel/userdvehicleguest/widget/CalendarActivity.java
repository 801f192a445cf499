/*
 * Shows a month calendar where the user picks one date, then hands that date back and closes.
 * onCreate registers with EventBus and builds the title bar and the calendar. initCalendar reads
 * the start date, caller tag and "after today" mode from the launching Intent, preselects that
 * date or today, and sets range limits plus one disabling decorator chosen by the mode. The
 * decorators and onMonthChanged all compare against the shared static Calendar. On a tap,
 * onDateSelected formats the selection, sets an Activity result when the Intent has "start" or
 * "end" extras, posts the text on EventBus under fixed tags and the caller's tag, then finishes.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.ixdarel.userdvehicleguest.R;
import com.ixdarel.userdvehicleguest.utils.MyDateUtils;
import com.ixdarel.userdvehicleguest.utils.StatusbarUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class CalendarActivity extends Activity implements OnDateSelectedListener, OnMonthChangedListener {


    public static final String TAG = "CalendarActivity";
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private MaterialCalendarView widget;
    /**
     * Selected date as text in MyDateUtils.date_format; set in initCalendar and replaced on each
     * selection.
     */
    private String mSelectDate;
    /**
     * Set only in the colon-split branch of initCalendar; when non-null, the selection is posted
     * under "CalendarUtil" instead of "CalendarActivity".
     */
    private String mFlag;
    /**
     * 事件传递给谁的当前标识
     */
    public String mCurrentTAG;
    /**
     * 判断此日历是否可选未来日期
     * 0 点不可选,1 可选,不含当前日期,2 可选,含当前日期
     */
    private int afterToday = 0;
    /**
     * Serves as "today" for the decorators and onMonthChanged. It is read once when the class
     * loads and is never refreshed here.
     */
    private static Calendar instance = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtils.setBar(this);
        setContentView(R.layout.activity_calendar);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initTitleBar();
        initCalendar();
        initTag();

    }

    private void initTag() {

    }

    /**
     * 初始化当前日期的控件
     */
    private void initCalendar() {
        //日历控件
        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        int SET_CALENDAR = 0;
        String DATE = null;
        Date getDate = null;
        Intent intent = getIntent();
        /**
         *   intent.getExtras().getString("current date")---当前时间
         *   intent.getExtras().getString("current tag")---该日历用于事件传递的唯一标识
         *   intent.getExtras().getInt("after today")---是否可选未来日期
         */
        if (intent.getExtras() != null) {

            if (SET_CALENDAR != 0) {
                String mDate = null;
                String[] arrayDate = mDate.split(":");
                if (arrayDate.length > 1) {
                    mFlag = arrayDate[1];
                }
                DATE = arrayDate[0];
            } else {
                // A missing key gives null for the strings and 0 for "after today", so an Intent
                // with extras but no mode gets mode 0.
                DATE = intent.getExtras().getString("current date");
                mCurrentTAG = intent.getExtras().getString("current tag");
                afterToday = intent.getExtras().getInt("after today");
            }

        }


        // With no date, or with no extras at all, today is preselected.
        if (DATE != null) {
            try {
                getDate = MyDateUtils.date_format.parse(DATE);//此方法返回的时间为java.util.Date

            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable date falls back to today, so a date is always selected.
                getDate = instance.getTime();
            }
            widget.setSelectedDate(getDate);
            // Re-formatting the parsed Date makes mSelectDate follow date_format even when the
            // input text differed.
            mSelectDate = MyDateUtils.date_format.format(getDate);
        } else {
            widget.setSelectedDate(instance.getTime());
            mSelectDate = MyDateUtils.date_format.format(instance.getTime());
        }

        widget.setLeftArrowMask(getResources().getDrawable(R.mipmap.ic_pre_data));
        widget.setRightArrowMask(getResources().getDrawable(R.mipmap.ic_next_data));
        // Mode 0 caps paging at the last day of the current month. For example, in a 30-day month
        // the maximum is day 30, so later months can't be shown. The year comes from a fresh
        // Calendar and the month from the static one.
        if (afterToday == 0) {
            Calendar instance1 = Calendar.getInstance();
            instance1.set(instance1.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date time = instance1.getTime();
            widget.state().edit().setMaximumDate(time).commit();
        } else {
            Calendar instance1 = Calendar.getInstance();
            // Modes other than 0 set the first day of the current month as the minimum, so earlier
            // months can't be shown. Values other than 1 and 2 get this limit but no decorator
            // below.
            instance1.set(instance1.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.getActualMinimum(Calendar.DAY_OF_MONTH));
            Date time = instance1.getTime();
            widget.state().edit().setMinimumDate(time).commit();
        }

        widget.setSelectionColor(getResources().getColor(R.color.grass_green));
        CharSequence[] textArray = getResources().getTextArray(R.array.custom_months);
        widget.setTitleFormatter(new MonthArrayTitleFormatter(textArray));
        CharSequence[] textArray1 = getResources().getTextArray(R.array.custom_weekdays);
        widget.setWeekDayFormatter(new ArrayWeekDayFormatter(textArray1));
        // 0 disables days after today, 1 disables today and earlier, and 2 disables only days
        // before today.
        if (afterToday == 0) {
            widget.addDecorator(new PrimeDayDisableDecorator());
        } else if (afterToday == 1) {
            widget.addDecorator(new AfterTodayDateDecorator());
        } else if (afterToday == 2) {
            widget.addDecorator(new CurrentAfterTodayDateDecorator());
        }

        widget.setOnMonthChangedListener(this);
        widget.setOnDateChangedListener(this);

    }

    /**
     * 初始化头部控件
     */
    private void initTitleBar() {
        TitleBar tBar = new TitleBar(this);
        tBar.setAddVisibility(View.GONE);
        tBar.setShareVisibility(View.GONE);
        tBar.setTitle("选择日期");
        tBar.setHeadLayout(View.GONE);
        tBar.setUserName("");
        tBar.setLineBackVisibale(View.VISIBLE);
        tBar.showBackButton(true);
        //头部左侧返回按钮监听事件
        tBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 日历控件选择日期回调
     *
     * @param widget
     * @param date
     * @param selected
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected) {
        // If nothing is selected this is the literal "No Selection", and that text is what gets
        // posted and returned.
        mSelectDate = getSelectedDatesString();

        if (getIntent().getStringExtra("start") != null) {
            Intent data = new Intent();
            data.putExtra("start", mSelectDate);
            setResult(RESULT_OK, data);
        }
        // If both extras are present, this later setResult replaces the "start" result, because an
        // Activity keeps only the last result it set.
        if (getIntent().getStringExtra("end") != null) {
            Intent data = new Intent();
            data.putExtra("end", mSelectDate);
            setResult(RESULT_OK, data);
        }

        if (mFlag != null) {
            EventBus.getDefault().post(mSelectDate, "CalendarUtil");
        } else {
            EventBus.getDefault().post(mSelectDate, "CalendarActivity");
        }


        // Posted in addition to the fixed-tag post above, so the caller that passed "current tag"
        // receives the same string.
        EventBus.getDefault().post(mSelectDate, mCurrentTAG);
        // One tap both delivers the date and closes the screen.
        finish();

    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Example: if the static month is 5 and the shown month is 3, the right arrow mask is set
        // again; for the current or a later month nothing changes.
        if (instance.get(Calendar.MONTH) > date.getMonth()) {
            widget.setRightArrowMask(getResources().getDrawable(R.mipmap.ic_next_data));
        }
    }

    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return MyDateUtils.date_format.format(date.getDate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 日历控件不可选日期装饰器
     */
    private static class PrimeDayDisableDecorator implements DayViewDecorator {


        /**
         * Compares year, then month, then day against the static Calendar, and returns true only
         * for a day after today. Example: with today as day 15, day 16 of this month and any later
         * month are disabled, while day 15 stays selectable.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            boolean isDisable = false;

            if (day.getYear() >= instance.get(Calendar.YEAR)) {
                if (day.getYear() > instance.get(Calendar.YEAR)) {
                    isDisable = true;
                } else if (day.getMonth() >= instance.get(Calendar.MONTH)) {
                    if (day.getMonth() > instance.get(Calendar.MONTH)) {
                        isDisable = true;
                    } else if (day.getDay() > instance.get(Calendar.DAY_OF_MONTH)) {
                        isDisable = true;
                    }
                }
            }
            return isDisable;
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Runs only for days where shouldDecorate returned true.
            view.setDaysDisabled(true);
        }
    }

    //判断此日历是否可选未来日期(不含当前日,当前日期包括这一天的不可选)
    private static class AfterTodayDateDecorator implements DayViewDecorator {

        /**
         * Starts as disabled and clears the flag only for days strictly after today, through the
         * same year, month and day cascade. Today and every earlier day stay disabled.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            boolean isDisable = true;

            if (day.getYear() >= instance.get(Calendar.YEAR)) {
                if (day.getYear() > instance.get(Calendar.YEAR)) {
                    isDisable = false;
                } else if (day.getMonth() >= instance.get(Calendar.MONTH)) {
                    if (day.getMonth() > instance.get(Calendar.MONTH)) {
                        isDisable = false;
                    } else if (day.getDay() > instance.get(Calendar.DAY_OF_MONTH)) {
                        isDisable = false;
                    }
                }
            }

            return isDisable;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    //判断此日历是否可选(判断为日期可选(含当前日),当前日期不包括这一天的不可选)
    private static class CurrentAfterTodayDateDecorator implements DayViewDecorator {

        /**
         * Same cascade as above, but the day test uses >=, so today stays enabled. Example: with
         * today as day 15, day 14 is disabled and day 15 is not.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            boolean isDisable = true;

            if (day.getYear() >= instance.get(Calendar.YEAR)) {
                if (day.getYear() > instance.get(Calendar.YEAR)) {
                    isDisable = false;
                } else if (day.getMonth() >= instance.get(Calendar.MONTH)) {
                    if (day.getMonth() > instance.get(Calendar.MONTH)) {
                        isDisable = false;
                    } else if (day.getDay() >= instance.get(Calendar.DAY_OF_MONTH)) {
                        if (day.getDay() >= instance.get(Calendar.DAY_OF_MONTH)) {
                            isDisable = false;
                        }
                    }
                }
            }
            return isDisable;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }
}

// Stand-in for Material Calendar View (com.prolificinteractive.materialcalendarview): one month as a grid of days
// under a title with arrows; tapping an enabled day selects it and tells the OnDateSelectedListener.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    private final ImageView mLeft;
    private final ImageView mRight;
    private final TextView mTitle;
    private final TextView[] mWeekDays = new TextView[7];
    private final TextView[] mDays = new TextView[42];
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    private final int mFirstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private CalendarDay mMonth;
    private CalendarDay mSelected;
    private CalendarDay mMin;
    private CalendarDay mMax;
    /**
     * Selection defaults to gray in this stub, while the library defaults to the theme's accent
     * color.
     */
    private int mSelectionColor = Color.GRAY;
    private MonthArrayTitleFormatter mTitleFormatter;
    private ArrayWeekDayFormatter mWeekDayFormatter;
    private OnDateSelectedListener mDateListener;
    private OnMonthChangedListener mMonthListener;

    /**
     * The library reads its mcv_ layout attributes from attrs, but this stub only passes them on
     * to LinearLayout and applies none of them.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = row();
        // The library shows default arrow icons, while here each arrow has no image until
        // setLeftArrowMask or setRightArrowMask supplies one.
        mLeft = new ImageView(context);
        mTitle = cell();
        mRight = new ImageView(context);
        mLeft.setContentDescription("上个月");
        mRight.setContentDescription("下个月");
        bar.addView(mLeft);
        bar.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mRight);
        // Unlike the library, which also lets the user swipe between months, this stub changes
        // month only through the two arrows.
        mLeft.setOnClickListener(v -> showMonth(-1));
        mRight.setOnClickListener(v -> showMonth(1));
        LinearLayout week = row();
        for (int i = 0; i < 7; i++) week.addView(mWeekDays[i] = cell(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        for (int i = 0; i < 42; i++) {
            LinearLayout days = i % 7 == 0 ? row() : (LinearLayout) getChildAt(getChildCount() - 1);
            days.addView(mDays[i] = cell(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mDays[i].setOnClickListener(v -> {
                if (v.isEnabled()) pick((CalendarDay) v.getTag());
            });
        }
        Calendar today = Calendar.getInstance();
        mMonth = new CalendarDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        render();
    }

    public void setSelectedDate(Date date) {
        mSelected = date == null ? null : CalendarDay.from(date);
        render();
    }

    public CalendarDay getSelectedDate() {
        return mSelected;
    }

    public void setLeftArrowMask(Drawable icon) {
        mLeft.setImageDrawable(icon);
    }

    public void setRightArrowMask(Drawable icon) {
        mRight.setImageDrawable(icon);
    }

    public void setSelectionColor(int color) {
        mSelectionColor = color;
        render();
    }

    public void setTitleFormatter(MonthArrayTitleFormatter formatter) {
        mTitleFormatter = formatter;
        render();
    }

    public void setWeekDayFormatter(ArrayWeekDayFormatter formatter) {
        mWeekDayFormatter = formatter;
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        mDecorators.add(decorator);
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthListener = listener;
    }

    public State state() {
        return new State();
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    /** Changes the range of days that can be picked (null: no limit). */
    public class StateBuilder {
        private CalendarDay min = mMin;
        private CalendarDay max = mMax;

        public StateBuilder setMinimumDate(Date date) {
            min = date == null ? null : CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            max = date == null ? null : CalendarDay.from(date);
            return this;
        }

        public void commit() {
            mMin = min;
            mMax = max;
            render();
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell() {
        TextView cell = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private CalendarDay addMonths(int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mMonth.getYear(), mMonth.getMonth() + months, 1);
        return new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
    }

    private void showMonth(int months) {
        if (months < 0 ? !mLeft.isEnabled() : !mRight.isEnabled()) return;
        mMonth = addMonths(months);
        render();
        if (mMonthListener != null) mMonthListener.onMonthChanged(this, mMonth);
    }

    private void pick(CalendarDay day) {
        mSelected = day;
        render();
        if (mDateListener != null) mDateListener.onDateSelected(this, day, true);
    }

    private boolean canPick(CalendarDay day) {
        if (mMin != null && day.key() < mMin.key() || mMax != null && day.key() > mMax.key()) return false;
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : mDecorators) {
            if (decorator.shouldDecorate(day)) decorator.decorate(facade);
        }
        return !facade.daysDisabled;
    }

    private void render() {
        mTitle.setText(mTitleFormatter != null ? mTitleFormatter.format(mMonth)
                : new SimpleDateFormat("LLLL yyyy").format(mMonth.getDate()));
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (mFirstDayOfWeek - 1 + i) % 7 + 1;
            mWeekDays[i].setText(mWeekDayFormatter != null ? mWeekDayFormatter.format(dayOfWeek)
                    : new DateFormatSymbols().getShortWeekdays()[dayOfWeek]);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(mMonth.getDate());
        int offset = (c.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            int d = i - offset + 1;
            CalendarDay day = d >= 1 && d <= count ? new CalendarDay(mMonth.getYear(), mMonth.getMonth(), d) : null;
            boolean enabled = day != null && canPick(day);
            mDays[i].setTag(day);
            mDays[i].setText(day == null ? "" : String.valueOf(d));
            mDays[i].setEnabled(enabled);
            mDays[i].setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
            // The selected day gets a plain rectangular background here, not the circular
            // selection the library draws.
            mDays[i].setBackgroundColor(day != null && mSelected != null && day.key() == mSelected.key()
                    ? mSelectionColor : Color.TRANSPARENT);
        }
        mLeft.setEnabled(mMin == null || mMin.key() < mMonth.key());
        mRight.setEnabled(mMax == null || mMax.key() >= addMonths(1).key());
    }
}

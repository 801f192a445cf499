/*
 * Shows a dialog with a DatePicker limited to a date range and hands the chosen day back as a
 * formatted string. The constructor parses the bounds once with the shared pattern. The positive
 * button formats the picker's date with that same pattern before calling ResultHandler.
 */
package com.ixdarel.timeselect;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框，可选范围startDate~endDate(yyyy-MM-dd HH:mm)，结果以yyyy-MM-dd HH:mm返回
 */
public class TimeSelector {
    /**
     * The SimpleDateFormat instance is static and shared by every selector, both for parsing
     * bounds and for formatting results.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final long startTime;
    private final long endTime;

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD
    }

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.startTime = parse(startDate);
        this.endTime = parse(endDate);
    }

    private static long parse(String date) {
        try {
            return FORMAT.parse(date).getTime();
        } catch (ParseException e) {
            // A bound that does not match the pattern makes the constructor fail with
            // IllegalArgumentException carrying that text.
            throw new IllegalArgumentException(date);
        }
    }

    /** 只有年月日模式 */
    public void setMode(MODE mode) {
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        picker.setMinDate(startTime);
        picker.setMaxDate(endTime);
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar calendar = Calendar.getInstance();
                    // Only year, month and day are set, so hour and minute keep the current time;
                    // confirming a day at 14:05 returns that day followed by 14:05.
                    calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    handler.handle(FORMAT.format(calendar.getTime()));
                })
                .show();
    }
}

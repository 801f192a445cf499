/*
 * Static helpers that format, parse, shift and compare calendar days, mostly as yyyy-MM-dd
 * strings. The shared SimpleDateFormat fields are used by every method and work in the default
 * time zone. Day shifts go through Calendar.add, so month and year boundaries roll over, and
 * comparisons bring both sides to midnight before comparing milliseconds. getDays and
 * getTimeDifference first pass their inputs through getFormatDate, so they take yyyy-MM-dd input,
 * and getType buckets the span that getDays returns.
 */
package com.ixdarel.userdvehicleguest.utils;

import com.ixdarel.android.frame.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期获取工具类
 */
public class MyDateUtils extends DateUtils {
    /**
     * Minute:second pattern, so hours are dropped: 125000 ms gives 02:05 in a zone offset by whole
     * hours.
     */
    public static SimpleDateFormat date_format_mmss = new SimpleDateFormat("mm:ss");
    public static SimpleDateFormat date_format_yMd = new SimpleDateFormat("yyyy/MM/dd");
    public static SimpleDateFormat format_ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");

    public static String getHHmmssDate(long l) {
        Date date = new Date(l);
        String dataStr = date_format_mmss.format(date);
        return dataStr;
    }

    /**
     * 将2016-05-11这种格式的时间转换成2016/05/11这种格式
     */
    public static String getFormatDate(String oldDate) {
        Date d = null;
        Calendar calendar = null;
        try {
            d = date_format.parse(oldDate);
            calendar = Calendar.getInstance();
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Month and day are built without zero padding, e.g. 2016-05-01 gives 2016/5/1; the parse
        // and format below pad it back to 2016/05/01.
        String newFormateDate = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);
        String newMydate = "";
        try {
            Date newDate = date_format_yMd.parse(newFormateDate);

            newMydate = date_format_yMd.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newMydate;
    }

    /**
     * 获取当前日期 yyyy-MM-dd
     */
    public static String getCurrentYMD() {
        Date currDate = new Date();
        return date_format.format(currDate);
    }

    /**
     * 获得一周前的日期
     */
    public static String getWeekYMD(String currDate) {
        Date date = null;
        try {
            date = date_format.parse(currDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Seven days back across month ends, e.g. 2016-05-03 gives 2016-04-26.
            calendar.add(Calendar.DATE, -7);
            date = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date_format.format(date);
    }

    /**
     * 前一天的日期
     */
    public static String getPreYMD(String currDate) {
        Date date = null;
        Calendar calendar = null;
        try {
            date = date_format.parse(currDate);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);
            date = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date_format.format(date);
    }

    /**
     * 后一天的日期
     */
    public static String getAfteYMD(String currDate) {
        Date date = null;
        Calendar calendar = null;
        try {
            date = date_format.parse(currDate);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date_format.format(date);
    }

    /**
     * 将日期于当前日期比较，超过当前日期返回2，在当天之前返回0，在当天返回1，解析错误返回-1
     *
     * @param time
     */
    public static int compareWithToday(String time) {
        int result = -1;
        Date d1 = null;
        Date today = new Date();
        // Formatting now and parsing it back drops the time of day, so a date equal to today
        // compares equal rather than earlier.
        String t = date_format.format(today);
        try {
            today = date_format.parse(t);
            d1 = date_format.parse(time);

            // With today 2016-05-11, 2016-05-12 gives 2, 2016-05-10 gives 0 and 2016-05-11 gives
            // 1.
            if (d1.getTime() > today.getTime()) {
                result = 2;
            } else if (d1.getTime() < today.getTime()) {
                result = 0;
            } else {
                result = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * 计算两个时间相差的天数
     *
     * @param data1
     * @param data2
     */
    public static int getDays(String data1, String data2) {
        // The result is never negative: it starts as the later day's DAY_OF_YEAR minus the earlier
        // one's, then adds the full length of each year from the earlier date's year up to the
        // later's. E.g. 2015-12-31 to 2016-01-02 gives 2 - 365 = -363, plus 365 for 2015, giving
        // 2.
        int days = 0;// 年之间相差的天数
        try {
            Date date1 = date_format_yMd.parse(getFormatDate(data1));
            Date date2 = date_format_yMd.parse(getFormatDate(data2));
            Calendar can1 = Calendar.getInstance();
            can1.setTime(date1);

            Calendar can2 = Calendar.getInstance();
            can2.setTime(date2);

            int year1 = can1.get(Calendar.YEAR);
            int year2 = can2.get(Calendar.YEAR);

            Calendar can = null;
            if (can1.before(can2)) {
                days -= can1.get(Calendar.DAY_OF_YEAR);
                days += can2.get(Calendar.DAY_OF_YEAR);
                can = can1;// 让can指向开始的时间

            } else {
                days -= can2.get(Calendar.DAY_OF_YEAR);
                days += can1.get(Calendar.DAY_OF_YEAR);

                can = can2;// 让can指向开始的时间
            }

            // can.add moves the earlier calendar one year at a time, so getActualMaximum yields
            // 366 for leap years.
            for (int i = 0; i < Math.abs(year2 - year1); i++) {
                days += can.getActualMaximum(Calendar.DAY_OF_YEAR);// 得到当年的实际天数
                can.add(Calendar.YEAR, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 根据时间返回数据类型
     *
     * @param data1
     * @param data2
     */
    public static String getType(String data1, String data2) {
        int i = getDays(data1, data2);
        // Up to 7 days gives "1", 8 to 31 gives "2", 32 to 366 gives "3" and anything longer "4";
        // e.g. 40 days gives "3".
        String huan = i > 7 ? (i > 31 ? (i > 366 ? "4" : "3") : "2") : "1";
        return huan;
    }


    /**
     * 比较时间大小
     *
     * @param data1
     * @param data2
     * @return 大于返回1，等于返回0，小于返回-1
     */
    public static int getTimeDifference(String data1, String data2) {
        // Compares by day only, on yyyy-MM-dd inputs: 1 when data1 is later, -1 when earlier, 0
        // when equal or when any exception is caught.
        int result = 0;
        try {
            Date dt1 = date_format_yMd.parse(getFormatDate(data1));
            Date dt2 = date_format_yMd.parse(getFormatDate(data2));
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return result;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * 时间戳转化成完整时间
     */
    public static String timeStapmToTime(String timeStr) {
        // timeStr must hold epoch milliseconds as decimal text; Long.parseLong throws
        // NumberFormatException otherwise, and nothing here catches it.
        long timeStamp = Long.parseLong(timeStr);
        Date date = new Date(timeStamp);
        String sd = format_ymdhm.format(date);
        return sd;
    }

    /**
     * 时间戳转换，忽略时分
     * @param timeStr
     */
    public static String timeStapmToTimeIgnoreMin(String timeStr) {
        String sd;
        long timeStamp = Long.parseLong(timeStr);
        Date date = new Date(timeStamp);
        // Same input as timeStapmToTime, but only the day in the default time zone is kept.
        sd = date_format.format(date);
        return sd;
    }

}

/*
 * Formats the current date and time in fixed patterns, splits hyphenated date strings into
 * numbers, converts between patterns and counts the days between two dates. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between threads. All results use the device's
 * default time zone.
 */
package com.caltania.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期字符串格式为 yyyy-MM-dd
 */
public class TimeUtils {

    private static String format(Date date, String pattern) {
        // Locale.CHINA fixes the digits and any month or weekday text, whatever the device
        // language is.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * @return 今天 yyyy-MM-dd
     */
    public static String getDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /**
     * @return 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @return 今年 yyyy
     */
    public static String getYear() {
        return format(new Date(), "yyyy");
    }

    /**
     * @return 本月，补零 MM
     */
    public static String getMonth() {
        return format(new Date(), "MM");
    }

    /**
     * @return 今天几号，补零 dd
     */
    public static String getDay() {
        return format(new Date(), "dd");
    }

    public static int getYearNumber() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return 1-12
     */
    public static int getMonthNumber() {
        // Calendar.MONTH counts from zero, so January comes back as 0 and is returned as 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * @param date yyyy-MM-dd 或 yyyy-MM
     */
    public static int getDateYear(String date) {
        // Takes the text before the first hyphen. A string without a hyphen is parsed whole, and a
        // non-numeric part throws NumberFormatException.
        return Integer.parseInt(date.split("-")[0]);
    }

    /**
     * @param date yyyy-MM-dd 或 yyyy-MM
     */
    public static int getDateMonth(String date) {
        // Takes the text between the first and second hyphens, so a month of "03" gives 3. A
        // string without a hyphen throws ArrayIndexOutOfBoundsException.
        return Integer.parseInt(date.split("-")[1]);
    }

    /**
     * 日期格式转换，例如 formatDate("2019-03-08", "yyyy-MM-dd", "MM") 为 "03"
     *
     * @return 无法解析时返回 date 本身
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range value such as month 13
            // rolls into the next year instead of failing to parse.
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return format(d, toPattern);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * endDate 比 startDate 晚几天（yyyy-MM-dd），不晚于 startDate 时为 0
     */
    public static int greaterThanDayCount(String startDate, String endDate) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar start = Calendar.getInstance();
            start.setTime(dateFormat.parse(startDate));
            Calendar end = Calendar.getInstance();
            end.setTime(dateFormat.parse(endDate));
            int days = 0;
            // Moves start forward one day at a time until it is no longer before end. A start
            // three days before the end loops three times and returns 3.
            while (start.before(end)) {
                start.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
            return days;
        } catch (ParseException e) {
            e.printStackTrace();
            // If either string fails to parse, the result is 0, the same as when the end date is
            // not after the start.
            return 0;
        }
    }
}

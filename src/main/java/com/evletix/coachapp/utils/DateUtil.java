/*
 * Date helpers built on SimpleDateFormat and Calendar, using Locale.CHINA and the device's default
 * time zone. Each call makes a new formatter, and the stamp methods convert between millisecond
 * strings and text dates.
 */
package com.evletix.coachapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 时间戳(秒)转为时分, e.g. "08:05"
     */
    public static String getTime(long seconds) {
        // Seconds are multiplied by 1000L as a long, so large stamps do not overflow int
        // arithmetic.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * 当前日期, in the given pattern
     */
    public static String getCurrDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 当前日期, shown as "2018年6月8日" (the form the date picker writes next to it)
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date());
    }

    /**
     * 时间戳(毫秒)转为日期 "yyyy-MM-dd"
     */
    public static String stampToDate(String millis) {
        // A non-numeric millis string throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * 日期 "yyyy-M-d" 转为时间戳(毫秒)
     */
    public static String dateToStamp(String date) throws ParseException {
        // Parsing ignores the count of pattern letters for numbers, so single-digit months and
        // days such as 6 and 8 parse as well as 06 and 08; the result is midnight in the default
        // time zone.
        Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        return String.valueOf(d.getTime());
    }

    /**
     * 日期时间 "yyyy-M-d HH:mm:ss" 转为时间戳(毫秒)
     */
    public static String dateToStamps(String dateTime) throws ParseException {
        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
        return String.valueOf(d.getTime());
    }

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份, 1-12
     */
    public static int getCurMonth() {
        // Calendar.MONTH counts from 0, so January returns 0 + 1 = 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 补零: 1 -> "01", 12 -> "12"
     */
    public static String change0To01(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }
}

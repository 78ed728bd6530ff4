/*
 * Immutable year, month and day of a tapped date, with the month counted from 1, handed to
 * SmartCalendarView's click listener.
 */
package com.evletix.coachapp.view.smartcalendar;

/**
 * 日历中的一天（月份从1开始）
 */
public class SmartCalendarBean {
    private int year;
    private int month;
    private int day;

    public SmartCalendarBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}

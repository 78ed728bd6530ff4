/*
 * Month data for the booking calendar: each row gives a day as a yyyy-MM-dd string and the number
 * of courses on that day.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 预约(管理)-月份数据，用于初始化日历控件
 */
public class ManageYuYueBeanMonth extends BaseBean {

    private List<YuyueMonthData> data;

    public List<YuyueMonthData> getData() {
        return data;
    }

    public static class YuyueMonthData {
        private String time;//日期 yyyy-MM-dd
        /**
         * Reads 0 when the row leaves it out.
         */
        private int sum;//当天课程数

        public String getTime() {
            return time;
        }

        public int getSum() {
            return sum;
        }
    }
}

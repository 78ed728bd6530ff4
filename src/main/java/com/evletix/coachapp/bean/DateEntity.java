/*
 * Plain holder for one day's display data, with all seven fields public and set directly by
 * callers. toString lists every field in declaration order, and a new field appears there only if
 * it is added by hand.
 */
package com.evletix.coachapp.bean;

public class DateEntity {
    public long million;
    /**
     * 星期
     */
    public String weekName;
    /**
     * 星期序号
     */
    public int weekNum;
    /**
     * 日期
     */
    public String date;
    /**
     * 是否为当前天
     */
    public boolean isToday;

    public String day;

    public String luna;

    @Override
    public String toString() {
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}

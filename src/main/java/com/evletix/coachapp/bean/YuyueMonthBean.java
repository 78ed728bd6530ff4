/*
 * Model of one day's course list for booking: data is a list of YuyueMOnthData, each with an int
 * id and status and name, start and end strings.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 预约-某天的课程列表
 */
public class YuyueMonthBean extends BaseBean {

    /**
     * Null, not empty, when the reply carries no list, so check it before iterating.
     */
    private List<YuyueMOnthData> data;

    public List<YuyueMOnthData> getData() {
        return data;
    }

    public static class YuyueMOnthData {
        private int id;
        private String name;
        private String start;
        private String end;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public int getStatus() {
            return status;
        }
    }
}

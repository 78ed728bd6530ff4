/*
 * List of coaches for one day of the month view, each with an id, name, count and int status.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 预约管理-月视图中某天的教练列表
 */
public class ManageYuYueDetailBean extends BaseBean {

    private List<YuyueDatailData> data;

    public List<YuyueDatailData> getData() {
        return data;
    }

    /**
     * ManageYuYueDetailDayBean's day rows extend this class, so changing its fields changes theirs
     * too.
     */
    public static class YuyueDatailData {
        /**
         * coach_id is a String, not an int.
         */
        private String coach_id;
        private String name;
        private int sum;
        private int status;

        public String getCoach_id() {
            return coach_id;
        }

        public String getName() {
            return name;
        }

        public int getSum() {
            return sum;
        }

        public int getStatus() {
            return status;
        }
    }
}

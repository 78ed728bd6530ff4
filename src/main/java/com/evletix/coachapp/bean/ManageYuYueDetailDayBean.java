package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 预约管理-日视图的教练列表
 */
public class ManageYuYueDetailDayBean extends BaseBean {

    private List<YuyueDatailDayData> data;

    public List<YuyueDatailDayData> getData() {
        return data;
    }

    public static class YuyueDatailDayData {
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

/*
 * Schedule list: each row names a coach and lists that coach's schedule records, each reduced to a
 * name.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 排课列表
 */
public class ScheduleBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String coach;
        /**
         * Null when the row has no schedule_record list, which differs from an empty list.
         */
        private List<ScheduleRecordBean> schedule_record;

        public String getCoach() {
            return coach;
        }

        public List<ScheduleRecordBean> getSchedule_record() {
            return schedule_record;
        }

        public static class ScheduleRecordBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}

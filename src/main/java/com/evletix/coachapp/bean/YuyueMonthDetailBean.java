/*
 * Model of one coach's course details for a day, split into pages: _meta gives pageCount, and data
 * holds the current page's entries, each with member_id, name, course_name, time and start.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 预约管理-某教练某天的课程明细
 */
public class YuyueMonthDetailBean extends BaseBean {

    /**
     * When absent, get_meta returns null, so check it before reading pageCount.
     */
    private MetaBean _meta;

    private List<DataBean> data;

    public MetaBean get_meta() {
        return _meta;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class MetaBean {
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }

    public static class DataBean {
        private int member_id;
        private String name;
        private String course_name;
        private String time;
        private String start;

        public int getMember_id() {
            return member_id;
        }

        public String getName() {
            return name;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getTime() {
            return time;
        }

        public String getStart() {
            return start;
        }
    }
}

/*
 * One page of home messages for appointments, cancellations or leave: _meta gives the page count
 * and data gives the rows. Meta is also reused for paging by several other list beans in this
 * package.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 消息列表(预约/取消/请假)
 */
public class HomeListBean extends BaseBean {

    private Meta _meta;

    private List<DataItem> data;

    public Meta get_meta() {
        return _meta;
    }

    public List<DataItem> getData() {
        return data;
    }

    public static class Meta {
        /**
         * Total pages the response reports; 0 when _meta is present but lacks this value.
         */
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }

    public static class DataItem {
        private int id;
        private int is_read;
        private String name;
        private String card_number;
        private String time;
        private String start;
        private String course_name;
        /**
         * leave_end_time and leave_property are public without getters and are read directly.
         */
        public String leave_end_time;
        public int leave_property;

        public int getId() {
            return id;
        }

        public int getIs_read() {
            return is_read;
        }

        /**
         * The only setter in these rows, so the read flag can be changed locally without fetching
         * the page again.
         */
        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getName() {
            return name;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getTime() {
            return time;
        }

        public String getStart() {
            return start;
        }

        public String getCourse_name() {
            return course_name;
        }
    }
}

/*
 * Leave-request detail: data holds the member profile, card and leave period fields. leave_length
 * and leave_property are ints, and most of the rest are strings.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 请假详情
 */
public class LeaveDetailBean extends BaseBean {

    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * A String here, while CancelDetailBean, OrderDetailBean and SearchBean keep member_id as
         * an int.
         */
        private String member_id;
        private String note;
        private String pic;
        private String name;
        private String sex;
        private String mobile;
        private String card_number;
        private String member_card;
        /**
         * Start and end times are kept as the strings received; nothing here parses or compares
         * them.
         */
        private String leave_start_time;
        private String leave_end_time;
        /**
         * Reads 0 when unset, while String fields such as leave_start_time read null.
         */
        private int leave_length;
        /**
         * age, leave_property and leave_remain are public without getters, so they are read
         * directly.
         */
        public String age;
        public int leave_property;
        public String leave_remain;

        public int getId() {
            return id;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getNote() {
            return note;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getMember_card() {
            return member_card;
        }

        public String getLeave_start_time() {
            return leave_start_time;
        }

        public String getLeave_end_time() {
            return leave_end_time;
        }

        public int getLeave_length() {
            return leave_length;
        }
    }
}

/*
 * Booked-course detail: data holds the member profile, course, coach, card, seller and course
 * amount fields for one booking. The ints read 0 and the strings read null when the response
 * leaves them out.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 预约课程详情
 */
public class OrderDetailBean extends BaseBean {

    /**
     * Null when the response has no data object, and getData then returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * An int here, as in CancelDetailBean and SearchBean, but a String in LeaveDetailBean.
         */
        private int member_id;
        private String pic;
        private String name;
        private String sex;
        private String age;
        private String mobile;
        private String course_name;
        private String coach;
        /**
         * start and class_length are strings; nothing here parses them into times or durations.
         */
        private String start;
        private String class_length;
        private String card_name;
        private String card_number;
        private String sell_coach;
        /**
         * money_amount is a String while course_amount below is an int, so any arithmetic between
         * them needs parsing first.
         */
        private String money_amount;
        private int course_amount;
        private int overage_section;
        /**
         * Kept as the string received; nothing here parses or compares it.
         */
        private String deadline_time;

        public int getId() {
            return id;
        }

        public int getMember_id() {
            return member_id;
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

        public String getAge() {
            return age;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCoach() {
            return coach;
        }

        public String getStart() {
            return start;
        }

        public String getClass_length() {
            return class_length;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getSell_coach() {
            return sell_coach;
        }

        public String getMoney_amount() {
            return money_amount;
        }

        public int getCourse_amount() {
            return course_amount;
        }

        public int getOverage_section() {
            return overage_section;
        }

        public String getDeadline_time() {
            return deadline_time;
        }
    }
}

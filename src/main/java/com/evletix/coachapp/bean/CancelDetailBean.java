/*
 * Holds the detail of one cancelled, attended or missed class record: the response status comes
 * from BaseBean, and a data object carries the member, course, card and timing fields. Both
 * classes have only getters, so their values exist only as they were filled in from outside. Any
 * field the response leaves out keeps its Java default.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 课程详情(取消/上课/爽约记录)
 */
public class CancelDetailBean extends BaseBean {

    /**
     * Null when the response has no data object, and getData then returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int member_id;
        private String pic;
        private String name;
        private String sex;
        private String age;
        private String mobile;
        private String course_name;
        private String coach;
        private String start;
        private String class_length;
        private String card_name;
        private String card_number;
        private String cancel_time;
        /**
         * An int, unlike the String fields around it, so an unset value reads 0 rather than null.
         */
        private int month_cancel;
        private String product_name;
        private String money_amount;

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

        public String getCancel_time() {
            return cancel_time;
        }

        public int getMonth_cancel() {
            return month_cancel;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getMoney_amount() {
            return money_amount;
        }
    }
}

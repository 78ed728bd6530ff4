/*
 * Course-sales ranking rows with a name, member count, course count and total money, all as
 * strings.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 卖课排行榜
 */
public class SellTopBean extends BaseBean {

    /**
     * Rows keep the order the response gives; nothing here sorts them by total_money.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String member_number;
        private String course_number;
        /**
         * A String, so ranking by amount needs parsing first.
         */
        private String total_money;

        public String getName() {
            return name;
        }

        public String getMember_number() {
            return member_number;
        }

        public String getCourse_number() {
            return course_number;
        }

        public String getTotal_money() {
            return total_money;
        }
    }
}

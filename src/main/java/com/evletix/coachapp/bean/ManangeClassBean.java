/*
 * Coach course-sales report: data holds a total sum and rows with product, amount, unit price and
 * money, all as strings.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 卖课报表(教练业绩)
 */
public class ManangeClassBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A String, unlike the int sums of the class-count beans, so numeric use needs parsing.
         */
        private String sum;
        private List<DataBean> data;

        public String getSum() {
            return sum;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * name is public without a getter and is read directly.
             */
            public String name;
            private String product_name;
            private String course_amount;
            private String unit_price;
            private String money_amount;

            public String getProduct_name() {
                return product_name;
            }

            public String getCourse_amount() {
                return course_amount;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public String getMoney_amount() {
                return money_amount;
            }
        }
    }
}

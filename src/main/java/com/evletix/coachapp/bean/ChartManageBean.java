/*
 * Coach class-count statistics: data wraps an int total and per-product rows. Each row's num is a
 * String, while the total sum is an int.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 上课量统计(教练)
 */
public class ChartManageBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Independent of the rows; nothing here adds up the row counts to check it.
         */
        private int sum;
        private List<DataBean> data;

        public int getSum() {
            return sum;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String product_name;
            private String num;

            public String getProduct_name() {
                return product_name;
            }

            public String getNum() {
                return num;
            }
        }
    }
}

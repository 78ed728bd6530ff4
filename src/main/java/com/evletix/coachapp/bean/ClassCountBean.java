/*
 * Class report data: a nested Data holds an int total and a list of per-member rows whose mobile,
 * token count and money values are all strings.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 上课报表
 */
public class ClassCountBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int sum;
        private List<DataBean> data;

        public int getSum() {
            return sum;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Public and read directly, since it has no getter like the other row fields.
             */
            public String name;
            private String mobile;
            private String token_num;
            /**
             * Kept as a String, so arithmetic or numeric sorting needs parsing first.
             */
            private String total_money;

            public String getMobile() {
                return mobile;
            }

            public String getToken_num() {
                return token_num;
            }

            public String getTotal_money() {
                return total_money;
            }
        }
    }
}

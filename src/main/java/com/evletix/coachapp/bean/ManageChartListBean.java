/*
 * Manager class-count statistics: data holds an int total num and rows that pair a name with a
 * count string.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 上课量统计(管理)
 */
public class ManageChartListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An int, while each row's num is a String; nothing here checks the total against the
         * rows.
         */
        private int num;
        private List<DataBean> data;

        public int getNum() {
            return num;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String num;

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }
        }
    }
}

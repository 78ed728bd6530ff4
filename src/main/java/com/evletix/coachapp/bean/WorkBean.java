/*
 * Model of the check-in reply: a BaseBean whose data object holds a list of mac strings, a now
 * string, in_time and out_time integers, and in and out strings, all read through getters only.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 签到打卡信息
 */
public class WorkBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply lacks it, like the other object fields; the ints default to 0.
         */
        private List<String> mac;
        private String now;
        private int in_time;
        private int out_time;
        private String in;
        private String out;

        public List<String> getMac() {
            return mac;
        }

        public String getNow() {
            return now;
        }

        public int getIn_time() {
            return in_time;
        }

        public int getOut_time() {
            return out_time;
        }

        public String getIn() {
            return in;
        }

        public String getOut() {
            return out;
        }
    }
}

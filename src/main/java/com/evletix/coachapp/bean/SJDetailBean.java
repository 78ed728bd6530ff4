/*
 * Holds a response envelope of code, status and message plus a nested record under data, each with
 * a getter and setter. Most values in the record, including amounts and times, stay as the strings
 * the server sends.
 */
package com.evletix.coachapp.bean;

/**
 * 私教详情
 */
public class SJDetailBean {

    /**
     * code : 0
     * status : success
     * message : 获取成功!
     * data : {"product_name":"私课1对1","buy_time":"2016-02-03","money_amount":"196906.00","class_length":"60分钟","course_amount":12881,"overage_section":"124份","invalid_time":"2016-11-09"}
     */

    private int code;
    private String status;
    private String message;
    /**
     * product_name : 私课1对1
     * buy_time : 2016-02-03
     * money_amount : 196906.00
     * class_length : 60分钟
     * course_amount : 12881
     * overage_section : 124份
     * invalid_time : 2016-11-09
     */

    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a parser can create it without an enclosing SJDetailBean instance.
     */
    public static class DataBean {
        private String product_name;
        /**
         * seller has accessors but does not appear in the sample data above, so it keeps its
         * default null unless something sets it.
         */
        private String seller;
        private String buy_time;
        /**
         * Kept as text, so a value like 196906.00 keeps its two decimals and is never rounded
         * here.
         */
        private String money_amount;
        private String class_length;
        /**
         * The only numeric field in DataBean, for example 12881 in the sample.
         */
        private int course_amount;
        /**
         * A String because the sample value carries a unit suffix after the number, as
         * class_length does.
         */
        private String overage_section;
        /**
         * buy_time and invalid_time are plain text, and no date parsing happens in this class.
         */
        private String invalid_time;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getSeller() {
            return seller;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public void setBuy_time(String buy_time) {
            this.buy_time = buy_time;
        }

        public String getMoney_amount() {
            return money_amount;
        }

        public void setMoney_amount(String money_amount) {
            this.money_amount = money_amount;
        }

        public String getClass_length() {
            return class_length;
        }

        public void setClass_length(String class_length) {
            this.class_length = class_length;
        }

        public int getCourse_amount() {
            return course_amount;
        }

        public void setCourse_amount(int course_amount) {
            this.course_amount = course_amount;
        }

        public String getOverage_section() {
            return overage_section;
        }

        public void setOverage_section(String overage_section) {
            this.overage_section = overage_section;
        }

        public String getInvalid_time() {
            return invalid_time;
        }

        public void setInvalid_time(String invalid_time) {
            this.invalid_time = invalid_time;
        }
    }
}

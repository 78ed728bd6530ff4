/*
 * Member detail: data holds the id, photo, name, sex, age, mobile and ID card fields.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 会员详情
 */
public class MemberDetailBean extends BaseBean {

    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The only int field; it reads 0 when unset, while the String fields read null.
         */
        private int id;
        private String pic;
        private String name;
        private String sex;
        /**
         * Age is a String, so numeric use needs parsing.
         */
        private String age;
        private String mobile;
        private String id_card;

        public int getId() {
            return id;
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

        public String getId_card() {
            return id_card;
        }
    }
}

/*
 * One page of course search or list results: paging info sits in _meta from HomeListBean, and each
 * row holds booking, member and course fields.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 课程列表/搜索结果
 */
public class SearchBean extends BaseBean {

    private HomeListBean.Meta _meta;

    private List<DataBean> data;

    public HomeListBean.Meta get_meta() {
        return _meta;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * An int, unlike the String status that the outer response inherits from BaseBean.
         */
        private int status;
        private int member_id;
        private String pic;
        private String name;
        private String card_number;
        private String course_name;
        /**
         * class_length and start are the strings as received; nothing here parses them.
         */
        private String class_length;
        private String start;
        /**
         * sex and age are public without getters and are read directly.
         */
        public String sex;
        public String age;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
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

        public String getCard_number() {
            return card_number;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getClass_length() {
            return class_length;
        }

        public String getStart() {
            return start;
        }
    }
}

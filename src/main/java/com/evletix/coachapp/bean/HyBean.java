/*
 * One page of members to assign: paging info sits in _meta from HomeListBean, and each row holds
 * profile fields plus a public state flag for selection.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 会员列表(分配)
 */
public class HyBean extends BaseBean {

    private HomeListBean.Meta _meta;

    /**
     * Rows start with state 0, the Java default, which by its comment means not selected.
     */
    private List<DataBean> data;

    public HomeListBean.Meta get_meta() {
        return _meta;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String pic;
        private String name;
        /**
         * Age is a String here, so comparisons need parsing.
         */
        private String age;
        private String mobile;
        private String sex;
        /**
         * 选中状态 0:未选 1:选中
         */
        public int state;

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }
    }
}

/*
 * One page of coaches for a manager: paging info sits in _meta from HomeListBean, and each row
 * holds profile and work-time fields plus a public selection state.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 教练列表(经理管理)
 */
public class ManageListBean extends BaseBean {

    private HomeListBean.Meta _meta;

    /**
     * Rows start with state 0, which its comment defines as not selected, until code sets it.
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
        private String age;
        /**
         * work_time is stored as received, as a String.
         */
        private String work_time;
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

        public String getWork_time() {
            return work_time;
        }
    }
}

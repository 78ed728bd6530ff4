/*
 * One page of cancel, attendance or no-show records: paging info sits in _meta, reused from
 * HomeListBean, and data holds short rows.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 取消/上课/爽约记录列表
 */
public class CancelListBean extends BaseBean {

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
        private String course_name;
        private String time;
        /**
         * Public with no getter, unlike the other row fields, so it is read directly.
         */
        public String coach_name;

        public int getId() {
            return id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getTime() {
            return time;
        }
    }
}

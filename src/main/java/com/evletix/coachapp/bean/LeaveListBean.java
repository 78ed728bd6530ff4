/*
 * One page of rows that serve either member leave records or private-course lists through one
 * DataBean; by its comment, state tells which kind a row is.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 会员请假记录 / 私教课列表
 */
public class LeaveListBean extends BaseBean {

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
        private int leave_property;
        /**
         * These public fields have no getters and are read directly.
         */
        public int leave_length;
        public String product_name;
        /**
         * Each new row starts with state -1, so only code that sets it marks a row as a leave
         * record.
         */
        public int overage_section;
        /**
         * -1: 私教课(课程名+剩余节数), 请假记录由界面设为 1
         */
        public int state = -1;

        public int getId() {
            return id;
        }

        public int getLeave_property() {
            return leave_property;
        }
    }
}

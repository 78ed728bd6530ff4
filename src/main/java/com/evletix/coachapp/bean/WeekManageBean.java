/*
 * Week view of bookings: each top-level row has a name and a list of WeekBean entries that each
 * hold a count string.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 预约管理-周视图
 */
public class WeekManageBean extends BaseBean {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        private String name;
        /**
         * Entries carry only a count, with no date or key, so each one's meaning comes from its
         * position in the list.
         */
        private List<WeekBean> data;

        public String getName() {
            return name;
        }

        public List<WeekBean> getData() {
            return data;
        }

        public static class WeekBean {
            private String count;

            public String getCount() {
                return count;
            }
        }
    }
}

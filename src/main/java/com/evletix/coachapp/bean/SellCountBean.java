/*
 * One page of department class counts: its own MetaBean handles paging, an ExtraBean holds an int
 * total, and the rows hold coach, member, mobile and count strings.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 部门上课报表
 */
public class SellCountBean extends BaseBean {

    private MetaBean _meta;

    private ExtraBean extra;

    private List<DataBean> data;

    public MetaBean get_meta() {
        return _meta;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class MetaBean {
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }

    public static class ExtraBean {
        /**
         * An int here, while SellClassBean's ExtraBean keeps sum as a String.
         */
        private int sum;

        public int getSum() {
            return sum;
        }
    }

    public static class DataBean {
        private String coach_name;
        private String name;
        private String mobile;
        /**
         * The count is a String, so summing the rows to compare with sum needs parsing.
         */
        private String num;

        public String getCoach_name() {
            return coach_name;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNum() {
            return num;
        }
    }
}

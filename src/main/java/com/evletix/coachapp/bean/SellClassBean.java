/*
 * One page of department course sales: its own MetaBean handles paging, an ExtraBean holds the
 * String total, and the rows hold sale fields.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 部门卖课报表
 */
public class SellClassBean extends BaseBean {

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

    /**
     * A separate class with the same shape as HomeListBean.Meta; the two are not interchangeable
     * types.
     */
    public static class MetaBean {
        private int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }

    public static class ExtraBean {
        private String sum;

        public String getSum() {
            return sum;
        }
    }

    public static class DataBean {
        private String coach_name;
        /**
         * Row status is a String, separate from the status this bean inherits from BaseBean.
         */
        private String status;
        private String product_name;
        /**
         * course_amount is an int while money_amount is a String.
         */
        private int course_amount;
        private String name;
        private String money_amount;

        public String getCoach_name() {
            return coach_name;
        }

        public String getStatus() {
            return status;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getCourse_amount() {
            return course_amount;
        }

        public String getName() {
            return name;
        }

        public String getMoney_amount() {
            return money_amount;
        }
    }
}

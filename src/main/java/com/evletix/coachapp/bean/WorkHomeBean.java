/*
 * Model of the workbench home reply: data carries a pic string, a NumBean of counts and a list of
 * NewsBean items, each with id and content strings, all read through getters only.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 工作台首页
 */
public class WorkHomeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private NumBean num;
        private List<NewsBean> news;

        public String getPic() {
            return pic;
        }

        public NumBean getNum() {
            return num;
        }

        public List<NewsBean> getNews() {
            return news;
        }
    }

    /**
     * Three int counts; nothing here checks that man plus woman equals total, and an absent count
     * reads as 0.
     */
    public static class NumBean {
        private int total;
        private int man;
        private int woman;

        public int getTotal() {
            return total;
        }

        public int getMan() {
            return man;
        }

        public int getWoman() {
            return woman;
        }
    }

    public static class NewsBean {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}

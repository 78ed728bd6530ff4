/*
 * Password-change response: besides the status, data carries the manage flag and an access token.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 修改密码接口回传数据bean
 */
public class EditPswdBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean manage;
        /**
         * Null when the response leaves it out, like any unset String field.
         */
        private String accesstoken;

        public boolean isManage() {
            return manage;
        }

        public String getAccesstoken() {
            return accesstoken;
        }
    }
}

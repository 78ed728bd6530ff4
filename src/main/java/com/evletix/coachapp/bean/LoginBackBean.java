/*
 * Extends BaseBean with a data object that holds a manage flag and an access token. The fields
 * have getters only, so this class never sets them itself.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 登录接口回传数据bean
 */
public class LoginBackBean extends BaseBean {

    private BackBean data;

    public BackBean getData() {
        return data;
    }

    public class BackBean {
        private boolean manage;
        private String accesstoken;

        public boolean isManage() {
            return manage;
        }

        public String getAccesstoken() {
            return accesstoken;
        }
    }

}

/*
 * Response to a submit call, whose data is a plain String rather than an object.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 提交类接口回传数据bean
 */
public class PostResultBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}

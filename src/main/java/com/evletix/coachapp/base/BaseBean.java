/*
 * Status fields shared by each response bean here; subclasses add only their own data payload.
 */
package com.evletix.coachapp.base;

/**
 * 接口返回的公共字段
 */
public class BaseBean {

    private int code;
    private String status;
    private String message;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

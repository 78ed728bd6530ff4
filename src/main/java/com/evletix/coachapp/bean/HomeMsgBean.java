/*
 * Home message summary with one ItemBean each for appointments, cancellations and leave, each
 * giving a count, the latest content and a time. json2bean uses Gson to parse a response string
 * into a new instance.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 消息首页(预约/取消/请假 三栏)
 */
public class HomeMsgBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * @return the bean read from json, or null when json is not this bean's json
     */
    public HomeMsgBean json2bean(String json) {
        try {
            // Gson builds a new object, and the instance this is called on stays unchanged, so the
            // return value is the only result.
            return new Gson().fromJson(json, HomeMsgBean.class);
        } catch (JsonParseException e) {
            // JsonSyntaxException extends JsonParseException, so malformed text is also caught
            // here and yields null.
            e.printStackTrace();
            return null;
        }
    }

    public static class DataBean {
        private ItemBean about;
        private ItemBean cancel;
        private ItemBean leave;

        public ItemBean getAbout() {
            return about;
        }

        public ItemBean getCancel() {
            return cancel;
        }

        public ItemBean getLeave() {
            return leave;
        }
    }

    public static class ItemBean {
        private int count;
        private String content;
        private String time;

        public int getCount() {
            return count;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}

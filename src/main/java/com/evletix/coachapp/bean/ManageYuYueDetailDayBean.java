package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

/**
 * 预约管理-日视图的教练列表
 */
public class ManageYuYueDetailDayBean extends BaseBean {

    private List<YuyueDatailDayData> data;

    public List<YuyueDatailDayData> getData() {
        return data;
    }

    /** the same row as the month view's day list (both come from about-manage-day) */
    public static class YuyueDatailDayData extends ManageYuYueDetailBean.YuyueDatailData {
    }
}

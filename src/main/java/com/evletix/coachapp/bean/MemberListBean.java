/*
 * BaseBean subclass carrying a list of MemberDetailBean.DataBean entries and one HomeListBean.Meta
 * value, exposed through getters only.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

import java.util.List;

public class MemberListBean extends BaseBean {

    private HomeListBean.Meta _meta;

    private List<MemberDetailBean.DataBean> data;

    public List<MemberDetailBean.DataBean> getData() {
        return data;
    }

    public HomeListBean.Meta get_meta() {
        return _meta;
    }


}

/*
 * Name and state pair, both set once through the constructor.
 */
package com.evletix.coachapp.bean;

public class MakeClassBean {
    public String name;
    public int state;//1:可以预约 2：不可预约 3： 已预约

    public MakeClassBean(String name,int state){
        this.name = name;
        this.state = state;
    }
}

package com.evletix.coachapp.event;

/**
 * 事件数据: a count to show and whether to show it
 */
public class MsgEvent {

    private String count;
    private boolean show;

    public MsgEvent(String count, boolean show) {
        this.count = count;
        this.show = show;
    }

    public String getCount() {
        return count;
    }

    public boolean isShow() {
        return show;
    }
}

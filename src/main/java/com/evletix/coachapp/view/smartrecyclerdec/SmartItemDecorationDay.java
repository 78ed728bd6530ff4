/*
 * Draws day-list group headers unchanged: the constructor only forwards to SmartItemDecoration, so
 * offsets, colours and text all come from the parent.
 */
package com.evletix.coachapp.view.smartrecyclerdec;

import android.content.Context;

/**
 * 按日管理列表的分组标题，画法与 SmartItemDecoration 相同
 */
public class SmartItemDecorationDay extends SmartItemDecoration {

    public SmartItemDecorationDay(Context context, SmartDecCallBack callBack) {
        super(context, callBack);
    }
}

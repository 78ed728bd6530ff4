/*
 * Scrolling text line whose items are plain strings shown as they are, so callers pass the
 * messages straight to setData.
 */
package com.evletix.coachapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 工作台的一行滚动消息
 */
public class MainScrollUpAdvertisementView extends BaseAutoScrollUpTextView<String> {

    public MainScrollUpAdvertisementView(Context context) {
        super(context);
    }

    public MainScrollUpAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getTextContent(String item) {
        return item;
    }
}

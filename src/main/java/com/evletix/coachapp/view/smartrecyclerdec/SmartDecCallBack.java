/*
 * Declares one callback that returns the text content for an integer position.
 */
package com.evletix.coachapp.view.smartrecyclerdec;

public interface SmartDecCallBack {
    /**
     * 内容，
     */
    String getContent(int pos);
}

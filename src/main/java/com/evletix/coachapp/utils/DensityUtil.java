/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.evletix.coachapp.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DensityUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

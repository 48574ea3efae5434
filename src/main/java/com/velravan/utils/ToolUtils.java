/*
 * Offers a global click throttle and the screen width in pixels.
 */
package com.velravan.utils;

import android.content.Context;

/**
useful methods
 */

public class ToolUtils {
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * The timestamp is updated even when a click is rejected. Taps at 0, 600 and 1200 ms therefore
     * give true, false and false, because each gap from the last tap is under 1000 ms.
     */
    public static boolean isCanOnClick() {
        boolean canOnClick = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            canOnClick = true;
        }
        lastClickTime = currentTime;
        return canOnClick;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}

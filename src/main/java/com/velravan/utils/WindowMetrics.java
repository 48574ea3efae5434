package com.velravan.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowMetrics {

    /**
     * The display size in pixels, from the same metrics ToolUtils.screenWidth reads.
     */
    public static DisplayMetrics getWindowMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}

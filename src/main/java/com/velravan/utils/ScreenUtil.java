/*
 * Finds the status bar height in pixels by reading the internal android dimen resource id through
 * reflection and resolving it with the caller's resources.
 */
package com.velravan.utils;

import android.content.Context;

/**
 * <pre>
 *      desc   : 屏幕工具类
 * </pre>
 */
public class ScreenUtil {

    /**
     * 获取状态栏高度，失败时返回 -1
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            // Any failure here, whether the class, the field or the resource, is caught and leaves
            // the result at -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}

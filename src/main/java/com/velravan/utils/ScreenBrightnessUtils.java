/*
 * Reads and writes the system-wide brightness mode and level through Settings.System, and sets
 * brightness for a single Activity window. The system getters fall back to defaults when reading
 * fails. The setters print the exception and otherwise ignore it, which is what happens when the
 * app lacks permission to write settings.
 */
package com.velravan.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *      desc   : 屏幕亮度调节工具类
 * </pre>
 */

public class ScreenBrightnessUtils {

    /**
     * 获取当前的屏幕模式
     */
    public static int getScreenMode(Context context) {
        // Falls back to 0 if the setting cannot be read.
        int screenMode = 0;
        try {
            screenMode = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {

        }
        return screenMode;
    }

    /**
     * 获取当前屏幕亮度值 0--255
     */
    public static int getScreenBrightness(Context context) {
        // Falls back to 255, the top of the 0 to 255 range, if the setting cannot be read.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return screenBrightness;
    }

    /**
     * 设置当前屏幕模式：0手动调节屏幕亮度，1 自动调节屏幕亮度
     */
    public static void setScreenMode(Context context, int mode) {
        try {
            Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存当前的屏幕亮度值，并使之生效
     */
    public static void saveScreenBrightness(Context context, int brightness) {
        try {
            Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Activity的亮度，设置后清除弱引用
     *
     * @param wr         Activity的弱引用
     * @param brightness brightness屏幕亮度，最大值为255,
     */
    public static void setScreenBrightness(WeakReference<Activity> wr, int brightness) {
        if (wr == null)
            return;
        Window window = wr.get().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255.0F;
        window.setAttributes(lp);
        // The reference is cleared after use, so each call needs a new WeakReference.
        if (wr != null)
            wr.clear();
    }
}

/*
 * Vibrates the device once for a given duration or by an on/off pattern. Only the pattern overload
 * stores its Vibrator in the static field, and that field is what virateCancle cancels.
 */
package com.velravan.utils;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

/**
 * 手机振动
 */
public class VibrateUtil {

    private static Vibrator vib;
    public static boolean isVirating;

    /**
     * 震动多久
     *
     * @param context
     * @param ms      震动时长
     */
    public static void vibrate(Context context, long ms) {
        // Uses a local Vibrator and leaves the static field and the isVirating flag untouched.
        // Devices without a vibrator are skipped.
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            vib.vibrate(ms);
        }
    }

    /**
     * 震动模式
     * {0, 1000, 500, 5000};
     * 这个数组的内容依次为： 等待多久，震动多久，等待多久，震动多久，.....
     * 即依次等待0毫秒，然后震动1000毫秒，然后等待500毫秒，再震动5000毫秒
     * repeat：从 pattern 中该下标的位置开始重复
     * 如果是 -1 ，表明从头到尾只执行一次
     *
     * @param context
     * @param pattern
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {

        // The flag is set before the hardware check, so it is true even when nothing vibrates.
        isVirating = true;
        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            vib.vibrate(pattern, repeat);
        }
    }

    /**
     * 震动取消
     *
     * @param context
     */
    public static void virateCancle(Context context) {
        Log.i("yueqih", "isVIrating: " + (isVirating ? "true" : "false"));
        // Cancels nothing until the pattern overload has run at least once; the flag is cleared
        // either way.
        if (vib != null)
            vib.cancel();
        isVirating = false;
    }
}

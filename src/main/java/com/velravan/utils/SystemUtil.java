/*
 * Returns the device brand string exactly as Build.BRAND reports it.
 */
package com.velravan.utils;

import android.os.Build;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}

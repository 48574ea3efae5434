// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCLog (the SDK can't be had here).
package com.zenrimex.cloud;

import android.util.Log;

public class JCLog {
    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}

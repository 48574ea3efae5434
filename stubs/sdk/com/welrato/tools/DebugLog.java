// Stand-in for the UCS call SDK's com.welrato.tools.DebugLog (the SDK can't be had here).
package com.welrato.tools;

import android.util.Log;

public class DebugLog {
    public static void verbose(String msg) {
        Log.v("UCS", msg);
    }

    public static void print(String msg) {
        Log.d("UCS", msg);
    }
}

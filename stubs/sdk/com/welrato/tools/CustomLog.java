// Stand-in for the UCS call SDK's com.welrato.tools.CustomLog (the SDK can't be had here).
package com.welrato.tools;

import android.util.Log;

public class CustomLog {
    public static void e(String msg) {
        Log.e("UCS", msg);
    }
}

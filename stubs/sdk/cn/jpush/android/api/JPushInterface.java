// Stand-in for the JPush Android client SDK (cn.jpush.android.api.JPushInterface), which is not
// served by any registry. Push is a remote service: this plain stand-in registers nothing; init
// gives the device a registration id derived from its ANDROID_ID and package.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    /** Broadcast actions and extras the stand-in receiver turns into notification callbacks. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean sDebug;
    private static String sRegistrationId = "";

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId != null ? androidId : android.os.Build.FINGERPRINT) + "/" + context.getPackageName();
        sRegistrationId = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").substring(0, 19);
        if (sDebug) {
            Log.d("JPushInterface", "init: registration id " + sRegistrationId);
        }
    }

    /**
     * Empty until init has run, as while the real client is still registering.
     */
    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }
}

// Stand-in for the UCS call SDK's com.yzx.api.UCSService (the SDK and its cloud can't be had here).
// Connecting with a non-empty token succeeds; an empty one fails with 300006 (empty parameter).
package com.yzx.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrato.data.UcsReason;
import com.welrato.data.UserData;
import com.yzx.listenerInterface.ConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCSService {
    private static final String TAG = "UCSService";
    private static final List<ConnectionListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean sConnected;
    private static boolean sLog;

    public static void init(Context context, boolean openLog) {
        sLog = openLog;
        UserData.setAppid(context.getPackageName());
    }

    public static void uninit() {
        sConnected = false;
    }

    /** The stand-in logs to logcat only. */
    public static void openSdkLog(Context context, boolean save) {
    }

    /** Callable before init and from any thread; listeners hear the result on the calling thread. */
    public static void connect(String token) {
        if (sLog) Log.d(TAG, "connect");
        sConnected = !TextUtils.isEmpty(token);
        if (sConnected) {
            UserData.setUserId(token);
            for (ConnectionListener l : sListeners) l.onConnectionSuccessful();
        } else {
            for (ConnectionListener l : sListeners) l.onConnectionFailed(new UcsReason(300006, "token is empty"));
        }
    }

    /** Used by UCSManager.disconnect. */
    public static void disconnect() {
        sConnected = false;
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static void addConnectionListener(ConnectionListener listener) {
        if (!sListeners.contains(listener)) sListeners.add(listener);
    }

    public static void removeConnectionListener(ConnectionListener listener) {
        sListeners.remove(listener);
    }
}

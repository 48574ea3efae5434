package com.velravan.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Starting the app's long-running services and keeping them in the foreground.
 */
public class AppUtil {

    /** The notification channel InitApp.initChannel creates. */
    private static final String CHANNEL_ID = "TcNotify";
    private static final int NOTIFICATION_ID = 1;

    /**
     * From Android O a service started from the background must be a foreground service; it then
     * calls startForeground itself.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startForeground(Service service) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(service, CHANNEL_ID) : new Notification.Builder(service);
        builder.setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()));
        service.startForeground(NOTIFICATION_ID, builder.build());
    }

    /** Whether this is a debuggable build of the app. */
    public static boolean isDebug() {
        Application app = ActivityThread.currentApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

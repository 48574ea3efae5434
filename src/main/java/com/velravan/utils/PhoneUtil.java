/*
 * Keeps at most one wake lock and one keyguard lock in static fields. Repeated calls with unlock
 * true do nothing more, and the next call with false releases both.
 */
package com.velravan.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen and lifts the keyguard while a call screen shows, and gives both back after.
 */
public class PhoneUtil {

    private static PowerManager.WakeLock sWakeLock;
    private static KeyguardManager.KeyguardLock sKeyguardLock;

    public static synchronized void wakeAndUnlock(Context context, boolean unlock) {
        // Uses the application context so the services are not reached through a short-lived
        // activity.
        Context app = context.getApplicationContext();
        if (unlock) {
            // The null checks make repeated unlocks no-ops, so a single release balances them.
            if (sWakeLock == null) {
                PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
                sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "PhoneUtil:call");
                sWakeLock.acquire();
            }
            if (sKeyguardLock == null) {
                KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
                sKeyguardLock = km.newKeyguardLock("PhoneUtil");
                sKeyguardLock.disableKeyguard();
            }
        } else {
            if (sWakeLock != null) {
                // isHeld guards release, which throws on a wake lock that is no longer held.
                if (sWakeLock.isHeld()) sWakeLock.release();
                sWakeLock = null;
            }
            if (sKeyguardLock != null) {
                sKeyguardLock.reenableKeyguard();
                // Reset to null so the next unlock builds fresh locks.
                sKeyguardLock = null;
            }
        }
    }
}

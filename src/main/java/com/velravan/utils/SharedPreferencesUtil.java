/*
 * Wraps one process-wide SharedPreferences file named from init's argument plus "_sp". init must
 * run before any other method, because they all dereference the static field.
 */
package com.velravan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * <pre>
 *      desc   : SharedPreferences 工具类
 * </pre>
 */

public class SharedPreferencesUtil {

    private static final String TAG = "SharedPreUtil";
    static SharedPreferences mPreferences;

    public static void init(Context context, String name) {
        // Only the first init opens a file; later calls with a different name are ignored.
        if (mPreferences == null) {
            Log.d(TAG, "init: init SharedPreferences");
            mPreferences = context.getSharedPreferences(name + "_sp", Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences.Editor get() {
        return mPreferences.edit();
    }

    public static void saveString(String key, String value) {
        // commit writes synchronously on the calling thread.
        mPreferences.edit().putString(key, value).commit();
    }

    public static void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Missing keys read as "" here and false in getBoolean.
     */
    public static String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public static int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public static void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }

}

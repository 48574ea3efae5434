package com.brirolor.iot;

import android.app.Application;

import com.brirolor.db.DatabaseConfig;
import com.brirolor.db.SQLiteBasics;
import com.velravan.utils.SharedPreferencesUtil;

/**
 * The app's Application (manifest android:name). It opens the preferences file and the database
 * before any screen reads them; the SDKs are started later by InitApp.initAll, after the user's
 * consent.
 */
public class TcApplication extends Application {
    private static final String NAME = "brirolor_iot";
    private static TcApplication sInstance;

    public static TcApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SharedPreferencesUtil.init(this, NAME);
        SQLiteBasics.get().init(this, DatabaseConfig.builder().setDbName(NAME + ".db").setDbVersion(1));
    }
}

package com.brirolor.iot;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;

import com.brirolor.db.DatabaseConfig;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.global.UpdateAppUtil;
import com.velravan.utils.AtyManager;
import com.velravan.utils.SharedPreferencesUtil;

/**
 * The app's Application (manifest android:name). It opens the preferences file and the database
 * before any screen reads them, and ends the app when a forced update is refused; the SDKs are
 * started later by InitApp.initAll, after the user's consent.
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
        BroadcastReceiver exit = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AtyManager.getInstance().popAllAty();
                Process.killProcess(Process.myPid());
            }
        };
        IntentFilter filter = new IntentFilter(UpdateAppUtil.ACTION_PROCESS_EXIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(exit, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(exit, filter);
    }
}

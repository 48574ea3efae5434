/*
 * A minimal service that puts itself in the foreground on each start command and asks to be
 * recreated with START_STICKY. getIntent caches one Intent built from the application context and
 * returns that same Intent on later calls.
 */
package com.brirolor.global;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.velravan.utils.AppUtil;

public class WhiteService extends Service {

    private static final String TAG = "WhiteService";
    
    private static Intent mIntent;
    
    public static Intent getIntent(Context context){
        if(mIntent == null){
            // The application context is used so the cached Intent does not keep the caller's
            // context alive.
            mIntent = new Intent(context.getApplicationContext(),WhiteService.class);
        }
        return mIntent;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "WhiteService->onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "WhiteService->onStartCommand");
        AppUtil.startForeground(this);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "WhiteService->onDestroy");
        super.onDestroy();
    }
}

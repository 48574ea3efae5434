/*
 * Creates the JuPhone client at app start and hands it to JPCallManager, so initialize must run
 * before any call. Login results are only logged.
 */
package com.brirolor.ucloud.juphone.manage;

import android.app.Application;
import android.util.Log;

import com.brirolor.global.KeyName;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCClientCallback;

/**
 * Holds the JuPhone client; initialize creates it and the call manager.
 */
public class JPClientManager implements JCClientCallback {
    private static final String TAG = "JPClientManager";
    private static final JPClientManager INSTANCE = new JPClientManager();

    public JCClient client;

    public static JPClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * Pass the Application. A second call replaces the client and rebuilds the call objects.
     */
    public void initialize(Application app) {
        client = JCClient.create(app, KeyName.JPHONE_KEY, this);
        JPCallManager.getInstance().initialize(app, client);
    }

    @Override
    public void onLogin(boolean result, int reason) {
        Log.d(TAG, "onLogin: " + result + " / " + reason);
    }
}

package com.brirolor.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient shared by every service. get() builds it on first use, so a service set up
 * before init() still gets a client.
 */
public class HttpClient {
    private static final int TIME_OUT = 15;
    private static OkHttpClient mClient;

    public static synchronized void init() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static synchronized OkHttpClient get() {
        init();
        return mClient;
    }
}

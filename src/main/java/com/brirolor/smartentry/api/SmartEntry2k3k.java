/*
 * Builds the Retrofit service for the 2k/3k equipment server on port 4004 from a host URL and
 * keeps it in static fields. init must run before get2k3kService, which otherwise throws.
 */
package com.brirolor.smartentry.api;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmartEntry2k3k {

    private static final String PORT = ":4004/";
    private static String m2k3kUrl;

    private static SmartEntry2k3kService m2k3kService;

    protected static SmartEntry2k3k get() {
        return SmartEntryHolder.mSmartEntry2k3k;
    }

    protected void init(String smartEntry2k3kUrl) {
        if (TextUtils.isEmpty(smartEntry2k3kUrl)) {
            throw new TcException(0, "SmartEntry2k3kUrl is null!");
        }

        // Any trailing slash is dropped before the port is appended, so "host/" and "host" both
        // become "host:4004/". The result also ends with the slash Retrofit requires.
        if (smartEntry2k3kUrl.endsWith("/")) {
            smartEntry2k3kUrl = smartEntry2k3kUrl.substring(0, smartEntry2k3kUrl.length() - 1) + PORT;
        } else {
            smartEntry2k3kUrl += PORT;
        }
        m2k3kUrl = smartEntry2k3kUrl;
        // Logs the resolved base URL at debug level.
        Log.d("entry---", "init: " + m2k3kUrl);
        m2k3kService = new Retrofit.Builder()
                .baseUrl(m2k3kUrl)
                .client(HttpClient.get())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmartEntry2k3kService.class);
    }

    private final static class SmartEntryHolder {
        private static SmartEntry2k3k mSmartEntry2k3k = new SmartEntry2k3k();
    }

    SmartEntry2k3kService get2k3kService() {
        if (m2k3kService == null) {
            throw new TcException(0, "SmartEntry2k3kService is null!");
        }
        return m2k3kService;
    }

}

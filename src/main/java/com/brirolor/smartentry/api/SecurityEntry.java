/*
 * Holds one Retrofit service for the guard endpoints in class-wide static fields. init builds it
 * from a base URL, and getSEService hands it out. init must run before any getSEService call, or
 * that call throws a TcException.
 */
package com.brirolor.smartentry.api;

import android.text.TextUtils;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 保安管理
 */
public class SecurityEntry {

    private static String mSmartEntryUrl;

    private static SecurityEntryService mSEService;

    protected static SecurityEntry get() {
        return SecurityEntryHolder.mSecurityEntry;
    }

    protected void init(String smartEntryUrl) {
        if (TextUtils.isEmpty(smartEntryUrl)) {
            throw new TcException(0, "SmartEntryUrl is null!");
        }

        // Retrofit rejects a base URL that does not end with a slash, so one is appended.
        if (!smartEntryUrl.endsWith("/")) {
            smartEntryUrl += "/";
        }
        mSmartEntryUrl = smartEntryUrl;
        mSEService = new Retrofit.Builder()
                .baseUrl(mSmartEntryUrl)
                .client(HttpClient.get())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SecurityEntryService.class);
    }

    private final static class SecurityEntryHolder {
        private static SecurityEntry mSecurityEntry = new SecurityEntry();
    }

    SecurityEntryService getSEService() {
        // This fails until init has run, because there is no saved URL to fall back on.
        if (mSEService == null) {
            throw new TcException(0, "SmartEntryService is null!");
        }
        return mSEService;
    }

}

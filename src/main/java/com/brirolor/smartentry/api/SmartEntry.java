/*
 * Holds the resident-side Retrofit service in static fields, built by init from a base URL that is
 * also saved in shared preferences. getSEService rebuilds the service from the saved URL when it
 * has not been built in the current process. So after a restart no new init call is needed,
 * provided one ran before.
 */
package com.brirolor.smartentry.api;

import android.text.TextUtils;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;
import com.velravan.utils.SharedPreferencesUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmartEntry {

    private static String mSmartEntryUrl;

    private static SmartEntryService mSEService;

    protected static SmartEntry get() {
        return SmartEntryHolder.mSmartEntry;
    }

    protected void init(String smartEntryUrl) {
        if (TextUtils.isEmpty(smartEntryUrl)) {
            throw new TcException(0, "SmartEntryUrl is null!");
        }
        // The raw URL is saved before the slash is added, under the key of this class's simple
        // name, which getSEService reads back.
        SharedPreferencesUtil.saveString(this.getClass().getSimpleName(), smartEntryUrl);
        if (!smartEntryUrl.endsWith("/")) {
            smartEntryUrl += "/";
        }
        mSmartEntryUrl = smartEntryUrl;
        mSEService = new Retrofit.Builder()
                .baseUrl(mSmartEntryUrl)
                .client(HttpClient.get())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmartEntryService.class);
    }

    private final static class SmartEntryHolder {
        private static SmartEntry mSmartEntry = new SmartEntry();
    }

    SmartEntryService getSEService() {
        if (mSEService == null) {
            // 未初始化时从本地缓存的地址恢复
            if (TextUtils.isEmpty(mSmartEntryUrl)) {
                mSmartEntryUrl = SharedPreferencesUtil.getString(this.getClass().getSimpleName());
            }

            if (!TextUtils.isEmpty(mSmartEntryUrl)) {
                init(mSmartEntryUrl);
            }

            // Reached when neither memory nor preferences hold a URL.
            if (mSEService == null) {
                throw new TcException(0, "PrivateUrl is null!");
            }
        }
        return mSEService;
    }

}

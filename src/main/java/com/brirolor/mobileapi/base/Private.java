/*
 * Keeps one Retrofit service for the per-user private cloud in static fields, built from a base
 * URL that callers pass in or that is restored from shared preferences. initPrivateService saves
 * the raw URL, normalises it and rebuilds the service. getPrivateService builds it on first use
 * and throws TcException when no URL was ever supplied or saved.
 */
package com.brirolor.mobileapi.base;

import android.text.TextUtils;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;
import com.velravan.utils.SharedPreferencesUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Private {
    private static PrivateService mPrivateService;
    private static String mPrivateBaseUrl;

    private final static class PrivateHolder {
        private static Private mPrivate = new Private();
    }

    protected static Private get() {
        return PrivateHolder.mPrivate;
    }

    protected void initPrivateService(String privateUrl) {
        if (TextUtils.isEmpty(privateUrl)) {
            return;
        }

        // 保存后台地址
        SharedPreferencesUtil.saveString(getClass().getSimpleName(), privateUrl);

        mPrivateBaseUrl = privateUrl;
        if (!mPrivateBaseUrl.endsWith("/")) {
            mPrivateBaseUrl += "/";
        }

        // 创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mPrivateBaseUrl)
                .client(HttpClient.get())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mPrivateService = retrofit.create(PrivateService.class);
    }

    PrivateService getPrivateService() {
        if (null == mPrivateService) {
            // 未初始化时从保存的后台地址恢复
            if (TextUtils.isEmpty(mPrivateBaseUrl)) {
                mPrivateBaseUrl = SharedPreferencesUtil.getString(getClass().getSimpleName());
            }
            if (!TextUtils.isEmpty(mPrivateBaseUrl)) {
                initPrivateService(mPrivateBaseUrl);
            }

            if (mPrivateService == null) {
                throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PRI_URL_NULL);
            }
        }

        return mPrivateService;
    }
}

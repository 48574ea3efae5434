/*
 * Lazily creates one Retrofit PublicService for the public cloud, choosing the test or production
 * host from the static isDebug flag. The holder builds the instance on the first get(). The
 * constructor initialises HttpClient before building Retrofit on HttpClient.get(). isDebug is read
 * only at that moment, so it must be set before the first get() and later changes have no effect.
 */
package com.brirolor.mobileapi.base;

import android.util.Log;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Public {

    protected static boolean isDebug;

    private static final String PUBLIC_BASE_URL = "http://public.cloudservice.example/";
    private static final String PUBLIC_TEST_BASE_URL = "http://testcloud.cloudservice.example/";

    /**
     * Per-instance tag taken from the runtime class name, used for the mode log.
     */
    private final String TAG = getClass().getSimpleName();

    private static final class PublicHolder {
        private static Public mPublic = new Public();
    }

    // 构造函数
    Public() {
        HttpClient.init();
        initPublicService();
    }

    protected static Public get() {
        return PublicHolder.mPublic;
    }

    private PublicService mPublicService;
    private void initPublicService() {
        Log.v(TAG, "Development model is " + (isDebug ? "debug" : "release"));

        // 创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(isDebug ? PUBLIC_TEST_BASE_URL : PUBLIC_BASE_URL)
                .client(HttpClient.get())
                .addConverterFactory(GsonConverterFactory.create()) // 增加返回值为Gson的支持(以实体类返回)
                .build();

        mPublicService = retrofit.create(PublicService.class);
    }

    PublicService getPublicService() {

        if (null == mPublicService) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PUBLIC_SERVICE_NULL);
        }

        return mPublicService;
    }
}

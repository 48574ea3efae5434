/*
 * Keeps one process-wide Retrofit proxy for the advert endpoints. initService normalises the base
 * URL and builds the proxy on the shared HTTP client with Gson conversion. getAdvertiseService
 * hands the proxy out, and it throws until initService has succeeded once.
 */
package com.brirolor.advertise;

import android.text.TextUtils;

import com.brirolor.http.HttpClient;
import com.brirolor.http.TcException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Advertise {

    private static String mBaseUrl;
    private static AdvertiseService mService;

    protected static Advertise get() {
        return AdvertiseHolder.mAdvertise;
    }

    protected void initService(final String baseUrl) {
        // A null or empty URL returns early and leaves any earlier service in place.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        // Retrofit requires a base URL that ends in a slash, so ".../api" becomes ".../api/",
        // while ".../api/" is kept as is.
        mBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(HttpClient.get())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mService = retrofit.create(AdvertiseService.class);
    }

    AdvertiseService getAdvertiseService() {
        if (mService == null) {
            throw new TcException(TcException.ERROR_NULL, "PrivateUrl is null!");
        }
        return mService;
    }

    /**
     * The instance is created when get() first loads this holder class, and JVM class
     * initialisation makes that happen once.
     */
    private static final class AdvertiseHolder {
        private static Advertise mAdvertise = new Advertise();
    }
}

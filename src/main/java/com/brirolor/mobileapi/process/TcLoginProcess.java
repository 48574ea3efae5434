/*
 * Runs the login chain and reports its outcome to the shared callback. autoLogin first checks a
 * cached token against the private API. If the cache is incomplete or the token is rejected, it
 * falls to loginFromCache, which needs a cached account and password and then logs in on the
 * private network. When no private URL is cached, loginFromCache first asks the public API for
 * one, and if none comes back it tries a public login whose stored result must supply the URL.
 * Each step is an asynchronous enqueue, so the chain continues inside response callbacks and
 * re-enters loginFromCache once a URL has been cached.
 */
package com.brirolor.mobileapi.process;

import android.text.TextUtils;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.Result;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.mobileapi.utils.SessionCache;

class TcLoginProcess extends TcBaseProcess {

    /**
     * Sets the static callback; autoLogin can replace it again.
     */
    public TcLoginProcess(TcProcessCallback callback) {
        mCallback = callback;
    }

    /**
     * 自动登录 - 业务流程
     */
    public void autoLogin(final TcProcessCallback callback, final int deviceType) {
        try {
            // The callback argument replaces the one passed to the constructor, and because
            // mCallback is static the change applies to every process instance.
            mCallback = callback;
            if (SessionCache.get().checkCacheIsComplete()) {
                //有无账号信息
                final String token = SessionCache.get().getToken();
                //根据token登录设置专网url
                PrivateApi.initPri(SessionCache.get().getPriUrl());
                // The token check goes to the private URL initialised just above; a response with
                // no body falls back to logging in with the cached credentials.
                PrivateApi.checkToken(token).enqueue(new com.brirolor.http.Callback<Result>() {

                    @Override
                    public void onResponse(RequestCall<Result> call, Response<Result> response) {
                        if (response != null && response.isSuccessful()){
                            Result result = response.body();
                            if (result == null) {
                                loginFromCache(deviceType);
                            } else {
                                // State true with code 0 is success. Otherwise, code 0 alone still
                                // counts as success, and codes 1 through 4 retry with the cached
                                // account and password.
                                if (result.isState() && result.getCode() == 0) {
                                    //第1步token操作，成功
                                    onSuccessful();
                                } else {
                                    switch (result.getCode()) {
                                        case 0:
                                            onSuccessful();
                                            break;
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                            loginFromCache(deviceType);
                                            break;
                                    }
                                }
                            }
                        } else {
                            // A non-success HTTP status ends the chain with
                            // CODE_HTTP_RESPONSE_ERROR instead of retrying with the credentials.
                            onError(TcProcessCallback.CODE_HTTP_RESPONSE_ERROR, "");
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<Result> call, Throwable t) {
                        onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, t.getMessage());
                    }
                });
            } else {
                loginFromCache(deviceType);
            }
        } catch (Exception e){
            // An exception thrown while reading the cache or queuing the request is reported the
            // same way as a network failure.
            e.printStackTrace();
            onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, e.getMessage());
        }
    }

    /*
     * 从缓存账号信息登录
     */
    private void loginFromCache(final int deviceType) {
        // Values are re-read from the cache on every call. For example, the first pass finds no
        // private URL and calls getPriUrlFromPub; that stores the URL and calls back here, and the
        // second pass then takes the loginPri branch.
        final String account = SessionCache.get().getAccount();
        final String pwd = SessionCache.get().getPwd();
        // Both the account and the password must be non-empty; otherwise the chain stops with
        // CODE_CACHE_NO_ACCOUNT.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            onError(TcProcessCallback.CODE_CACHE_NO_ACCOUNT, "");
            return;
        }
        final String priUrl = SessionCache.get().getPriUrl();
        if (TextUtils.isEmpty(priUrl)) {//根据用户名获取专网url
            //获得PRI-URL
            getPriUrlFromPub(account, pwd, deviceType);
        } else {
            loginPri(priUrl, account, pwd, deviceType);
        }
    }

    /**
     * 根据username获取pri_url并缓存,
     * 获取成功：登录pri
     * 获取失败：登录pub
     */
    private void getPriUrlFromPub(final String account, final String pwd, final int deviceType) {
        try {
            PublicApi.getPriUrl(account).enqueue(new Callback<ResultObj<String>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<String>> call,
                                       Response<ResultObj<String>> response) {
                    if (response != null && response.isSuccessful()) {
                        ResultObj<String> obj = response.body();
                        // A missing body, a false state or an empty URL all fall back to a public
                        // login. Only a non-empty URL is cached, under the account, before
                        // loginFromCache picks it up.
                        if (obj == null || !obj.isState()) {
                            loginPub(account, pwd, deviceType);
                        } else {
                            String priUrl = obj.getData();
                            if (TextUtils.isEmpty(priUrl)) {
                                loginPub(account, pwd, deviceType);
                            } else {
                                SessionCache.get().setPriUrl(account, priUrl);
                                loginFromCache(deviceType);
                            }
                        }
                    } else {
                        onError(TcProcessCallback.CODE_HTTP_RESPONSE_ERROR, "");
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                    onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, t.getMessage());
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, e.getMessage());
        }
    }

    /**
     * 登录pub
     */
    private void loginPub(final String account, final String pwd, final int deviceType) {
        try {
            PublicApi.toLogin(account, pwd).enqueue(new Callback<ResultObj<Login>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<Login>> call,
                                       Response<ResultObj<Login>> response) {
                    if (response != null && response.isSuccessful()) {
                        ResultObj<Login> obj = response.body();
                        if (obj == null || !obj.isState()) {
                            // A rejected public login reports CODE_LOGIN_ERROR with the server
                            // message, or with an empty string when there is no body.
                            onError(TcProcessCallback.CODE_LOGIN_ERROR, obj == null ? "" : obj.getMsg());
                        } else {
                            // Stores the public login result, then re-enters loginFromCache only
                            // when that stored result yields a private URL; without one the chain
                            // ends with CODE_PRI_URL_NULL.
                            SessionCache.get().loginPubSuccessful(obj.getData(), account, pwd);
                            if (TextUtils.isEmpty(SessionCache.get().getPriUrl())) {
                                onError(TcProcessCallback.CODE_PRI_URL_NULL, obj.getMsg());
                            } else loginFromCache(deviceType);
                        }
                    } else {
                        onError(TcProcessCallback.CODE_HTTP_RESPONSE_ERROR, response == null ? "" : response.message());
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<Login>> call, Throwable t) {
                    onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, t.getMessage());
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, e.getMessage());
        }
    }

    /**
     * 登录pri
     */
    public void loginPri(final String priUrl, final String account, String pwd, int deviceType) {
        try {
            PrivateApi.toLogin(account, pwd, deviceType, priUrl).enqueue(new Callback<ResultObj<HouseAndRoom>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<HouseAndRoom>> call,
                                       Response<ResultObj<HouseAndRoom>> response) {
                    if (response != null && response.isSuccessful()) {
                        ResultObj<HouseAndRoom> obj = response.body();
                        if (obj == null || !obj.isState()) {
                            onError(TcProcessCallback.CODE_LOGIN_ERROR, obj == null ? "" : obj.getMsg());
                        } else {
                            // The cache is updated with the house and room data, URL, account and
                            // password before onSuccessful runs, so it already holds the new login
                            // when the callback fires.
                            SessionCache.get().loginPriSuccessful(obj.getData(), priUrl, account, pwd);
                            onSuccessful();
                        }
                    } else {
                        onError(TcProcessCallback.CODE_HTTP_RESPONSE_ERROR ,response == null ? "" : response.message());
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<HouseAndRoom>> call, Throwable t) {
                    onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR ,t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR ,e.getMessage());
        }
    }

}

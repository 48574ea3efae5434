/*
 * Fetches a one-time door password with the session token. Loading is shown first. Success passes
 * true and the password to getRandomPwd. A refused request or transport failure passes false with
 * the server's or the throwable's message, and loading is then hidden. Every view call in the
 * callbacks is null-checked, so a detached view is skipped.
 */
package com.brirolor.iot.presenter;

import com.orhanobut.logger.Logger;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.viewinterface.RandomPwdUnlockInterface;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.api.SmartEntryApi;

public class RandomPwdUnlockPresenter extends MvpBasePresenter<RandomPwdUnlockInterface> {

    /**
     * 获取随机开门密码
     */
    public void getRandomUnlockPwd() {
        getView().showLoading();
        SmartEntryApi.getRandomUnlockPwd(SessionCache.get().getToken())
                .enqueue(new Callback<ResultObj<String>>() {
                    @Override
                    public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                        ResultObj<String> rpObj = response.body();
                        // Only a body whose state flag is set is passed on as a success.
                        if (rpObj != null && rpObj.isState()) {
                            // The returned data is the password itself and is passed on unchanged.
                            String pwd = rpObj.getData();
                            if (getView() != null) {
                                getView().getRandomPwd(true, pwd);
                            }
                        } else if (rpObj != null && getView() != null) {
                            getView().getRandomPwd(false, rpObj.getMsg());
                        }
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                        // A transport failure is logged, and its message is forwarded as the
                        // failure text.
                        Logger.t(TAG).e("获取到的门口机密码失败： " + t.getMessage());
                        if (getView() != null) {
                            getView().getRandomPwd(false, t.getMessage());
                            getView().hideLoading();
                        }
                    }
                });
    }
}

/*
 * Loads the integral mall settings with the session token and passes the mall URL to the view on
 * success. On failure it passes false with the server's or the transport message.
 */
package com.brirolor.iot.presenter;

import com.orhanobut.logger.Logger;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.viewinterface.ShopInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.IntegralMall;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;

public class ShopPresenter extends MvpBasePresenter<ShopInterface> {

    /**
     * 获取积分商城配置
     */
    public void getIntegralMall() {
        PrivateApi.getIntegralMall(SessionCache.get().getToken())
                .enqueue(new Callback<ResultObj<IntegralMall>>() {
                    @Override
                    public void onResponse(RequestCall<ResultObj<IntegralMall>> call, Response<ResultObj<IntegralMall>> response) {
                        ResultObj<IntegralMall> rpObj = response.body();
                        if (rpObj != null
                                && rpObj.isState()) {
                            // On success the data object is read directly, so a success body must
                            // carry an IntegralMall.
                            getView().onGetIntegralMall(true, rpObj.getData().getMallUrl());
                        } else {
                            // The body is never null here: Convert hands a missing or
                            // unreadable body to onFailure.
                            getView().onGetIntegralMall(false, rpObj.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultObj<IntegralMall>> call, Throwable t) {
                        // The transport failure is logged under TAG, and its message is forwarded
                        // with false.
                        Logger.t(TAG).e("获取到的积分商城配置失败：  " + t.getMessage());
                        getView().onGetIntegralMall(false, t.getMessage());
                    }
                });

    }
}

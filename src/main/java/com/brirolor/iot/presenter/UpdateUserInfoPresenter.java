/*
 * Sends the nickname through PrivateApi.updateUserInfo with the session token. An accepted reply
 * replaces the cached house. In every case a message reaches the view before loading is hidden,
 * unless the view has detached.
 */
package com.brirolor.iot.presenter;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.viewinterface.UpdateUserInfoInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.UpdateHouse;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;

/**
 * Saves the user's nickname on the server and in the session.
 */
public class UpdateUserInfoPresenter extends MvpBasePresenter<UpdateUserInfoInterface> {

    /**
     * @param directDial the direct-dial number; the server's update takes no such field, so it is
     *                   not sent
     */
    public void updateInfo(String nickName, String directDial) {
        UpdateHouse house = new UpdateHouse();
        house.setNickName(nickName);
        getView().showLoading();
        try {
            PrivateApi.updateUserInfo(house, SessionCache.get().getToken()).enqueue(new Callback<ResultObj<House>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                    if (getView() == null) return;
                    ResultObj<House> result = response.body();
                    if (result != null) {
                        if (result.isState()) {
                            // The current room is passed back so that updateHouse, which always
                            // sets curRoom, leaves it unchanged; a null house in the reply keeps
                            // the cached one.
                            SessionCache.get().updateHouse(result.getData(), SessionCache.get().getCurRoom());
                        }
                        // The server's msg is shown for acceptance and rejection alike, so the
                        // view learns the outcome only from that text.
                        getView().showMsg(result.getMsg());
                    } else {
                        // With no converted body, the HTTP reason phrase is shown instead.
                        getView().showMsg(response.message());
                    }
                    getView().hideLoading();
                }

                @Override
                public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                    if (getView() == null) return;
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            // An exception while building or queuing the call is reported the same way as a
            // network failure.
            e.printStackTrace();
            getView().showMsg(e.getMessage());
            getView().hideLoading();
        }
    }
}

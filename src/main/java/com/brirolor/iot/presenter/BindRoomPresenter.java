/*
 * Binds the signed-in account to a chosen room on the private server at privateUrl. bindRoom
 * checks the room and URL, builds an UpdateHouse from the credentials in SessionCache, and sends
 * it asynchronously. The callback then either records the private login in SessionCache and sends
 * the view back to the main screen, or shows a message.
 */
package com.brirolor.iot.presenter;

import android.text.TextUtils;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.R;
import com.brirolor.iot.viewinterface.BindRoomInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.UpdateHouse;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;

public class BindRoomPresenter extends MvpBasePresenter<BindRoomInterface> {

    /**
     * Checks run in order: missing room first, then missing URL, then missing cached credentials.
     * Each shows its own message and returns before any request is made or the loading indicator
     * appears.
     */
    public void bindRoom(String roomId,String privateUrl){

        if(TextUtils.isEmpty(roomId)){
            getView().showMsg(R.string.please_select_your_room_first);
            return;
        }else if(TextUtils.isEmpty(privateUrl)){
            getView().showMsg(R.string.the_room_is_invalid_please_choose_again);
            return;
        }

        UpdateHouse updateHouse=new UpdateHouse();

        updateHouse.setAccount(SessionCache.get().getAccount());
        updateHouse.setPassword(SessionCache.get().getPwd());
        updateHouse.setDefaultRoomId(roomId);

        if(TextUtils.isEmpty(updateHouse.getAccount())||TextUtils.isEmpty(updateHouse.getPassword())){
            //没登录到公有云,无法修改房屋
            getView().showMsg(R.string.login_expired_please_login_again);
            return;
        }

        // Shown only after all checks pass, so each exit below pairs it with hideLoading.
        getView().showLoading();
        try {
            PrivateApi.toBindPri(updateHouse,privateUrl).enqueue(new Callback<ResultObj<HouseAndRoom>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<HouseAndRoom>> call, Response<ResultObj<HouseAndRoom>> response) {
                    getView().hideLoading();
                    ResultObj<HouseAndRoom> resultObj=response.body();
                    if(resultObj!=null&&resultObj.isState()){
                        // Stores the returned house and room data with privateUrl and the same
                        // cached account and password, before the view leaves the screen.
                        SessionCache.get().loginPriSuccessful(resultObj.getData(),privateUrl,SessionCache.get().getAccount(),SessionCache.get().getPwd());
                        getView().bindRoomSuccessfulBackToMainAty();
                    }else if(resultObj!=null&&!resultObj.isState()){
                        getView().showMsg(resultObj.getMsg());
                    }else{
                        // Reached when the reply has no body.
                        getView().showMsg(R.string.bind_room_failure_try_again);
                    }

                }

                @Override
                public void onFailure(RequestCall<ResultObj<HouseAndRoom>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().hideLoading();
            getView().showMsg(R.string.bind_room_failure_try_again);
        }





    }




}

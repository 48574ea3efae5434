/*
 * Asks the server, with the session token, for the user's rooms, keeps the list in mRoomList and
 * hands it to the view. setDefRoom then turns a tapped index of that list into a set-default
 * request and, when it is accepted, updates the cached house and current room. Both requests show
 * loading first, and each outcome (accepted, rejected, no body, failed, or thrown while queuing)
 * shows the data or a message and then hides loading.
 */
package com.brirolor.iot.presenter;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.viewinterface.SwitchRoomInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;

import java.util.List;

/**
 * Lists the user's rooms and makes a tapped one the default (current) room.
 */
public class SwitchRoomPresenter extends MvpBasePresenter<SwitchRoomInterface> {
    /**
     * This is the last list given to setData; setDefRoom indexes into it, so it must be loaded
     * first.
     */
    private List<PriRoomView> mRoomList;

    public void getRoomList() {
        getView().showLoading();
        try {
            PrivateApi.getRoomList(SessionCache.get().getToken()).enqueue(new Callback<ResultList<PriRoomView>>() {
                @Override
                public void onResponse(RequestCall<ResultList<PriRoomView>> call, Response<ResultList<PriRoomView>> response) {
                    // If the view detached while the request ran, the reply is dropped without
                    // touching the view.
                    if (getView() == null) return;
                    ResultList<PriRoomView> result = response.body();
                    // isState marks acceptance. A rejected body brings the server's msg, and with
                    // no converted body the HTTP reason phrase is shown.
                    if (result != null && result.isState()) {
                        mRoomList = result.getData();
                        getView().setData(mRoomList);
                    } else if (result != null) {
                        getView().showMsg(result.getMsg());
                    } else {
                        getView().showMsg(response.message());
                    }
                    getView().hideLoading();
                }

                @Override
                public void onFailure(RequestCall<ResultList<PriRoomView>> call, Throwable t) {
                    if (getView() == null) return;
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().showMsg(e.getMessage());
            getView().hideLoading();
        }
    }

    /**
     * @param position index in the list last given to setData
     */
    public void setDefRoom(int position) {
        // The room is read before the request, so position must be in range of a list already
        // loaded; the final room is captured for the callback.
        final PriRoomView room = mRoomList.get(position);
        getView().showLoading();
        try {
            PrivateApi.setDefRoom(SessionCache.get().getToken(), room.getID()).enqueue(new Callback<ResultObj<House>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                    if (getView() == null) return;
                    ResultObj<House> result = response.body();
                    if (result != null && result.isState()) {
                        // The id is set on the cached house first, so it persists when the reply
                        // carries no house, because updateHouse keeps the old house on null.
                        SessionCache.get().getHouse().setDefaultRoomId(room.getID());
                        SessionCache.get().updateHouse(result.getData(), room);
                        // The same list goes back so the view can show the new default room.
                        getView().setData(mRoomList);
                    } else if (result != null) {
                        getView().showMsg(result.getMsg());
                    } else {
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
            e.printStackTrace();
            getView().showMsg(e.getMessage());
            getView().hideLoading();
        }
    }
}

/*
 * Supplies the profile screen: builds the header text from the session cache according to account
 * type, and checks for app updates either through the server's version endpoint or through Bugly's
 * upgrade info, handing each result to the view.
 */
package com.brirolor.iot.presenter;

import android.text.TextUtils;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.viewinterface.MyInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

public class MyPresenter extends MvpBasePresenter<MyInterface> {
    /**
     * 获取业主或管理员信息
     */
    public void getUserInfo() {
        String headImage = "";
        String name = "";
        String address = "";
        // Type 0 shows the owner's avatar and nickname, falling back to the login account when the
        // nickname is empty, and shows community name plus room address only when a room is bound.
        // Type 1 puts the manager's account in the address slot. Any other type shows three empty
        // strings.
        switch (SessionCache.get().getCurAccountType()) {
            case 0: // 业主
                headImage = SessionCache.get().getHouse().getHeadImage();
                name = SessionCache.get().getHouse().getNickName();
                if (TextUtils.isEmpty(name)) {
                    name = SessionCache.get().getAccount();
                }
                if (SessionCache.get().hasBoundRoom()) {
                    address = SessionCache.get().getCurRoom().getCOName() + SessionCache.get().getCurRoom().getAddressR();
                }
                break;
            case 1: // 物业管理员
                headImage = SessionCache.get().getSecurity().getHeadImage();
                name = SessionCache.get().getSecurity().getName();
                address = SessionCache.get().getSecurity().getAccount();
                break;
        }
        getView().showUserInfo(headImage, name, address);
    }

    /**
     * 获取最新版本信息
     * @param versionName
     */
    public void getLatestVersion(String versionName) {
        try {
            PrivateApi.getLatestVersion(versionName).enqueue(new Callback<ResultObj<UpdateAppInfo>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<UpdateAppInfo>> call, Response<ResultObj<UpdateAppInfo>> response) {
                    ResultObj<UpdateAppInfo> result = response.body();
                    // Any response other than a successful one with data, including a null body or
                    // a failed state, is reported as already up to date; only a network failure
                    // shows an error.
                    if (result != null && result.isState()) {
                        UpdateAppInfo info = result.getData();
                        if (info != null) {
                            getView().hasNewVersion(info);
                            return;
                        }
                    }
                    getView().curIsLatestVersion();
                }

                @Override
                public void onFailure(RequestCall<ResultObj<UpdateAppInfo>> call, Throwable e) {
                    e.printStackTrace();
                    getView().showMsg(e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过Bugly获取升级信息
     */
    public void getLastVersionByBuggly(){
        // Bugly's upgrade info is passed to the view without any check.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        getView().hasNewVersionByBuggly(upgradeInfo);
    }
}

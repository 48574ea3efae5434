/*
 * View contract for the main screen: update notice, jump to room binding, and OpenAppAdvertise
 * items shown as flow, banner or hot-ad images or opened as a web page.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;

public interface MainInterface extends MvpBaseInterface{

	void hasNewVersion(UpdateAppInfo appInfo);
    void jumpToBindRoomAty();

void  showFlow( OpenAppAdvertise openAppAdvertise);

void  showBanner(List<OpenAppAdvertise> openAppAdvertiseList);

    /***
     * 热点广告
     * @param openAppAdvertiseList
     */
    void  showHotAdImg( List<OpenAppAdvertise> openAppAdvertiseList);
   void skipToWeb(OpenAppAdvertise  openAppAdvertise);
}

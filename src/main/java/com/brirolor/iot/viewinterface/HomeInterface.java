/*
 * View contract for the home screen. A presenter reports an available update and asks for the
 * room-binding screen. It also hands OpenAppAdvertise items to show as flow, function-area
 * buttons, hot ads, a shop image or a banner, or to open as a web page.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;

public interface HomeInterface extends MvpBaseInterface{

	void hasNewVersion(UpdateAppInfo appInfo);
    void jumpToBindRoomAty();

    void skipToWeb(OpenAppAdvertise openAppAdvertise);
   void  showFlow( OpenAppAdvertise  openAppAdvertise);

   void  showFunctionAreaImgButton(List<OpenAppAdvertise>  openAppAdvertiseList);
   void  showHotAdImg(List<OpenAppAdvertise> openAppAdvertiseList);
    void  showShopImg(OpenAppAdvertise  openAppAdvertise);
   void showBanner(List<OpenAppAdvertise> openAppAdvertiseList);
}

/*
 * View contract for login and the launch advert. The presenter reports each outcome with an int
 * status, and drives the advert's countdown, skip button and web link.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.mvp.MvpBaseInterface;

public interface LoginInterface extends MvpBaseInterface{

	void jumpToMainAty(int status);
    void jumpToLoginAty(int status);
    void accountErr(int status);
    void pwdErr(int status);
    void showAdvertise( OpenAppAdvertise  openAppAdvertisiseList);//显示 广告
    //倒计时显示开始
    void SkipStart(int time1);
    //显示跳过
  void  showSkip();
    //跳过到对应网址
    void skipToWeb(OpenAppAdvertise openAppAdvertise);
}

/*
 * View contract for login and the launch advert. The presenter reports each outcome with a delay
 * or a message resource id, and drives the advert's countdown, skip button and web link.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.mvp.MvpBaseInterface;

public interface LoginInterface extends MvpBaseInterface{

	void jumpToMainAty(int delay);
    void jumpToLoginAty(int delay);
    void accountErr(int resId);
    void pwdErr(int resId);
    void showAdvertise( OpenAppAdvertise  openAppAdvertise);//显示 广告
    //倒计时显示开始
    void SkipStart(int delay);
    //显示跳过
  void  showSkip();
    //跳过到对应网址
    void skipToWeb(OpenAppAdvertise openAppAdvertise);
}

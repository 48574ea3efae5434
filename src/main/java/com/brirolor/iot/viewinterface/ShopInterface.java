/*
 * View contract receiving the integral-mall request result: an availability flag and the
 * returned string.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface ShopInterface extends MvpBaseInterface{
    //网络请求返回
   void  onGetIntegralMall(boolean isAvailable, String date);
}

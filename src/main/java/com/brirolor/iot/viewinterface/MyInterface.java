/*
 * View contract for the profile screen: user details, an update found through Bugly's UpgradeInfo
 * or through UpdateAppInfo, or already latest.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mvp.MvpBaseInterface;
import com.tencent.bugly.beta.UpgradeInfo;

public interface MyInterface extends MvpBaseInterface{
	void showUserInfo(String userPhotoUrl, String userName, String userNumber);	//设置用户信息

	void hasNewVersionByBuggly(UpgradeInfo upgradeInfo);

	void hasNewVersion(UpdateAppInfo appInfo);

	void curIsLatestVersion();

}

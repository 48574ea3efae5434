/*
 * View contract the security main screen's presenter drives: log out, show community names and
 * door data maps, report an update, stop refreshing, and read formatted string resources through
 * the view.
 */
package com.brirolor.iot.security.viewinterface;

import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;
import java.util.Map;

public interface SecurityMainInterface extends MvpBaseInterface {

	void logout();

	void showCommunities(List<String> communityNames);

	void showDoors(List<Map<String, Object>> doorDatas);

	void hasNewVersion(UpdateAppInfo appInfo);

	void stopRefresh();

	/** 同 Activity getString(int resId)*/
	String getStrById(int id, Object... formatArgs);

}

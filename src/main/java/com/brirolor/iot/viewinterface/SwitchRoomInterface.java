/*
 * View contract that receives the list of PriRoomView rooms to display on the room-switching
 * screen.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;

public interface SwitchRoomInterface extends MvpBaseInterface{
	/*获取数据并显示*/
	void setData(List<PriRoomView> priRoomViews);
}

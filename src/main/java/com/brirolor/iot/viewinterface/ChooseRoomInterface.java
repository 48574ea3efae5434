/*
 * View contract for choosing a room: a presenter supplies a string list to display and reports the
 * chosen item's id, name and private host.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;

public interface ChooseRoomInterface extends MvpBaseInterface{
	void setDate(List<String> date);

    void gotLastAndGoBack(String id, String name, String privateHost);
}

/*
 * View contract for choosing a room: a presenter supplies a string list to display and reports a
 * final status with two strings.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;

public interface ChooseRoomInterface extends MvpBaseInterface{
	void setDate(List<String> date);

    void gotLastAndGoBack(String status, String formString, String fromString);
}

/*
 * View contract for room binding: one callback, invoked after binding succeeds, to return to the
 * main activity.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface BindRoomInterface extends MvpBaseInterface{

	void bindRoomSuccessfulBackToMainAty();

}

/*
 * View contract for changing a password: a message callback for each error and for success, plus
 * countdown text and its end.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface PasswordInterface extends MvpBaseInterface{
	void verificationCodeErr(int resId);
	void accountErr(int resId);
	void oldPwdErr(int resId);
	void newPwdErr(int resId);
	void changeSuccessful(int resId);
	void countdown(String countTimer);
	void countdownOver();
}

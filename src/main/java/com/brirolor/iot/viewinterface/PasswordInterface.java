/*
 * View contract for changing a password: a status callback for each error and for success, plus
 * countdown text and its end.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface PasswordInterface extends MvpBaseInterface{
	void verificationCodeErr(int status);
	void accountErr(int status);
	void oldPwdErr(int status);
	void newPwdErr(int status);
	void changeSuccessful(int status);
	void countdown(String countTimer);
	void countdownOver();
}

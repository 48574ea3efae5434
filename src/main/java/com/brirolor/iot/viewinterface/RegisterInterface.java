/*
 * View contract for registration: countdown text and its end, success with a message and the
 * account, and per-field error messages.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface RegisterInterface extends MvpBaseInterface{
	void countdown(String countTimer);
	void  countdownOver();
	void  regSuccessful(int resId, String account);
	void phoneErr(int resId);
	void verificationCodeErr(int resId);
	void pwdErr(int resId);

}

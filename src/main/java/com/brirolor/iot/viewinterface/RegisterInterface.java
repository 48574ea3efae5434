/*
 * View contract for registration: countdown text and its end, success with status and token, and
 * per-field error statuses.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface RegisterInterface extends MvpBaseInterface{
	void countdown(String countTimer);
	void  countdownOver();
	void  regSuccessful(int status, String token);
	void phoneErr(int status);
	void verificationCodeErr(int status);
	void pwdErr(int status);

}

/*
 * View contract receiving a random unlock password with a success flag; on failure the string is
 * the error text.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface RandomPwdUnlockInterface extends MvpBaseInterface{
	void getRandomPwd(boolean isSuccess,String pwd);
}

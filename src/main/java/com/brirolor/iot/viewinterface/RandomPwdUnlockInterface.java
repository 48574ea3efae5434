/*
 * View contract receiving a random unlock password, or a flag saying that fetching it timed out.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface RandomPwdUnlockInterface extends MvpBaseInterface{
	void getRandomPwd(boolean getPwdTimeout,String pwd);
}

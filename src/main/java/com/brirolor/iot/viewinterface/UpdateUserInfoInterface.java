/*
 * View contract declaring nothing beyond what MvpBaseInterface already provides for the user-info
 * screen.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface UpdateUserInfoInterface extends MvpBaseInterface {

}

/*
 * View contract declaring nothing beyond what MvpBaseInterface already provides for the web view
 * screen.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface WebViewInterface extends MvpBaseInterface {

}

package com.brirolor.iot.presenter;

import com.brirolor.iot.viewinterface.WebViewInterface;
import com.brirolor.mvp.MvpBasePresenter;

/**
 * Presenter of the web page fragments; the pages load by themselves, so it has no work.
 */
public class WebViewPresenter extends MvpBasePresenter<WebViewInterface> {
}

/*
 * Base fragment for this app's screens that answers false to isNeedStatusBarFontDark, so no dark
 * status bar font is requested.
 */
package com.brirolor.iot.fragment.base;

import com.brirolor.global.base.BaseFragment;
import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.mvp.MvpBasePresenter;

/**
 * @description: 本应用的基类Fragment
 */
public abstract class AppBaseFragment<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends BaseFragment<V, P> {
    @Override
    protected boolean isNeedStatusBarFontDark() {
        return false;
    }
}

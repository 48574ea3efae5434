/*
 * Shared base for the app's MVP screens; it turns off dark status bar text for every subclass that
 * does not override it.
 */
package com.brirolor.smartentry.activity.base;

import com.brirolor.global.base.BaseActivity;
import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.mvp.MvpBasePresenter;

public abstract class AppBaseActivity<V extends MvpBaseInterface,P extends MvpBasePresenter<V>> extends BaseActivity<V, P> {


    @Override
    protected boolean isNeedStatusBarFontDark() {
        return false;
    }
}

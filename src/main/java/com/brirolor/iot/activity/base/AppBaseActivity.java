/*
 * Generic MVP activity base that adds one overridable hook, returning false so subclasses get no
 * dark status-bar font unless they override it.
 */
package com.brirolor.iot.activity.base;

import com.brirolor.global.base.BaseActivity;
import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.mvp.MvpBasePresenter;

public abstract class AppBaseActivity<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends BaseActivity<V,P>{
    protected boolean isNeedStatusBarFontDark() {
        return false;
    }
}

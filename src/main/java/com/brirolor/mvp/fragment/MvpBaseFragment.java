/*
 * Support Fragment base that ties a subclass-built presenter to the fragment: it is created and
 * attached in onCreate, before the view is built, and detached in onDestroy. A null presenter is
 * skipped. The abstract hooks are run by the subclass that builds the view (global BaseFragment).
 */
package com.brirolor.mvp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.mvp.MvpBasePresenter;

public abstract class MvpBaseFragment<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends Fragment {
    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract int setContentViewId();

    protected abstract boolean isNeedToolbar();

    protected abstract boolean isNeedStatusBarFontDark();

    protected abstract void getBundleValues(Bundle bundle);

    protected abstract void initView(View view);

    protected abstract void initData();

    protected void onRestartInstance(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}

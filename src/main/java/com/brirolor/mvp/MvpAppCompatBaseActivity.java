/*
 * AppCompatActivity base that ties a subclass-built presenter to this activity: it is attached in
 * onCreate and detached in onDestroy. A null presenter is allowed and simply skipped.
 */
package com.brirolor.mvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class MvpAppCompatBaseActivity<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends AppCompatActivity {
    protected P mPresenter;
    protected abstract P createPresenter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if(mPresenter!=null){
            // Unchecked cast: the subclass must implement V.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.detachView();
        }
    }
}

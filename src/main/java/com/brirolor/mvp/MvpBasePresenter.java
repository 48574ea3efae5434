/*
 * Base presenter: holds its view between attachView and detachView. getView() is null before
 * attach and after detach, so callbacks that arrive late must check it.
 */
package com.brirolor.mvp;

public abstract class MvpBasePresenter<V extends MvpBaseInterface> {
    protected String TAG = getClass().getSimpleName();
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}

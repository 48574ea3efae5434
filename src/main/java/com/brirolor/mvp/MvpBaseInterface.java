/*
 * Callbacks a presenter uses on its view: loading state, messages, and string lookup.
 */
package com.brirolor.mvp;

public interface MvpBaseInterface {
    public void showLoading();
    public void hideLoading();
    public void showMsg(int msgId);
    public void showMsg(String msg);
    public String getStrById(int id);
}

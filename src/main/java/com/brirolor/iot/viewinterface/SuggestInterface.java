/*
 * View contract receiving whether a feedback submission was accepted, together with a tip text to
 * show.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface SuggestInterface extends MvpBaseInterface{
    //提交意见反馈的返回
    void onCommitState(boolean isCorrect, String tips);

}

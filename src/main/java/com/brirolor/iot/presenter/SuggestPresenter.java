/*
 * Submits feedback text and an optional contact with the session token. Empty content is refused
 * locally with a message, and the server's result is reported through onCommitState.
 */
package com.brirolor.iot.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.viewinterface.SuggestInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;

public class SuggestPresenter extends MvpBasePresenter<SuggestInterface> {

    /**
     * 提交想法
     */
    public void commitSuggest(String content, String contact) {
        // Only the content is required; the contact is sent as given, even if empty.
        if (TextUtils.isEmpty(content)) {
            getView().showMsg("发表的内容不能为空！");
            return;
        }
        PrivateApi.sendSuggestMessage(SessionCache.get().getToken(), content, contact)
                .enqueue(new Callback<ResultObj<String>>() {
                    @Override
                    public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                        ResultObj<String> rpObj = response.body();
                        if (rpObj != null
                                && rpObj.isState()) {
                            // On success the server's data string is logged and forwarded as the
                            // commit state.
                            String commitState = rpObj.getData();
                            Logger.t(TAG).e("提交结果为：  " + commitState);
                            getView().onCommitState(true, commitState);
                        } else {
                            // A missing body and a refused request both get this fixed message;
                            // the server's own message is not shown.
                            getView().onCommitState(false, "发表失败，请稍后再尝试！");
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                        Logger.t(TAG).e("提交失败：  " + t.getMessage());
                        // Transport failures use the same text as a refused request, so the view
                        // cannot tell them apart.
                        getView().onCommitState(false, "发表失败，请稍后再尝试！");
                    }
                });
    }
}

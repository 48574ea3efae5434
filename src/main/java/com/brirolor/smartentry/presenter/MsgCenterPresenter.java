/*
 * Fetches the bulletin summaries for the session token and shows them in the view. The loading
 * indicator is shown before the request and hidden in both callbacks. A non-empty list is kept and
 * displayed, while an empty list shows msg_is_null. A false state shows the server message, and a
 * missing body asks the user to try again.
 */
package com.brirolor.smartentry.presenter;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.api.SmartEntryApi;
import com.brirolor.smartentry.entity.AfficheReleaseView;
import com.brirolor.smartentry.viewinterface.MsgCenterInterface;

import java.util.List;

public class MsgCenterPresenter extends MvpBasePresenter<MsgCenterInterface> {
    /**
     * Last list received from the server, replaced on each successful response.
     */
    private List<AfficheReleaseView> mBulletinSummaries;

    public void getBulletinSummary() {
        try {
            getView().showLoading();
            SmartEntryApi.getAfficheList(SessionCache.get().getToken())
                    .enqueue(new Callback<ResultList<AfficheReleaseView>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<AfficheReleaseView>> call,
                                               Response<ResultList<AfficheReleaseView>> response) {
                            // If the view detached while waiting, the response is dropped, and so
                            // is the hideLoading call below.
                            if (getView() == null) return;
                            ResultList<AfficheReleaseView> rl = response.body();
                            if (rl != null && rl.isState()) {
                                mBulletinSummaries = rl.getData();
                                if (mBulletinSummaries != null && mBulletinSummaries.size() > 0) {
                                    getView().setData(mBulletinSummaries);
                                } else getView().showMsg(R.string.msg_is_null);
                            } else if (rl != null && !rl.isState()) {
                                getView().showMsg(rl.getMsg());
                            } else getView().showMsg(R.string.try_again);
                            // Loading is hidden after the outcome is shown, on every branch that
                            // gets here.
                            getView().hideLoading();
                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<AfficheReleaseView>> call, Throwable e) {
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().showMsg(e.getMessage());
                            }
                            e.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            // An exception while building the request is only printed; nothing is reported to the
            // view.
            e.printStackTrace();
        }
    }
}

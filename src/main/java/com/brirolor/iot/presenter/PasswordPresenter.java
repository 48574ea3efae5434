/*
 * Runs three account flows for a PasswordInterface view: requesting a verification code, resetting
 * a forgotten password, and changing the password of the signed-in account. After a code request
 * succeeds, countdown re-posts itself once a second until it reaches zero. forgotPwd first
 * resolves a private server URL, from SessionCache or from a PublicApi lookup, and keeps it in
 * mPriUrl. It then calls requestPri, or requestPub when no URL exists. changePwd picks its
 * endpoint from the cached account type. Every response is mapped to one of three outcomes:
 * success, the server's own message, or a generic try-again string.
 */
package com.brirolor.iot.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.R;
import com.brirolor.iot.viewinterface.PasswordInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.api.SecurityEntryApi;
import com.brirolor.smartentry.entity.SecurityLoginBean;

public class PasswordPresenter extends MvpBasePresenter<PasswordInterface> {
    /**
     * Private server address for the account in the current reset. forgotPwd sets it, from the
     * cache or from the lookup, before calling requestPri, which sends it. Calling requestPri on
     * its own uses whatever value the last forgotPwd left, which is null before any call.
     */
    private String mPriUrl;

    /**
     * 获取验证码
     */
    public void getVerificationCode(String account) {
        // An empty or null account is reported on the account field and no request is sent.
        if (TextUtils.isEmpty(account)) {
            getView().accountErr(R.string.please_enter_account);
            return;
        }
        try {
            // The second argument is 1 here, while RegisterPresenter passes 0 to the same call.
            PublicApi.getVerificationCode(account, 1)
                    .enqueue(new Callback<ResultObj<String>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                            ResultObj<String> rpObj = response.body();
                            // Success shows the server message and starts a 60-second countdown. A
                            // body whose flag is false shows the server's message. A missing body
                            // shows the generic try-again string.
                            if (rpObj != null
                                    && rpObj.isState()) {
                                getView().showMsg(rpObj.getMsg());
                                // The countdown starts only after the server confirms, so a
                                // refused request leaves the send control usable at once.
                                countdown(60);
                            } else if (rpObj != null
                                    && !rpObj.isState()) {
                                getView().showMsg(rpObj.getMsg());
                            } else {
                                getView().showMsg(R.string.try_again);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                            // On a transport failure the throwable's message is shown and no
                            // countdown starts.
                            t.printStackTrace();
                            getView().showMsg(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            // An exception thrown while building or queuing the request is only printed; the view
            // is not told.
            e.printStackTrace();
        }
    }

    /**
     * 验证码倒计时
     */
    public void countdown(final int second) {
        // Stops the chain once the view is detached, so a closed screen gets no more ticks.
        if (getView() == null) {
            return;
        }
        if (second > 0) {
            // Example: countdown(60) shows "60" and posts countdown(59) one second later.
            // countdown(1) shows "1", and countdown(0) then calls countdownOver, so 60 ticks are
            // shown before the end.
            getView().countdown(""+second);
            // A Handler built with no arguments uses the Looper of the thread calling countdown,
            // so each tick runs on that same thread.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    countdown(second-1);
                }
            }, 1000);
        } else {
            getView().countdownOver();
        }
    }

    /**
     * 忘记密码，重置密码
     */
    public void forgotPwd(String account, String pwd, String verificationCode) {
        // The fields are checked in order (account, new password, code), and only the first
        // missing one is reported.
        if (TextUtils.isEmpty(account)) {
            getView().accountErr(R.string.please_enter_account);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getView().newPwdErr(R.string.please_enter_new_pwd);
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            getView().verificationCodeErr(R.string.please_enter_verification_code);
            return;
        }
        // Loading is shown before the URL lookup. Each later end point hides it: a lookup error, a
        // lookup failure, or the callbacks of requestPub and requestPri.
        getView().showLoading();
        // A cached private URL for this account skips the network lookup. Only an empty result
        // asks PublicApi.
        mPriUrl = SessionCache.get().getPriUrl(account);
        if (TextUtils.isEmpty(mPriUrl)) {
            try {
                PublicApi.getPriUrl(account)
                        .enqueue(new Callback<ResultObj<String>>() {
                            @Override
                            public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                                ResultObj<String> rpObj = response.body();
                                if (rpObj != null
                                        && rpObj.isState()) {
                                    // The lookup succeeded. Empty data means the account has no
                                    // private server, so the public reset endpoint is used;
                                    // otherwise the private one is used with the URL just stored.
                                    mPriUrl = rpObj.getData();
                                    if (TextUtils.isEmpty(mPriUrl)) {
                                        requestPub(account, pwd, verificationCode);
                                    } else {
                                        requestPri(account, pwd, verificationCode);
                                    }
                                } else if (rpObj != null
                                        && !rpObj.isState()) {
                                    // The lookup was refused and no reset request follows, so
                                    // loading is hidden here.
                                    getView().showMsg(rpObj.getMsg());
                                    getView().hideLoading();
                                } else {
                                    getView().showMsg(R.string.try_again);
                                    getView().hideLoading();
                                }
                            }

                            @Override
                            public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                                t.printStackTrace();
                                getView().showMsg(t.getMessage());
                                getView().hideLoading();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A URL was found in the cache, so the reset goes straight to the private endpoint.
            requestPri(account, pwd, verificationCode);
        }
    }

    /**
     * Resets the password through the public API without a server URL. Loading is hidden first,
     * then changeSuccessful is called on success, or the server's message or try-again is shown.
     */
    public void requestPub (String account, String pwd, String verificationCode) {
        try {
            PublicApi.updatePwdByForget(account, pwd, verificationCode)
                    .enqueue(new Callback<ResultObj<House>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                            getView().hideLoading();
                            ResultObj<House> rpObj = response.body();
                            if (rpObj != null
                                    && rpObj.isState()) {
                                getView().changeSuccessful(R.string.pwd_change_successful);
                            } else if (rpObj != null
                                    && !rpObj.isState()) {
                                getView().showMsg(rpObj.getMsg());
                            } else {
                                getView().showMsg(R.string.try_again);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                            t.printStackTrace();
                            getView().showMsg(t.getMessage());
                            getView().hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same result handling as requestPub, but the request is sent to mPriUrl, so that field must
     * be set before this is called.
     */
    public void requestPri (String account, String pwd, String verificationCode) {
        try {
            PrivateApi.updatePwdByForget(mPriUrl, account, pwd, verificationCode)
                    .enqueue(new Callback<ResultObj<House>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                            getView().hideLoading();
                            ResultObj<House> rpObj = response.body();
                            if (rpObj != null
                                    && rpObj.isState()) {
                                getView().changeSuccessful(R.string.pwd_change_successful);
                            } else if (rpObj != null
                                    && !rpObj.isState()) {
                                getView().showMsg(rpObj.getMsg());
                            } else {
                                getView().showMsg(R.string.try_again);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                            t.printStackTrace();
                            getView().showMsg(t.getMessage());
                            getView().hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     */
    public void changePwd(String oldPwd, String newPwd) {
        // The old password is checked before the new one; the first empty field is reported and
        // nothing is sent.
        if (TextUtils.isEmpty(oldPwd)) {
            getView().oldPwdErr(R.string.please_enter_old_pwd);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            getView().newPwdErr(R.string.please_enter_new_pwd);
            return;
        }
        try {
            // Loading is shown before the switch; the catch below hides it if building or queuing
            // the request throws.
            getView().showLoading();
            // Session account type 0 uses PrivateApi.updatePwd and type 1 uses
            // SecurityEntryApi.updatePsw, both with the session token. Any other value matches no
            // case, so no request is queued.
            int accountType = SessionCache.get().getCurAccountType();
            switch (accountType) {
                case 0:
                    PrivateApi.updatePwd(oldPwd, newPwd, SessionCache.get().getToken())
                            .enqueue(new Callback<ResultObj<House>>() {
                                @Override
                                public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                                    getView().hideLoading();
                                    ResultObj<House> rpObj = response.body();
                                    if (rpObj != null
                                            && rpObj.isState()) {
                                        // The new password is written to the session cache only
                                        // after the server confirms, so a refused change leaves
                                        // the cached value as it was.
                                        SessionCache.get().setPwd(newPwd);
                                        getView().changeSuccessful(R.string.pwd_change_successful);
                                    } else if (rpObj != null
                                            && !rpObj.isState()) {
                                        getView().showMsg(rpObj.getMsg());
                                    } else {
                                        getView().showMsg(R.string.try_again);
                                    }
                                }

                                @Override
                                public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                                    t.printStackTrace();
                                    getView().showMsg(t.getMessage());
                                    getView().hideLoading();
                                }
                            });
                    break;
                case 1:
                    SecurityEntryApi.updatePsw(oldPwd, newPwd, SessionCache.get().getToken())
                            .enqueue(new Callback<ResultObj<SecurityLoginBean>>() {
                                @Override
                                public void onResponse(RequestCall<ResultObj<SecurityLoginBean>> call, Response<ResultObj<SecurityLoginBean>> response) {
                                    getView().hideLoading();
                                    ResultObj<SecurityLoginBean> rpObj = response.body();
                                    if (rpObj != null
                                            && rpObj.isState()) {
                                        // Same cache update as the type 0 branch, done only on a
                                        // confirmed change.
                                        SessionCache.get().setPwd(newPwd);
                                        getView().changeSuccessful(R.string.pwd_change_successful);
                                    } else if (rpObj != null
                                            && !rpObj.isState()) {
                                        getView().showMsg(rpObj.getMsg());
                                    } else {
                                        getView().showMsg(R.string.try_again);
                                    }
                                }

                                @Override
                                public void onFailure(RequestCall<ResultObj<SecurityLoginBean>> call, Throwable t) {
                                    t.printStackTrace();
                                    getView().showMsg(t.getMessage());
                                    getView().hideLoading();
                                }
                            });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Balances the showLoading above, because no callback will run when queuing throws.
            getView().hideLoading();
        }

    }
}

/*
 * Drives the guard login screen: toLogin checks the typed account and password, keeps them in
 * fields and starts loginSecurity, which sends an asynchronous login request. When the response
 * reports an audited guard house, the result goes into SessionCache, a call Account is built from
 * the returned talk credentials, the cloud calling service is configured and connected, a second
 * calling client logs in, and the view is told to move on after SKIP_TIME. Each failure after the
 * request is sent ends in failure(), which hides the loading indicator and shows a message. The
 * callback reads mAccount and mPwd, so toLogin must set them before loginSecurity runs.
 */
package com.brirolor.iot.security.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.brirolor.call.Account;
import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallService;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.R;
import com.brirolor.iot.viewinterface.LoginInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.api.SecurityEntryApi;
import com.brirolor.smartentry.entity.SecurityLoginBean;
import com.brirolor.ucloud.juphone.manage.JPClientManager;

public class SecurityLoginPresenter extends MvpBasePresenter<LoginInterface> {

    /**
     * Delay handed to jumpToMainAty once the login succeeds.
     */
    private static final int SKIP_TIME = 2000;
    /**
     * Set by toLogin and read later by the asynchronous callback, which also hands them to
     * SessionCache.
     */
    private String mAccount;
    private String mPwd;

    /**
     * 初始化 security entry api
     *
     * @param context
     */
    public static void initSecurityApi(Context context) {
        // Sets the base addresses that PrivateApi and SecurityEntryApi requests are sent to.
        PrivateApi.initPri("http://private-api.example");
        SecurityEntryApi.init("http://entry-api.example");

    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and the account is checked first, so
     * with both fields empty only accountErr is shown.
     */
    public void toLogin(final Context context, String account, String pwd) {
        // Runs before validation, so the session is marked as a security login even when the input
        // is rejected.
        SessionCache.get().setSecurityLogin();

        if (TextUtils.isEmpty(account)) {
            getView().hideLoading();
            getView().accountErr(R.string.please_enter_account);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getView().hideLoading();
            getView().pwdErr(R.string.please_enter_pwd);
            return;
        }

        // Loading appears only once both checks pass; each early return hides it instead.
        getView().showLoading();

        mAccount = account;
        mPwd = pwd;

        loginSecurity(context);
    }

    /**
     * 物业登陆
     *
     * @param context
     */
    private void loginSecurity(final Context context) {
        try {
            SecurityEntryApi.Login(mAccount, mPwd)
                    .enqueue(new Callback<ResultObj<SecurityLoginBean>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<SecurityLoginBean>> call, Response<ResultObj<SecurityLoginBean>> response) {
                            // If the view has gone, nothing happens, including the session update.
                            if (getView() == null) {
                                return;
                            }
                            getView().hideLoading();

                            ResultObj<SecurityLoginBean> result = response.body();
                            if (result != null && result.isState()) {
                                Logger.t(TAG).i("onResponse: loginSecurity successful");
                                SecurityLoginBean bean = result.getData();
                                SecurityLoginBean.DGuardHouse security = bean.getGuardHouse();
                                // Only an audited guard house goes on; otherwise the
                                // account_approval_failed text is shown.
                                if (security.isAudited()) {
                                    // The session is stored before the calling setup below.
                                    SessionCache.get().loginSecuritySuccessful(bean, mAccount, mPwd);

                                    // The call account takes the talk and YZX credentials from the
                                    // response, not the typed login.
                                    Account myAccount = new Account();
                                    myAccount.setAccount(security.getTalkAccount());
                                    myAccount.setPassWord(security.getTalkPassword());
                                    myAccount.setYzxOpenName(security.getYZX_UserID());
                                    myAccount.setYzxOpenPwd(security.getYZX_PWD());
                                    // Steps run in this order: configure the account, enable video
                                    // preview, then connect.
                                    CloudCallService.initConfig(myAccount);
                                    CloudCall.openVideoPreview(context.getApplicationContext(), true);
                                    CloudCall.connect();
                                    loginJPCall(myAccount);
                                    Logger.t(TAG).d("initSmartEntry: CloudCall.connect()");
                                    getView().jumpToMainAty(SKIP_TIME);
                                } else {
                                    failure(getView().getStrById(R.string.account_approval_failed));
                                }
                            } else if ((result != null) && !result.isState()) {
                                Logger.t(TAG).i("loginSecurity onResponse: result is " + result.getMsg());
                                failure(result.getMsg());
                            } else {
                                Logger.t(TAG).i("loginSecurity onResponse: result is null");
                                failure(getView().getStrById(R.string.login_failure));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<SecurityLoginBean>> call, Throwable t) {
                            Logger.t(TAG).i("loginSecurity onFailure:" + t.getMessage());
                            t.printStackTrace();
                            failure(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            failure(e.getMessage());
        }
    }

    /**
     * Does nothing when the view is gone; otherwise hides loading and shows the text.
     */
    private void failure(String msg) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showMsg(msg);
        }
    }

    /**
     * Logs the calling client in with the account's talk name and password; skipped when the
     * account or the manager's client is null.
     */
    private void loginJPCall(Account account) {
        if (account != null && JPClientManager.getInstance().client != null)
            JPClientManager.getInstance().client.login(account.getAccount(),
                    account.getPassWord(),
                    "http:cn.router.justalkcloud.com:8080", null);
    }
}

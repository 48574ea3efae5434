/*
 * Drives login and the splash advertisement for a view implementing LoginInterface. toLogin puts
 * credentials into mAccount and mPwd: the stored ones for an auto login, or the typed ones
 * otherwise. It then branches on the cached account type. Type 1 runs loginSecurity. Type 0 runs
 * getPriUrl, which finds a private server URL and then calls loginPri, or loginPub when there is
 * no URL. Each path finishes asynchronously with a view call, and the callbacks share mLoginState,
 * isAuto and isCanSikpToWeb. The advertising methods pick a cached splash ad, record views and
 * clicks in the local database, and upload click records.
 */
package com.brirolor.iot.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.brirolor.advertise.AdvertiseApi;
import com.brirolor.call.Account;
import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallService;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.http.result.ResultMedia;
import com.brirolor.iot.R;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.security.presenter.SecurityLoginPresenter;
import com.brirolor.iot.viewinterface.LoginInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.model.AdLog;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.api.SecurityEntryApi;
import com.brirolor.smartentry.entity.SecurityLoginBean;
import com.brirolor.ucloud.juphone.manage.JPClientManager;
import com.velravan.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LoginPresenter extends MvpBasePresenter<LoginInterface> {

    /**
     * Values of mLoginState. toLogin sets LOGGING_IN first. The type-0 callbacks set
     * LOGIN_SUCCESS, and failure or a missing stored credential sets LOGIN_FAIL.
     */
    public static final int LOGGING_IN = -1;
    public static final int LOGIN_FAIL = 0;
    public static final int LOGIN_SUCCESS = 1;
    public int mLoginState;
    /**
     * Kept from the last toLogin call so the asynchronous callbacks and failure know whether to
     * move on silently or report to the user.
     */
    private boolean isAuto;
    /**
     * Set to true once a loginPub or loginPri request answers or fails. Nothing in this class sets
     * it back to false.
     */
    public boolean isCanSikpToWeb = false;

    /**
     * Delay passed unchanged to every SkipStart, jumpToMainAty and jumpToLoginAty call made here.
     */
    private static final int SKIP_TIME = 3000;

    /**
     * Private server URL for the current account. When it is empty, the type-0 flow logs in
     * through the public API instead.
     */
    private String mPriUrl;
    private String mAccount, mPwd;

    public int getLoginState() {
        return mLoginState;
    }

    public LoginPresenter() {

    }

    /**
     * With isAuto true, the account and pwd arguments are ignored and the stored session
     * credentials are used. With isAuto false, an empty account or password is reported to the
     * view, and the call returns before showLoading is ever reached. Only after mAccount and mPwd
     * are set does the account type choose the request path.
     */
    public void toLogin(Context context, boolean isAuto, String account, String pwd) {
        mLoginState = LOGGING_IN;

        this.isAuto = isAuto;
        if (isAuto) {
            Log.d(TAG, "toLogin: here01");
            mAccount = SessionCache.get().getAccount();
            mPwd = SessionCache.get().getPwd();
            // An auto login without a full stored pair cannot be tried, so the state becomes
            // LOGIN_FAIL at once and the splash moves on with no request.
            if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mPwd)) {
                mLoginState = LOGIN_FAIL;
                Logger.t(TAG).i("toLogin: auto login, local is no account or password, jump to LoginAty");
                getView().SkipStart(SKIP_TIME);
                return;
            }
        } else {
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

            getView().showLoading();

            mAccount = account;
            mPwd = pwd;
        }

        // account type 1: security login, 0: phone login
        int type = SessionCache.get().getCurAccountType();
        // Only types 1 and 0 are handled. Any other value sends no request and leaves mLoginState
        // at LOGGING_IN.
        switch (type) {
            case 1:
                loginSecurity(context);
                break;

            case 0:
                getPriUrl();
                break;
        }
    }

    /**
     * Returns true only when both stored credentials are non-empty. As a side effect it overwrites
     * mAccount and mPwd, which the login callbacks read later when saving the session.
     */
    public boolean isLogin() {
        mAccount = SessionCache.get().getAccount();
        mPwd = SessionCache.get().getPwd();
        return !TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPwd);
    }

    /**
     * Uses the private URL cached for mAccount if there is one and goes straight to loginPri.
     * Otherwise it asks PublicApi for the URL. An accepted reply with a URL leads to loginPri. An
     * accepted reply with an empty URL, or a rejected reply, falls back to loginPub. A null body
     * or a network failure ends in failure.
     */
    private void getPriUrl() {
        mPriUrl = SessionCache.get().getPriUrl(mAccount);
        if (TextUtils.isEmpty(mPriUrl)) {
            try {
                PublicApi.getPriUrl(mAccount)
                        .enqueue(new Callback<ResultObj<String>>() {
                            @Override
                            public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                                ResultObj<String> obj = response.body();
                                if (obj != null && obj.isState()) {
                                    mPriUrl = obj.getData();
                                    if (TextUtils.isEmpty(mPriUrl)) {
                                        loginPub();
                                    } else {
                                        loginPri();
                                    }
                                } else if (obj != null && !obj.isState()) {
                                    Logger.t(TAG).i("getPriUrl onResponse:" + (isAuto ? " auto" : "") + " login, result is " + obj.getMsg());
                                    loginPub();
                                } else {
                                    Logger.t(TAG).i("getPriUrl onResponse:" + (isAuto ? " auto" : "") + " login, result is null");
                                    failure(getView().getStrById(R.string.login_failure));
                                }
                            }

                            @Override
                            public void onFailure(RequestCall<ResultObj<String>> call, Throwable t) {
                                // failure already hides loading for manual logins. The extra
                                // hideLoading below also covers auto logins, for which failure
                                // only calls SkipStart.
                                Logger.t(TAG).i("getPriUrl onFailure:" + (isAuto ? " auto" : "") + " login, " + t.getMessage());
                                t.printStackTrace();
                                failure(t.getMessage());
                                if (getView() != null) {
                                    getView().hideLoading();
                                }
                            }
                        });
            } catch (Exception e) {
                // Errors raised while building or queuing the request are only printed, and no
                // view method is called on this path.
                e.printStackTrace();
            }
        } else {
            loginPri();
        }
    }

    /**
     * Logs in through the public API with mAccount and mPwd. On success it stores the returned
     * Login data with the credentials in SessionCache, marks LOGIN_SUCCESS and moves on with
     * SkipStart. A rejected result passes the server message to failure. A null body passes the
     * localized generic failure text instead.
     */
    private void loginPub() {
        try {
            PublicApi.toLogin(mAccount, mPwd)
                    .enqueue(new Callback<ResultObj<Login>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<Login>> call, Response<ResultObj<Login>> response) {
                            // Set before the view check, so the flag is raised even when the view
                            // has already gone.
                            isCanSikpToWeb = true;
                            // With no attached view the whole response is dropped. That includes
                            // the session save, so the state stays LOGGING_IN.
                            if (getView() == null) {
                                return;
                            }
                            getView().hideLoading();
                            ResultObj<Login> obj = response.body();
                            if (obj != null && obj.isState()) {
                                Logger.t(TAG).i("onResponse: loginPub successful");
                                mLoginState = LOGIN_SUCCESS;
                                SessionCache.get().loginPubSuccessful(obj.getData(), mAccount, mPwd);
                                getView().SkipStart(SKIP_TIME);
                            } else if (obj != null && !obj.isState()) {
                                Logger.t(TAG).i("loginPub onResponse:" + (isAuto ? " auto" : "") + " login, result is " + obj.getMsg());
                                failure(obj.getMsg());
                            } else {
                                Logger.t(TAG).i("loginPub onResponse:" + (isAuto ? " auto" : "") + " login, result is null");
                                failure(getView().getStrById(R.string.login_failure));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<Login>> call, Throwable t) {
                            Logger.t(TAG).i("loginPub onFailure:" + (isAuto ? " auto" : "") + " login, " + t.getMessage());
                            t.printStackTrace();
                            failure(t.getMessage());
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                            isCanSikpToWeb = true;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loginPub, but sent through PrivateApi to mPriUrl. On success the HouseAndRoom
     * data is saved together with mPriUrl and the credentials.
     */
    private void loginPri() {
        try {
            PrivateApi.toLogin(mAccount, mPwd, 3, mPriUrl)
                    .enqueue(new Callback<ResultObj<HouseAndRoom>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<HouseAndRoom>> call, Response<ResultObj<HouseAndRoom>> response) {
                            isCanSikpToWeb = true;
                            // Everything, including the session save and the state change, happens
                            // only inside this view check. Without a view only the flag above is
                            // set.
                            if (getView() != null) {
                                getView().hideLoading();
                                ResultObj<HouseAndRoom> obj = response.body();
                                if (obj != null && obj.isState()) {
                                    Logger.t(TAG).i("onResponse: loginPri successful");
                                    mLoginState = LOGIN_SUCCESS;
                                    SessionCache.get().loginPriSuccessful(obj.getData(), mPriUrl, mAccount, mPwd);
                                    getView().SkipStart(SKIP_TIME);
                                } else if (obj != null && !obj.isState()) {
                                    Logger.t(TAG).i("loginPri onResponse:" + (isAuto ? " auto" : "") + " login, result is " + obj.getMsg());
                                    failure(obj.getMsg());
                                } else {
                                    Logger.t(TAG).i("loginPri onResponse:" + (isAuto ? " auto" : "") + " login, result is null");
                                    failure(getView().getStrById(R.string.login_failure));
                                }
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<HouseAndRoom>> call, Throwable t) {
                            Logger.t(TAG).i("loginPri onFailure:" + (isAuto ? " auto" : "") + " login, " + t.getMessage());
                            t.printStackTrace();
                            failure(t.getMessage());
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                            isCanSikpToWeb = true;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared end of a failed login. It always sets LOGIN_FAIL. An auto login then just moves on
     * with SkipStart and ignores msg, while a manual login hides loading and shows msg. With no
     * view, only the state changes.
     */
    private void failure(String msg) {
        mLoginState = LOGIN_FAIL;
        Logger.t(TAG).v("failure: auto " + isAuto);
        if (getView() != null) {
            if (isAuto) {
                getView().SkipStart(SKIP_TIME);
            } else {
                getView().hideLoading();
                getView().showMsg(msg);
            }
        }
    }

    /**
     * Runs only for account type 0. It first deletes OpenAppAdvertise rows whose endTime is
     * earlier than the current time, as converted by TimeUtil.timeToInt. It then loads the rows
     * for one fixed plateId and shows one chosen uniformly at random: with 3 rows, nextInt(3)
     * yields index 0, 1 or 2. The shown ad is logged as a view. With no rows, nothing is shown or
     * logged.
     */
    public void getAdvertiseData() {
        Log.d(TAG, "getAdvertiseData: here01");
        if (SessionCache.get().getCurAccountType() == 0) {
            Log.d(TAG, "getAdvertiseData: here02");
            SQLiteBasics.get().delete(OpenAppAdvertise.class,
                    Where.b("endTime", "<", Long.valueOf(TimeUtil.timeToInt(TimeUtil.getCurrentTime()))));
            List<OpenAppAdvertise> advertiseLs = SQLiteBasics.get().quary(OpenAppAdvertise.class)
                    .where(Where.b("plateId", "=", "AP170906000001"))
                    .quaryList();
            if (advertiseLs != null && advertiseLs.size() > 0) {
                int advertiseIdx = new Random().nextInt(advertiseLs.size());
                OpenAppAdvertise advertise = advertiseLs.get(advertiseIdx);

                getView().showAdvertise(advertise);
                saveAdLogs(advertise, false);
            }
        }
    }

    /**
     * Stores one ad event in the local database: browse type 2 for a click and 1 for a view. The
     * item name is filled only for clicks, while the creation time and publish id are set in both
     * cases.
     */
    public void saveAdLogs(OpenAppAdvertise advertise, boolean isClick) {
        AdLog adLog = new AdLog();
        adLog.setBrowseType(isClick ? 2 : 1);
        if (isClick) {
            adLog.setAdvertItemName(advertise.getName());
        }

        adLog.setCreateTime(TimeUtil.getCurrentTime());
        adLog.setPublishId(advertise.getPublishId());

        SQLiteBasics.get().insert(adLog);
    }

    /**
     * Builds one click record with the same fields saveAdLogs would set for isClick true. It opens
     * the ad's web page when the ad has an image link, then uploads the record. The record is kept
     * locally only when the upload fails or returns a non-zero code.
     */
    public void uploadClickLog(final OpenAppAdvertise advertise) {
        final List<AdLog> logs = new ArrayList<>();
        AdLog adLog = new AdLog();

        adLog.setPublishId(advertise.getPublishId());
        adLog.setAdvertItemName(advertise.getName());
        adLog.setBrowseType(2);
        adLog.setCreateTime(TimeUtil.getCurrentTime());

        logs.add(adLog);

        // The web jump happens before the upload is queued and does not depend on the upload
        // result.
        if (!TextUtils.isEmpty(advertise.getImageLink())) {
            getView().skipToWeb(advertise);
        }

        try {
            AdvertiseApi.uploadImgAdLogs(logs)
                    .enqueue(new Callback<ResultMedia>() {
                        @Override
                        public void onResponse(RequestCall<ResultMedia> call, Response<ResultMedia> response) {
                            ResultMedia body = response.body();
                            Logger.t(TAG).e("开屏广告点击记录上传结果：  " + body);
                            // A null body matches neither branch, so the record is neither logged
                            // nor saved. Code 0 counts as accepted, and the record is only logged.
                            if (body != null && body.getCode() != 0) {
                                // upload rejected: keep the logs locally
                                Logger.t(TAG).e("uploadClickLog onResponse: " + body.toString());
                                SQLiteBasics.get().insert(logs);
                            } else if (body != null) {
                                Logger.t(TAG).e("uploadClickLog onResponse: " + body.toString());
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultMedia> call, Throwable t) {
                            Logger.t(TAG).e("uploadClickLog onResponse: " + t.getMessage());
                            // A network failure also keeps the record in the local database.
                            SQLiteBasics.get().insert(logs);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches SessionCache to security login and initialises the security API before sending the
     * request. An accepted reply still needs an audited guard house. Then the session is saved, a
     * talk Account is built from the guard house's talk and YZX credentials, CloudCall is
     * configured and connected, the JPClient is logged in, and the main screen opens. An unaudited
     * house goes through failure. A rejected reply, a null body, a network failure or a thrown
     * exception all lead to jumpToLoginAty.
     */
    private void loginSecurity(final Context context) {
        try {
            // Both setup calls run before the request is queued, and nothing here reverts them if
            // the login then fails.
            SessionCache.get().setSecurityLogin();
            SecurityLoginPresenter.initSecurityApi(context);
            SecurityEntryApi
                    .Login(mAccount, mPwd)
                    .enqueue(new Callback<ResultObj<SecurityLoginBean>>() {

                        @Override
                        public void onResponse(RequestCall<ResultObj<SecurityLoginBean>> call, Response<ResultObj<SecurityLoginBean>> response) {
                            if (getView() == null) {
                                return;
                            }
                            getView().hideLoading();
                            ResultObj<SecurityLoginBean> obj = response.body();
                            if (obj != null && obj.isState()) {
                                Logger.t(TAG).i("onResponse: loginSecurity successful");
                                SecurityLoginBean.DGuardHouse guardHouse = obj.getData().getGuardHouse();
                                if(guardHouse.isAudited()) {
                                    SessionCache.get().loginSecuritySuccessful(obj.getData(), mAccount, mPwd);
                                    Account talkAccount = new Account();
                                    talkAccount.setAccount(guardHouse.getTalkAccount());
                                    talkAccount.setPassWord(guardHouse.getTalkPassword());
                                    talkAccount.setYzxOpenName(guardHouse.getYZX_UserID());
                                    talkAccount.setYzxOpenPwd(guardHouse.getYZX_PWD());
                                    // The same talkAccount is used both for the CloudCallService
                                    // configuration and for the JPClient login below.
                                    CloudCallService.initConfig(talkAccount);
                                    CloudCall.openVideoPreview(context.getApplicationContext(), true);
                                    CloudCall.connect();
                                    loginJPCall(talkAccount);
                                    Logger.t(TAG).d("loginSecurity: CloudCall.connect()");
                                    // This success path does not set LOGIN_SUCCESS, so
                                    // getLoginState still returns LOGGING_IN after a successful
                                    // security login.
                                    getView().jumpToMainAty(SKIP_TIME);
                                } else {
                                    failure(getView().getStrById(R.string.account_approval_failed));
                                }

                            } else if (obj != null && !obj.isState()) {
                                Logger.t(TAG).i("loginSecurity onResponse: result is " + obj.getMsg());
                                // Unlike type-0 logins, a rejected security login goes straight to
                                // the login screen without calling failure, even for a manual
                                // login.
                                getView().jumpToLoginAty(SKIP_TIME);
                            } else {
                                Logger.t(TAG).i("loginSecurity onResponse: result is null");
                                getView().jumpToLoginAty(SKIP_TIME);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<SecurityLoginBean>> call, Throwable t) {
                            Logger.t(TAG).i("loginSecurity onFailure:" + t.getMessage());
                            t.printStackTrace();
                            if (getView() != null) {
                                getView().jumpToLoginAty(SKIP_TIME);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Setup or request-building errors also send the user back to the login screen.
            getView().jumpToLoginAty(SKIP_TIME);
        }
    }

    /**
     * Logs the talk account in to the JPClient only when both the account and the manager's client
     * exist. Otherwise it does nothing.
     */
    private void loginJPCall(Account account) {
        if (account != null && JPClientManager.getInstance().client != null) {
            JPClientManager.getInstance().client.login(account.getAccount(), account.getPassWord(), "http:cn.router.justalkcloud.com:8080", null);
        }
    }
}

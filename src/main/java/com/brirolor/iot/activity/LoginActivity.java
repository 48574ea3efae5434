/*
 * Login screen for the house login: takes account and password, marks house-login mode in
 * SessionCache and passes both, trimmed, to LoginPresenter, which answers through accountErr,
 * pwdErr, jumpToMainAty or SkipStart. When started with "is_logout" true, onCreate first tears
 * down the session: it rebinds push with a fixed value, logs out SessionCache, uninitialises
 * CloudCall and pops activities through AtyManager. Other buttons show a registration tip, open
 * PasswordActivity or switch to SecurityLoginActivity. Moving to MainActivity is posted with a
 * delay that TimeUtil.getDelayDifference computes from mCreateTime and 2000.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolor.call.CloudCall;
import com.brirolor.global.TcService;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.Result;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.presenter.LoginPresenter;
import com.brirolor.iot.security.activity.SecurityLoginActivity;
import com.brirolor.iot.viewinterface.LoginInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.utils.SessionCache;
import com.velravan.utils.AtyManager;
import com.velravan.utils.TimeUtil;

/**
 * 登录
 */

public class LoginActivity extends AppBaseActivity<LoginInterface, LoginPresenter>
        implements LoginInterface {

    private EditText mAccountEdt;
    private EditText mPwdEdt;

    /**
     * Defaults to false, so a normal launch skips the logout steps.
     */
    private boolean isLogout = false;//退出登陆

    /**
     * Request code checked in onActivityResult; the register button here only shows a tip and does
     * not start anything with it.
     */
    public static final int REQ_CODE_REG = 666;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logout acts only if isLogout is already true by this point.
        logout();
    }

    @Override
    public void getIntentExtras() {
        //是退出登录
        isLogout = getIntent().getBooleanExtra("is_logout", false);
    }

    @Override
    public void initViews() {
        initToolBar(false, R.string.login_by_house);
        mAccountEdt = $(R.id.edt_login_account);//账号
        mPwdEdt = $(R.id.edt_login_pwd);//密码

        // A remembered account is filled in and focus moves to the password field, so a returning
        // user only types the password.
        if (!TextUtils.isEmpty(SessionCache.get().getAccount())) {
            mAccountEdt.setText(SessionCache.get().getAccount());
            getFocusAndPopsKeyboard(mPwdEdt);
        }
    }

    /**
     * 处理注销
     */
    private void logout() {
        if (isLogout) {
            TcService.isLogout = true;
            //退出时用固定值重新绑定推送，结果不做处理
            PrivateApi
                .bindJPush(SessionCache.get().getToken(), "11111")
                .enqueue(new Callback<Result>() {

                    @Override
                    public void onFailure(RequestCall<Result> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(RequestCall<Result> call, Response<Result> response) {

                    }
                });

            // The token for the request above was read before this call clears the session.
            SessionCache.get().logout();
            CloudCall.uninit();
            AtyManager.getInstance().popAllBottomAty();
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onXmlClick(View v) {
        super.onXmlClick(v);
        switch (v.getId()) {
            case R.id.btn_login://登录
                // House-login mode is set before the presenter checks the fields, even if they are
                // then rejected.
                SessionCache.get().setHouseLogin();
                // Clears errors from an earlier attempt so only a new accountErr or pwdErr stays
                // visible.
                mAccountEdt.setError(null);
                mPwdEdt.setError(null);
                mPresenter.toLogin(this,false,mAccountEdt.getText().toString().trim(), mPwdEdt.getText().toString().trim());
                break;
            case R.id.btn_register://注册
                showMsg(R.string.reg_tips);
                break;
            case R.id.btn_forget_password://忘记密码
                startActivity(new Intent(this, PasswordActivity.class)
                        .putExtra("type", true));
                break;
            case R.id.btn_login_switch://登录切换
                startActivity(new Intent(this, SecurityLoginActivity.class));
                // Finishing here means Back from the security login does not return to this
                // screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_REG) {
            if (resultCode == RESULT_OK) {
                // The "value" extra returned by registration becomes the account, and focus moves
                // on to the password.
                mAccountEdt.setText(data.getStringExtra("value"));
                getFocusAndPopsKeyboard(mPwdEdt);
            }
        }
    }

    @Override
    public void jumpToMainAty(int type) {//跳转到主页
           // After the computed delay MainActivity opens and this screen finishes, so Back does
           // not return to login.
           new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        }, TimeUtil.getDelayDifference(mCreateTime, 2000));
    }


    @Override
    public void jumpToLoginAty(int type) {
        //本activity不做处理
    }

    @Override
    public void accountErr(int tipsId) {
        mAccountEdt.setError(getStrById(tipsId));
        getFocusAndPopsKeyboard(mAccountEdt);
    }


    @Override
    public void SkipStart(int code) {
        // Same delayed jump to MainActivity as jumpToMainAty; the code argument is not used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        }, TimeUtil.getDelayDifference(mCreateTime, 2000));
    }

    @Override
    public void showAdvertise(OpenAppAdvertise info) {
        //本activity不做处理
    }

    @Override
    public void skipToWeb(OpenAppAdvertise info) {
        //本activity不做处理
    }

    @Override
    public void showSkip(){
        //本acitivity不做处理
    }

    @Override
    public void pwdErr(int tipsId) {
        // Mirrors accountErr for the password field: shows the message as the field's error and
        // focuses it.
        mPwdEdt.setError(getStrById(tipsId));
        getFocusAndPopsKeyboard(mPwdEdt);
    }
}

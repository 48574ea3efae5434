/*
 * Login screen for the security mode. It prefills the cached account, passes the trimmed account
 * and password to SecurityLoginPresenter, and shows the field errors the presenter reports back.
 * After a successful login it opens SecurityMainActivity. Many LoginInterface callbacks have no
 * role here and are left empty, and a second button switches to the regular LoginActivity.
 */
package com.brirolor.iot.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolor.iot.R;
import com.brirolor.iot.activity.LoginActivity;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.security.presenter.SecurityLoginPresenter;
import com.brirolor.iot.viewinterface.LoginInterface;
import com.brirolor.mobileapi.utils.SessionCache;
import com.velravan.utils.TimeUtil;

public class SecurityLoginActivity extends AppBaseActivity<LoginInterface, SecurityLoginPresenter> implements LoginInterface {

    private EditText mAccountEdt;
    private EditText mPwdEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's security API setup runs on each creation, after the base class's
        // onCreate.
        SecurityLoginPresenter.initSecurityApi(this);
    }

    @Override
    public void initViews() {
        initToolBar(false, R.string.login_by_security);
        mAccountEdt = $(R.id.edt_login_account);
        mPwdEdt = $(R.id.edt_login_pwd);
        // When an account is cached only the password remains to be typed, so focus and the
        // keyboard go to that field.
        if (!TextUtils.isEmpty(SessionCache.get().getAccount())) {
            mAccountEdt.setText(SessionCache.get().getAccount());
            getFocusAndPopsKeyboard(mPwdEdt);
        }
    }

    @Override
    protected SecurityLoginPresenter createPresenter() {
        return new SecurityLoginPresenter();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_security_login;
    }

    @Override
    public void onXmlClick(View v) {
        super.onXmlClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Errors from a previous attempt are cleared first; the presenter sets new ones
                // through accountErr or pwdErr.
                mAccountEdt.setError(null);
                mPwdEdt.setError(null);
                mPresenter.toLogin(this, mAccountEdt.getText().toString().trim(), mPwdEdt.getText().toString().trim());
                break;
            case R.id.btn_login_switch:
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing keeps this screen off the back stack once the user switches login
                // modes.
                finish();
                break;
        }
    }

    @Override
    public void accountErr(int errId) {
        mAccountEdt.setError(getStrById(errId));
        getFocusAndPopsKeyboard(mAccountEdt);
    }

    @Override
    public void pwdErr(int errId) {
        mPwdEdt.setError(getStrById(errId));
        getFocusAndPopsKeyboard(mPwdEdt);
    }

    /**
     * Results from activities started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showSkip() {

    }

    @Override
    public void SkipStart(int waitingTime) {

    }

    @Override
    public void showAdvertise(OpenAppAdvertise ad) {

    }

    @Override
    public void skipToWeb(OpenAppAdvertise ad) {

    }

    @Override
    public void jumpToMainAty(int waitTime) {
        // The delay comes from TimeUtil using the creation time and 2000 ms, not from waitTime.
        // finish() then removes the login screen so that back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SecurityLoginActivity.this, SecurityMainActivity.class));
                finish();
            }
        }, TimeUtil.getDelayDifference(mCreateTime, 2000L));
    }

    @Override
    public void jumpToLoginAty(int delay) {

    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

}

/*
 * Serves two password flows on one layout, chosen by the "type" intent extra. In forgot mode the
 * user enters an account, a verification code and a new password. In change mode the account is
 * fixed to the logged-in one and the old password is required. initViews hides the fields that the
 * current mode does not use, and it looks up only the edit texts for that mode. Submission goes to
 * PasswordPresenter, which reports field errors, the countdown for the code button, and success
 * through the callbacks here.
 */
package com.brirolor.iot.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.PasswordPresenter;
import com.brirolor.iot.viewinterface.PasswordInterface;
import com.brirolor.mobileapi.utils.SessionCache;
import com.velravan.views.material.ButtonFlat;

public class PasswordActivity extends AppBaseActivity<PasswordInterface, PasswordPresenter> implements PasswordInterface {

    private TextInputLayout mOldPwdInput, mVerificationCodeInput;
    private ButtonFlat mGetBtn;
    private EditText mAccountEdt, mOldPwdEdt, mVerificationCodeEdt, mNewPwdEdt;
    /**
     * true means forgot-password mode, false means change-password mode. Both initViews and the
     * submit branch read it.
     */
    private boolean isForgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PasswordPresenter createPresenter() {
        return new PasswordPresenter();
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    public void getIntentExtras() {
        // When the extra is missing, the default is true, so the screen opens in forgot mode. This
        // value must be set before initViews runs, because initViews reads it to pick the title
        // and the fields.
        isForgot = getIntent().getBooleanExtra("type", true);
    }

    @Override
    public void initViews() {
        initToolBar(true, isForgot ? R.string.forget_password : R.string.change_password);

        mOldPwdInput = $(R.id.input_pwd_old);
        mVerificationCodeInput = $(R.id.input_pwd_verification_code);
        mGetBtn = $(R.id.btn_pwd_get_verification_code);
        mAccountEdt = $(R.id.edt_pwd_account);
        mNewPwdEdt = $(R.id.edt_pwd_new);
        // Only the edit text for the active mode is assigned. mOldPwdEdt stays null in forgot mode
        // and mVerificationCodeEdt stays null in change mode.
        if (isForgot) {
            mOldPwdInput.setVisibility(View.GONE);
            mVerificationCodeEdt = $(R.id.edt_pwd_verification_code);
        } else {
            // In change mode the account comes from the session and cannot be edited.
            mAccountEdt.setText(SessionCache.get().getAccount());
            mAccountEdt.setEnabled(false);
            mVerificationCodeInput.setVisibility(View.GONE);
            mGetBtn.setVisibility(View.GONE);
            mOldPwdEdt = $(R.id.edt_pwd_old);
            getFocusAndPopsKeyboard(mOldPwdEdt);
        }
    }

    @Override
    public void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pwd_get_verification_code:
                mPresenter.getVerificationCode(mAccountEdt.getText().toString().trim());
                break;

            case R.id.btn_pwd_submit:
                // Old errors are cleared first, so after this submit only the errors the presenter
                // reports again will show.
                mAccountEdt.setError(null);
                mNewPwdEdt.setError(null);

                if (isForgot) {
                    mVerificationCodeEdt.setError(null);
                    // Every field is trimmed, so an entry of " abc " is sent as "abc".
                    mPresenter.forgotPwd(mAccountEdt.getText().toString().trim(), mNewPwdEdt.getText().toString().trim(), mVerificationCodeEdt.getText().toString().trim());
                } else {
                    mOldPwdEdt.setError(null);
                    mPresenter.changePwd(mOldPwdEdt.getText().toString().trim(), mNewPwdEdt.getText().toString().trim());
                }

                break;
        }
    }

    @Override
    public void accountErr(int resId) {
        mAccountEdt.setError(getStrById(resId));
    }

    @Override
    public void oldPwdErr(int resId) {
        // Only valid in change mode, because mOldPwdEdt is null in forgot mode.
        mOldPwdEdt.setError(getStrById(resId));
    }

    @Override
    public void newPwdErr(int resId) {
        mNewPwdEdt.setError(getStrById(resId));
    }

    @Override
    public void verificationCodeErr(int resId) {
        // Only valid in forgot mode, because mVerificationCodeEdt is null in change mode.
        mVerificationCodeEdt.setError(getStrById(resId));
    }

    @Override
    public void countdown(String second) {
        // The button is both made unclickable and disabled, and its label shows the remaining
        // seconds until countdownOver turns it back on.
        mGetBtn.setClickable(false);
        mGetBtn.setEnabled(false);
        mGetBtn.setText(strFormat(R.string.after_n_second_to_retry, second));
    }

    @Override
    public void countdownOver() {
        mGetBtn.setText(getStrById(R.string.get_verification_code));
        mGetBtn.setEnabled(true);
        mGetBtn.setClickable(true);
    }

    @Override
    public void changeSuccessful(int resId) {
        showMsg(resId);
        // The screen closes right after the success message, returning to whichever screen opened
        // it.
        finish();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_password;
    }
}

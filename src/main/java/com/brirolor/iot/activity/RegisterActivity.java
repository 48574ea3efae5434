/*
 * Collects a phone number, a verification code and a password, and passes them to
 * RegisterPresenter. The presenter replies through the error, countdown and success callbacks.
 * When registration succeeds, the screen returns the phone number to whichever screen started it
 * and then closes.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.RegisterPresenter;
import com.brirolor.iot.viewinterface.RegisterInterface;
import com.velravan.views.material.ButtonFlat;

public class RegisterActivity extends AppBaseActivity<RegisterInterface, RegisterPresenter> implements RegisterInterface {

    private ButtonFlat mGetBtn;
    private EditText mPhoneEdt, mVerificationCodeEdt, mPwdEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    public void initViews() {
        initToolBar(true, R.string.register);

        mGetBtn = $(R.id.btn_reg_get_verification_code);
        mPhoneEdt = $(R.id.edt_reg_phone);
        mPwdEdt = $(R.id.edt_reg_pwd);
        mVerificationCodeEdt = $(R.id.edt_reg_verification_code);
    }

    @Override
    public void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_get_verification_code:
                // The code request uses the trimmed phone number. While the presenter's countdown
                // runs, the button stays locked.
                mPresenter.getVerificationCode(mPhoneEdt.getText().toString().trim());
                break;

            case R.id.btn_reg_submit:
                // All three errors are cleared before submitting, so only the errors the presenter
                // reports again stay visible.
                mPhoneEdt.setError(null);
                mPwdEdt.setError(null);
                mVerificationCodeEdt.setError(null);
                mPresenter.toRegister(mPhoneEdt.getText().toString().trim(), mPwdEdt.getText().toString().trim(), mVerificationCodeEdt.getText().toString().trim());
                break;
        }
    }

    @Override
    public void phoneErr(int resId) {
        mPhoneEdt.setError(getStrById(resId));
    }

    @Override
    public void pwdErr(int resId) {
        mPwdEdt.setError(getStrById(resId));
    }

    @Override
    public void verificationCodeErr(int resId) {
        mVerificationCodeEdt.setError(getStrById(resId));
    }

    @Override
    public void countdown(String second) {
        // The button is made unclickable and disabled, and it shows the remaining seconds until
        // countdownOver restores its label and turns it back on.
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
    public void regSuccessful(int resId, String phone) {
        showMsg(resId);
        // The registered phone number goes back under the "value" key with RESULT_OK, so the
        // caller can fill it in. The screen closes right after.
        Intent in = new Intent();
        in.putExtra("value", phone);
        setResult(RESULT_OK, in);
        finish();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_register;
    }
}

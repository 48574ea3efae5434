/*
 * Handles phone registration. getVerificationCode checks the phone and requests a code with type
 * 0. On success it runs the same one-second countdown used for password reset. toRegister checks
 * all fields and submits phone, password and code. On success it hands the view the account from
 * the returned House, or the typed phone when no House comes back.
 */
package com.brirolor.iot.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.R;
import com.brirolor.iot.viewinterface.RegisterInterface;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mvp.MvpBasePresenter;
import com.velravan.utils.TextFormatUtil;

public class RegisterPresenter extends MvpBasePresenter<RegisterInterface>
{
    public void getVerificationCode(String phone)
    {
        // The empty check runs before the format check, so a blank field gets the enter-account
        // message rather than the wrong-format one.
        if (TextUtils.isEmpty(phone)) {
            getView().phoneErr(R.string.please_enter_account);
            return;
        }
        if (!TextFormatUtil.isPhone(phone)) {
            getView().phoneErr(R.string.please_enter_a_right_phone);
            return;
        }
        try {
            // Type 0 here, where PasswordPresenter passes 1 for the same call.
            PublicApi.getVerificationCode(phone, 0)
                    .enqueue(new Callback<ResultObj<String>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<String>> call, Response<ResultObj<String>> response) {
                            ResultObj<String> rpObj = response.body();
                            if (rpObj != null
                                    && rpObj.isState()) {
                                getView().showMsg(rpObj.getMsg());
                                // The countdown starts only when the server confirms that the code
                                // was sent.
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
                            t.printStackTrace();
                            getView().showMsg(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码倒计时
     */
    public void countdown(final int second) {
        // Ends the countdown once the view is gone.
        if (getView() == null) {
            return;
        }
        if (second > 0) {
            // Example: countdown(3) shows "3", then "2", then "1" at one-second steps, then
            // countdownOver.
            getView().countdown(""+second);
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
     * 发送注册申请
     */
    public void toRegister(final String phone, String pwd, String verificationCode) {
        if (TextUtils.isEmpty(phone)) {
            getView().phoneErr(R.string.please_enter_account);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getView().pwdErr(R.string.please_enter_pwd);
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            getView().verificationCodeErr(R.string.please_enter_verification_code);
            return;
        }
        // The phone format is checked only after all empty checks, so missing fields are reported
        // first.
        if (!TextFormatUtil.isPhone(phone)) {
            getView().phoneErr(R.string.please_enter_a_right_phone);
            return;
        }
        try {
            PublicApi.toRegistry(phone, pwd, verificationCode)
                    .enqueue(new Callback<ResultObj<House>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {
                            getView().hideLoading();
                            ResultObj<House> rpObj = response.body();
                            if (rpObj != null
                                    && rpObj.isState()) {
                                House house = rpObj.getData();
                                // Starts from the typed phone and uses the server's account only
                                // when a House came back. For example, a House with its own
                                // account value replaces the phone.
                                String account = phone;
                                if (house != null) {
                                    account = house.getAccount();
                                }
                                getView().regSuccessful(R.string.register_successful, account);
                            } else if (rpObj != null
                                    && !rpObj.isState()) {
                                getView().showMsg(rpObj.getMsg());
                            } else {
                                // A missing body gives the register-failure string, not the
                                // try-again string used elsewhere.
                                getView().showMsg(R.string.register_failure);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                            t.printStackTrace();
                            // Transport failures show the fixed register-failure string rather
                            // than the throwable's message.
                            getView().showMsg(R.string.register_failure);
                            getView().hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

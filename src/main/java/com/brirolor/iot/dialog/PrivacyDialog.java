/*
 * Shows a borderless dialog built from the dialog_privacy layout and turns clicks on its four
 * views into calls on the listener given to the constructor. Confirm and cancel notify the
 * listener and then close the dialog. The user agreement and privacy policy texts only notify the
 * listener and leave the dialog open.
 */
package com.brirolor.iot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brirolor.iot.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private OnPrivacyListener onPrivacyListener;

    public PrivacyDialog(Context context, OnPrivacyListener onPrivacyListener) {
        super(context, R.style.Dialog_No_Border);
        this.onPrivacyListener = onPrivacyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        initView();
        initListener();
        onBindView(savedInstanceState);
    }

    private void initView() {

    }

    private void onBindView(Bundle savedInstanceState) {

    }

    private void initListener() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is called before cancel(), so it runs while the dialog is still showing. A
        // null listener passed to the constructor would throw here on the first click.
        if (id == R.id.btn_confirm) {
            onPrivacyListener.onConfirm();
            cancel();
        } else if (id == R.id.btn_cancel) {
            onPrivacyListener.onCancel();
            cancel();
        } else if (id == R.id.tvUserAgreement) {
            onPrivacyListener.onClickUserAgreement();
        } else if (id == R.id.tvPrivacyPolicy) {
            onPrivacyListener.onClickPrivacyPolicy();
        }
    }

    public interface OnPrivacyListener {
        void onConfirm();

        void onCancel();

        void onClickUserAgreement();

        void onClickPrivacyPolicy();
    }
}

/*
 * Lets the user edit the nickname. initViews prefills the field from the cached house, falling
 * back to the account name. The submit button passes the trimmed nickname and the trimmed
 * direct-dial text to UpdateUserInfoPresenter.updateInfo.
 */
package com.brirolor.iot.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.orhanobut.logger.Logger;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.UpdateUserInfoPresenter;
import com.brirolor.iot.viewinterface.UpdateUserInfoInterface;
import com.brirolor.mobileapi.utils.SessionCache;

public class UpdateUserInfoActivity extends AppBaseActivity<UpdateUserInfoInterface, UpdateUserInfoPresenter> implements UpdateUserInfoInterface {

    private EditText mNicknameEdt;
    private EditText mDirectDialNumEdt;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected UpdateUserInfoPresenter createPresenter() {
        return new UpdateUserInfoPresenter();
    }

    @Override
    public void initViews() {
        initToolBar(true, R.string.update_info);
        mNicknameEdt = $(R.id.edt_info_nickname);
        mDirectDialNumEdt = $(R.id.edt_info_direct_dial_num);
        // Hidden here, yet still read on submit, where its trimmed text becomes the second
        // argument of updateInfo.
        mDirectDialNumEdt.setVisibility(View.GONE);
        // Needs a cached house. The house nickname is preferred, and the account name is used when
        // that nickname is null or empty.
        String name = SessionCache.get().getHouse().getNickName();
        if (TextUtils.isEmpty(name)) {
            name = SessionCache.get().getAccount();
        }
        Logger.t(TAG).e("获取到的昵称为：  " + name);
        // When both are empty, the field keeps its layout default. setSelection puts the cursor
        // after the last character, for example at index 4 for a four-letter name.
        if (!TextUtils.isEmpty(name)) {
            mNicknameEdt.setText(name);
            mNicknameEdt.setSelection(name.length());
        }
    }

    @Override
    public void onXmlClick(View view) {
        // Only the submit button is handled. trim drops surrounding spaces, so " Tom " is sent as
        // "Tom".
        switch (view.getId()) {
            case R.id.btn_info_submit:
                mPresenter.updateInfo(mNicknameEdt.getText().toString().trim(), mDirectDialNumEdt.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}

/*
 * Runs the personal-center screen: it shows the user's photo, nickname and address, an update
 * badge, and a switch for keeping the app running in the background, and it routes taps to the
 * other account screens. MyPresenter loads user data when the views are set up and again whenever
 * a room-switch or profile-edit screen returns, answering through showUserInfo. The update badge
 * is recomputed on every onResume. Account state in SessionCache decides which rows are shown and
 * whether a tap is redirected to room binding first.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.orhanobut.logger.Logger;
import com.brirolor.global.WhiteService;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.MyPresenter;
import com.brirolor.iot.viewinterface.MyInterface;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.velravan.utils.AppUtil;
import com.velravan.views.DefDialog;
import com.velravan.views.GlideCircleTransform;
import com.velravan.views.material.Switch;

public class MyActivity extends AppBaseActivity<MyInterface, MyPresenter> implements MyInterface {

    /**
     * Request code shared by the room-switch and profile-edit screens, so onActivityResult can
     * reload user info after either one returns.
     */
    private static final int REFRESH_USER_INFO = 0x001;
    private ImageView mLogoImg;
    private TextView mNicknameTxt;
    private TextView mAddressTxt;
    private ImageView mNewVersionImg;
    private LinearLayout mSwitchRoomLly, mUpdateInfoLly;
    private UpdateAppInfo mUpdateAppInfo;

    private Switch mSwitch;
    /**
     * The choice is saved in SessionCache before the service is started or stopped, so initViews
     * can restore the switch from the same value the next time the screen opens.
     */
    private Switch.OnCheckListener mCheckListener = new Switch.OnCheckListener() {
        @Override
        public void onCheck(Switch view, boolean b) {
            SessionCache.get().setKeepBackgroundRun(b);
            if (b) {
                AppUtil.startService(MyActivity.this, WhiteService.getIntent(MyActivity.this));
            } else {
                stopService(WhiteService.getIntent(MyActivity.this));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes null because the badge decision is read from Beta.getUpgradeInfo, so the badge is
        // rechecked each time the screen comes back to the foreground.
        hasNewVersion(null);
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter();
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    public void initViews() {
        initToolBar(true, R.string.personal_center);
        mLogoImg = $(R.id.img_my_logo);
        mNicknameTxt = $(R.id.txt_my_nickname);
        mAddressTxt = $(R.id.txt_my_address);
        mNewVersionImg = $(R.id.img_my_new_version);
        mSwitch = $(R.id.switch_my_run_background);
        mSwitch.setOncheckListener(mCheckListener);
        mSwitch.setChecked(SessionCache.get().isKeepBackgroundRun());

        // account type 1 cannot switch room or edit user info
        if (SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_SECURITY) {
            // These two rows are looked up only in this branch, so for other account types both
            // fields stay null and must not be used.
            mSwitchRoomLly = $(R.id.lly_my_switch_room);
            mUpdateInfoLly = $(R.id.lly_my_update_info);
            mSwitchRoomLly.setVisibility(View.GONE);
            mUpdateInfoLly.setVisibility(View.GONE);
        }

        // First load of user data; the presenter replies through showUserInfo.
        mPresenter.getUserInfo();
    }

    @Override
    public void onXmlClick(View v) {
        // Logout always bypasses the room check. For example, an account of type 0 with no bound
        // room that taps the About row gets the bind-room message and BindRoomActivity, and the
        // switch below is never reached.
        if (v.getId() != R.id.btn_my_logout) {
            // account type 0 must bind a room before using anything but logout
            if (SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_HOUSE && !SessionCache.get().hasBoundRoom()) {
                showMsg(R.string.please_bind_your_room_first);
                startActivity(new Intent(MyActivity.this, BindRoomActivity.class));
                return;
            }
        }

        switch (v.getId()) {
            case R.id.lly_my_switch_room:
                startActivityForResult(new Intent(this, SwitchRoomActivity.class), REFRESH_USER_INFO);
                break;

            case R.id.lly_my_update_info:
                startActivityForResult(new Intent(this, UpdateUserInfoActivity.class), REFRESH_USER_INFO);
                break;

            case R.id.lly_my_change_pwd:
                // Passing false for "type" opens PasswordActivity in change-password mode instead
                // of its default forgot-password mode.
                startActivity(new Intent(this, PasswordActivity.class).putExtra("type", false));
                break;

            case R.id.lly_my_about:
                startActivity(new Intent(this, AboutActivity.class).putExtra("update_info", mUpdateAppInfo));
                break;

            case R.id.btn_my_logout:
                // Only the positive button does anything, by opening LoginActivity with is_logout
                // set. Cancel and dismiss leave the user on this screen.
                DefDialog.init(this, R.string.whether_to_confirm_the_logout, null, new DefDialog.DefDialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        startActivity(new Intent(MyActivity.this, LoginActivity.class).putExtra("is_logout", true));
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onDialogCancel() {

                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so even a cancelled room switch or profile edit reloads the
        // user info.
        switch (requestCode) {
            case REFRESH_USER_INFO:
                mPresenter.getUserInfo();
                break;
        }
    }

    @Override
    public void showUserInfo(String photoUrl, String name, String address) {
        // Loads through the application context and crops the photo to a circle. The default logo
        // drawable shows until the image arrives.
        Glide.with(getApplicationContext())
                .load(photoUrl)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(getApplicationContext())})
                .placeholder(R.drawable.bg_def_my_logo)
                .crossFade()
                .into(mLogoImg);
        mNicknameTxt.setText(name);
        mAddressTxt.setText(address);
    }

    @Override
    public void hasNewVersion(UpdateAppInfo updateAppInfo) {
        // A reported version is kept for the About row; the null from onResume keeps the last one.
        // The badge shows whenever Beta reports pending upgrade info, and otherwise it is hidden
        // through curIsLatestVersion.
        if (updateAppInfo != null)
            mUpdateAppInfo = updateAppInfo;
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            Logger.t(TAG).d("hasNewVersion: " + Beta.getUpgradeInfo().apkUrl);
            mNewVersionImg.setVisibility(View.VISIBLE);
        } else {
            curIsLatestVersion();
        }
    }

    @Override
    public void hasNewVersionByBuggly(UpgradeInfo updateAppInfo) {
        // Same badge rule as hasNewVersion, but it is decided from the UpgradeInfo the caller
        // passes in.
        if (updateAppInfo != null) {
            Logger.t(TAG).e("hasNewVersion: " + updateAppInfo.toString());
            mNewVersionImg.setVisibility(View.VISIBLE);
        } else {
            curIsLatestVersion();
        }


    }

    @Override
    public void curIsLatestVersion() {
        mNewVersionImg.setVisibility(View.GONE);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_my;
    }
}

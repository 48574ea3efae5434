/*
 * Builds the account page: it fills the profile header, shows a badge when a newer app version is
 * reported, and sends each row tap to another screen. initView binds views and listeners, then
 * asks MyPresenter for user info, which arrives through showUserInfo. onResume and onHiddenChanged
 * ask for the latest version, which is answered through hasNewVersionByBuggly, hasNewVersion or
 * curIsLatestVersion. Screens started with REFRESH_USER_INFO trigger a fresh user-info request
 * when they return. The background-run switch stores its state in SessionCache and starts or stops
 * WhiteService to match.
 */
package com.brirolor.iot.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.brirolor.global.WhiteService;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.AboutActivity;
import com.brirolor.iot.activity.BindRoomActivity;
import com.brirolor.iot.activity.LoginActivity;
import com.brirolor.iot.activity.MainActivity;
import com.brirolor.iot.activity.PasswordActivity;
import com.brirolor.iot.activity.SwitchRoomActivity;
import com.brirolor.iot.activity.UpdateUserInfoActivity;
import com.brirolor.iot.fragment.base.AppBaseFragment;
import com.brirolor.iot.presenter.MyPresenter;
import com.brirolor.iot.viewinterface.MyInterface;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.velravan.utils.AppUtil;
import com.velravan.views.DefDialog;
import com.velravan.views.GlideCircleTransform;
import com.velravan.views.TranslucentScrollView;
import com.velravan.views.material.Switch;

public class MyFragment extends AppBaseFragment<MyInterface, MyPresenter> implements MyInterface, View.OnClickListener {

	/**
	 * Request code for the room-switch and profile-edit screens. onActivityResult matches on this
	 * code alone, so the header reloads whatever result code those screens return.
	 */
	private static final int REFRESH_USER_INFO = 0x01;

	private static final String TAG = MyFragment.class.getSimpleName();

	private TranslucentScrollView scrollView;
	private RelativeLayout topLayout;
	private ImageView mLogoImg, mNewVersionImg;
	private TextView mNicknameTxt, mAddressTxt;
	private Switch mSwitch;
	private LinearLayout userInfoBtn, switchRoomBtn, accountSecurityBtn, updateVersionBtn, suggestBtn,permission_setting, mSwitchRoomLly, mUpdateInfoLly;
	private Button exitBtn;
	private MainActivity mainActivity;
	private UpdateAppInfo mUpdateAppInfo;

	/**
	 * Keeps the stored preference and the running service in step: checking saves true and starts
	 * WhiteService through AppUtil, and unchecking saves false and stops it.
	 */
	private Switch.OnCheckListener mCheckListener = new Switch.OnCheckListener() {
		@Override
		public void onCheck(Switch mSwitch, boolean isChecked) {
			SessionCache.get().setKeepBackgroundRun(isChecked);
			if (isChecked) {
				AppUtil.startService(mActivity, WhiteService.getIntent(mActivity));
			} else {
				mActivity.stopService(WhiteService.getIntent(mActivity));
			}
		}
	};

	@Override
	protected MyPresenter createPresenter() {
		return new MyPresenter();
	}

	@Override
	protected int setContentViewId() {
		return R.layout.fragment_my;
	}

	@Override
	protected boolean isNeedToolbar() {
		return true;
	}

	@Override
	protected void getBundleValues(Bundle bundle) {

	}

	@Override
	protected void initView(View view) {
		initToolBar(false, getString(R.string.my_info));
		mLogoImg = $(R.id.img_my_logo);
		mNicknameTxt = $(R.id.txt_my_nickname);
		mAddressTxt = $(R.id.txt_my_address);
		mNewVersionImg = $(R.id.img_my_new_version);
		mSwitch = $(R.id.switch_my_run_background);
		userInfoBtn = $(R.id.fragment_my_user_info_button);
		switchRoomBtn = $(R.id.fragment_my_switch_room_button);
		accountSecurityBtn = $(R.id.fragment_my_account_security_button);
		updateVersionBtn = $(R.id.fragment_my_update_version_button);
		suggestBtn = $(R.id.fragment_my_suggest_message_button);
		exitBtn = $(R.id.btn_my_logout);
		scrollView = $(R.id.fragment_my_scrollView);
		topLayout = $(R.id.fragment_my_top_layout);
		switchRoomBtn.setOnClickListener(this);
		userInfoBtn.setOnClickListener(this);
		accountSecurityBtn.setOnClickListener(this);
		updateVersionBtn.setOnClickListener(this);
		suggestBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		mSwitch.setOncheckListener(mCheckListener);
		mSwitch.setChecked(SessionCache.get().isKeepBackgroundRun());
		permission_setting =$(R.id.fragment_permission_setting);
		permission_setting.setOnClickListener(this);
		// Fades the toolbar in as the page scrolls.
		scrollView.setOnScrollChangedListener( (view1, x, y, oldx, oldy) -> {

			float currentScrollY = view1.getScrollY();// 输出y轴移动的距离
			// Below half the toolbar height the toolbar stays fully transparent. Above that,
			// opacity grows linearly until the scroll reaches the top layout's height. Example
			// with a 100 px toolbar and a 400 px top layout: allScrollHeight is 350. At y 225,
			// currentAlpha is (350-225+50)/350 = 0.5, giving alpha 127. From y 400 on, the value
			// clamps to 0 and alpha is 255.
			if (currentScrollY >= getToolbar().getHeight() / 2) {
				float allScrollHeight = topLayout.getHeight() - getToolbar().getHeight() / 2;
				float currentAlpha = Math.max((allScrollHeight - currentScrollY + getToolbar().getHeight() / 2) / allScrollHeight, 0);
				float fraction = 1 - currentAlpha;
				float alpha = fraction * 255;
				getToolbar().setBackgroundColor(Color.argb((int) alpha, 243, 67, 52));
			} else {
				getToolbar().setBackgroundColor(Color.argb(0, 243, 67, 52));
			}
		});

		// Security accounts get no room-switch or profile-edit rows. These two views are looked up
		// only in this branch, so they stay null for other account types.
		if(SessionCache.get().getCurAccountType()==SessionCache.ACCOUNT_TYPE_SECURITY){
			mSwitchRoomLly = $(R.id.lly_my_switch_room);
			mUpdateInfoLly = $(R.id.lly_my_update_info);
			mSwitchRoomLly.setVisibility(View.GONE);
			mUpdateInfoLly.setVisibility(View.GONE);
		}

		mPresenter.getUserInfo();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be MainActivity, because onClick calls showSuggestFragment on it; any
		// other host makes this cast throw ClassCastException.
		mainActivity = (MainActivity) context;
	}

	@Override
	public void onResume() {
		super.onResume();
		mPresenter.getLastVersionByBuggly();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Repeats the version check each time the fragment is shown again among its siblings. The
		// null check covers a call made before the presenter exists.
		if (!hidden && mPresenter != null) {
			mPresenter.getLastVersionByBuggly();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REFRESH_USER_INFO) {
			mPresenter.getUserInfo();
		}
	}

	public static MyFragment newInstance() {
		return new MyFragment();
	}


	@Override
	public void showUserInfo(String userImgAddress, String userName, String roomName) {
		// Loads the avatar with the application context, crops it to a circle, and shows a default
		// drawable until the image arrives.
		Glide.with(mActivity.getApplicationContext()).load(userImgAddress).transform(new GlideCircleTransform(mActivity.getApplicationContext())).placeholder(R.drawable.bg_def_my_logo).crossFade().into(mLogoImg);
		mNicknameTxt.setText(userName);
		mAddressTxt.setText(roomName);
	}

	@Override
	public void hasNewVersion(UpdateAppInfo updateAppInfo) {
		// The badge follows Beta.getUpgradeInfo() rather than the passed info: a non-null upgrade
		// shows it, and otherwise it is hidden.
		if(Beta.getUpgradeInfo()!=null){
			Logger.t(TAG).e("hasNewVersion: "+Beta.getUpgradeInfo().apkUrl);
			mNewVersionImg.setVisibility(View.VISIBLE);
		}else {
			curIsLatestVersion();
		}
	}

	@Override
	public void hasNewVersionByBuggly(UpgradeInfo upgradeInfo) {
		if(upgradeInfo!=null){
			mNewVersionImg.setVisibility(View.VISIBLE);
		}else {
			curIsLatestVersion();
		}
	}

	@Override
	public void curIsLatestVersion() {
		mNewVersionImg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// House accounts without a bound room are sent to BindRoomActivity instead of the tapped
		// row's screen. Logout stays reachable for them.
		if (R.id.btn_my_logout != v.getId() && SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_HOUSE && !SessionCache.get().hasBoundRoom()) {
			showMsg(R.string.please_bind_your_room_first);
			startActivity(new Intent(mActivity, BindRoomActivity.class));
			return;
		}
		switch (v.getId()) {
			case R.id.fragment_my_switch_room_button:
				startActivityForResult(new Intent(mActivity, SwitchRoomActivity.class), REFRESH_USER_INFO);
				break;
			case R.id.fragment_my_user_info_button:
				startActivityForResult(new Intent(mActivity, UpdateUserInfoActivity.class), REFRESH_USER_INFO);
				break;
			case R.id.fragment_my_account_security_button:
				startActivity(new Intent(mActivity, PasswordActivity.class).putExtra("type", false));
				break;
			case R.id.fragment_my_update_version_button:
				startActivity(new Intent(mActivity, AboutActivity.class).putExtra("update_info", mUpdateAppInfo));
				break;
			case R.id.fragment_my_suggest_message_button:
				// Feedback opens as a fragment inside MainActivity rather than as a new activity.
				mainActivity.showSuggestFragment();
				break;

			case R.id.btn_my_logout:
				// Logout asks for confirmation first. Only the positive button acts, opening
				// LoginActivity with is_logout set; the negative button and cancel leave the user
				// on this page.
				DefDialog.init(mActivity, R.string.whether_to_confirm_the_logout, null, new DefDialog.DefDialogListener() {
					@Override
					public void onPositiveButtonClick() {
						startActivity(new Intent(mActivity, LoginActivity.class).putExtra("is_logout", true));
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
}

/*
 * Main screen: a bottom tab bar that swaps four fragments in one content container, a separate
 * unlock button, and the permission, location and update prompts shown on start. Tab switching
 * goes through the radio group's checked-change listener, and the checked button's view id is kept
 * in currentTab and saved across recreation. Several flows call the presenter's checkBindPriStatus
 * only once the needed permissions are granted: startup, the permission-result callback, activity
 * results and the call screen. Request codes tie each startActivityForResult or requestPermissions
 * call to its branch in onActivityResult or the permission callbacks, and the two
 * denied-permission counters carry state from request to callback.
 */
package com.brirolor.iot.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.orhanobut.logger.Logger;
import com.brirolor.global.UpdateAppUtil;
import com.brirolor.global.fragment.BaseFragmentManager;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.fragment.HomeFragmentV2;
import com.brirolor.iot.fragment.MyFragment;
import com.brirolor.iot.fragment.ShopFragment;
import com.brirolor.iot.fragment.SuggestFragment;
import com.brirolor.iot.presenter.MainPresenter;
import com.brirolor.iot.viewinterface.MainInterface;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.velravan.utils.AtyManager;
import com.velravan.utils.PermissionSettingUtil;
import com.velravan.utils.SystemUtil;
import com.velravan.views.AppTabBarRadioButton;
import com.velravan.views.DefDialog;
import com.velravan.views.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/****************************
 * 描述：主界面
 ****************************/
public class MainActivity extends AppBaseActivity<MainInterface, MainPresenter> implements MainInterface, View.OnClickListener {

    // 请求所有权限的请求码
    private static final int REQUEST_CODE_ALL_REQUESTS = 111;
    /**
     * Each request code must stay distinct, because onActivityResult and the permission callbacks
     * pick their branch by comparing against these values alone.
     */
    private static final int REQUEST_CODE_GPS = 444;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 555;
    private static final int REQUEST_CODE_STORAGE = 777;
    private static final int REQUEST_CODE_CALL = 666;

    /**
     * Used by jumpToBindRoomAty; a RESULT_OK return with this code re-runs the presenter's
     * bind-status check.
     */
    private static final int REQUEST_CODE_BIND_ROOM = 233;

    private RadioGroup barRadioGroup; //底部按钮组
    private AppTabBarRadioButton homeBar;  //首页
    private AppTabBarRadioButton shopBar;
    private AppTabBarRadioButton complaintsSuggestionBar;  //投诉和建议
    /**
     * Each fragment is created lazily the first time its tab is checked and then reused, so a null
     * field means that tab has not been shown yet.
     */
    private HomeFragmentV2 homeFragment;
    private SuggestFragment suggestFragment;
    private ShopFragment shopFragment;
    private MyFragment myFragment;

    private AppTabBarRadioButton userBar;  // 我的
    private LinearLayout unlockButton; // 开门

    /**
     * Created in initBaseFragmentManager and used by the tab listener to show fragments inside
     * main_content_layout.
     */
    private BaseFragmentManager baseFragmentManager;

    // 用来标识当前的页面
    private int currentTab;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;

    @Override
    public void initBaseFragmentManager() {
        // Binds the fragment manager to the activity's support fragment manager and the main
        // content container, so every tab fragment lands in that one layout.
        baseFragmentManager = new BaseFragmentManager(getSupportFragmentManager(), R.id.main_content_layout);
    }

    @Override
    public BaseFragmentManager getBaseFragmentManager() {
        return baseFragmentManager;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.t(TAG).e("正在执行 onRestart () 方法");
    }

    @Override
    protected void onResume() {
        Logger.t(TAG).e("正在执行 onResume () 方法");
        // 上传开屏广告的点击量
        mPresenter.upLoadAdvertiseByDB();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the checked tab's view id under the key that initAppTabBar reads back; the two
        // keys must stay identical or restoring falls to the default case and no tab is checked.
        outState.putInt("currentTab", currentTab);
    }

    @Override
    public void initViews() {

    }

    /**
     * Sets the toolbar title to the current room's name only when a room exists and its name is
     * non-empty; otherwise the toolbar is left as it is.
     */
    private void getRoomTittle() {
        if (SessionCache.get().getCurRoom() != null) {
            String title = SessionCache.get().getCurRoom().getCOName();
            if (!TextUtils.isEmpty(title)) {
                initToolBar(false, title);
            }
        }
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags crash reports with the signed-in account from the session cache.
        CrashReport.setUserId(SessionCache.get().getAccount());

        Logger.t(TAG).e("onCreate()时 云之讯服务是否初始化：  " + mPresenter.isInitSmartEntry()
                        + "  是否应该初始化云之讯服务：  " + checkShouldInitCallService()
        );
        // When phone-state or fine-location permission is missing, checkHasCallPermissions issues
        // the request and returns false, so the bind check then runs later from
        // onRequestPermissionsSuccessful instead of here.
        if (checkHasCallPermissions()) {
            mPresenter.checkBindPriStatus(this);
        }

        Logger.t(TAG).e("onCreate()时调用方法后 云之讯服务是否初始化：  " + mPresenter.isInitSmartEntry()
                        + "  是否应该初始化云之讯服务：  " + checkShouldInitCallService()
        );

        // 请求定位
        if (!checkGPSIsOpen()) {
            // Reached when the GPS provider is off; openLocationRequestDialog only shows a dialog
            // on Android M or later and for two specific device brand strings.
            openLocationRequestDialog();
        }

        // 悬浮显示权限开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The session flag is cleared when the user ticks the checkbox in that dialog, so
            // after that the prompt is no longer shown on later launches.
            if (SessionCache.get().getShouldShowScreenShowDialog()) {
                openLockScreenRequestManagerDialog();
            }
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initAppTabBar(savedInstanceState);

    }

    //初始化底部按钮切换
    private void initAppTabBar(Bundle savedInstanceState) {
        barRadioGroup = $(R.id.app_tab_radioGroup);
        homeBar = $(R.id.app_tab_home_button);
        shopBar = $(R.id.app_tab_shop_button);
        complaintsSuggestionBar = $(R.id.app_tab_complaints_suggestion_button);
        userBar = $(R.id.app_tab_user_button);
        unlockButton = $(R.id.app_tab_unlock_button);

        homeBar.setOnClickListener(this);
        shopBar.setOnClickListener(this);
        complaintsSuggestionBar.setOnClickListener(this);
        userBar.setOnClickListener(this);
        unlockButton.setOnClickListener(this);

        // The checked-change listener must be installed before any setChecked call below, because
        // that call is what shows the first fragment; reversing the order would leave the content
        // area empty.
        initFragments();
        // On a fresh start the home tab is checked; after recreation the saved view id is mapped
        // back to its button, and an unknown id leaves no tab checked.
        if (savedInstanceState == null) {
            homeBar.setChecked(true);
        } else {
            int id = savedInstanceState.getInt("currentTab");
            Logger.t(TAG).e("savedInstanceState 不为null，记录到上次的tab id为：  " + id);
            switch (id) {
                case R.id.app_tab_home_button:
                    homeBar.setChecked(true);
                    break;
                case R.id.app_tab_shop_button:
                    shopBar.setChecked(true);
                    break;
                case R.id.app_tab_complaints_suggestion_button:
                    complaintsSuggestionBar.setChecked(true);
                    break;
                case R.id.app_tab_user_button:
                    userBar.setChecked(true);
                    break;
                default:
                    break;
            }
        }

    }

    private void initFragments() {

        barRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The guard skips re-showing the tab that is already current; after recreation
                // currentTab starts at 0, so the restored tab is always shown.
                if (currentTab != checkedId) {
                    switch (checkedId) {

                        case R.id.app_tab_home_button:
                            if (homeFragment == null) {
                                homeFragment = HomeFragmentV2.newInstance();
                            }
                            baseFragmentManager.show(homeFragment);
                            break;
                        case R.id.app_tab_shop_button:
                            if (shopFragment == null) {
                                shopFragment = ShopFragment.newInstance();
                            }
                            baseFragmentManager.show(shopFragment);
                            break;
                        case R.id.app_tab_complaints_suggestion_button:
                            if (suggestFragment == null) {
                                suggestFragment = SuggestFragment.newInstance();
                            }
                            baseFragmentManager.show(suggestFragment);
                            break;
                        case R.id.app_tab_user_button:
                            if (myFragment == null) {
                                myFragment = MyFragment.newInstance();
                            }
                            baseFragmentManager.show(myFragment);
                            break;
                        default:
                            break;
                    }
                }
                // Updated even when the id is unchanged or unmatched, so it always mirrors the
                // group's last checked id.
                currentTab = checkedId;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.t(TAG).e("点击的菜单id为：  " + item.getItemId());
        // Besides opening MyActivity for that item, every item is also forwarded to the home
        // fragment while it is visible, and the superclass result is returned in all cases.
        if (item.getItemId() == R.id.action_my) {
            startActivity(new Intent(MainActivity.this, MyActivity.class));
        }
        if (homeFragment != null && homeFragment.isVisible()) {
            homeFragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 检查呼叫所需权限，已授权则跳转呼叫界面
     */
    public void checkCallPermissions() {
        // Below Android M runtime permissions are not requested, so the call screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = findDeniedPermissions(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.DISABLE_KEYGUARD);

            if (permissions != null && permissions.size() > 0) {
                // Saves how many permissions were requested so onRequestPermissionsSuccessful can
                // open the call screen only when the granted list has that same size.
                mDeniedPermissiosCount = permissions.size();
                requestPermissions(permissions, REQUEST_CODE_CALL);
            } else {
                jumpToCallAty();
            }
        } else {
            jumpToCallAty();
        }
    }

    /**
     * Unlike checkShouldInitCallService this has a side effect: missing permissions are requested
     * under REQUEST_CODE_ALL_REQUESTS and false is returned, so a false result means a request is
     * in flight, not that the user refused.
     */
    public boolean checkHasCallPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = findDeniedPermissions(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissions != null && permissions.size() > 0) {
                // For example, if both permissions are missing the count becomes 2, and the bind
                // check in onRequestPermissionsSuccessful runs only if it later receives a list of
                // 2.
                mAllDeniedPermissiosCount = permissions.size();
                Logger.t(TAG).e("checkHasCallPermissions 时 申请的权限数量为：  " + permissions.size());
                requestPermissions(permissions, REQUEST_CODE_ALL_REQUESTS);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 仅判断是否应该初始化云之讯服务
     */
    public boolean checkShouldInitCallService() {
        // Checks only READ_PHONE_STATE and requests nothing, which lets it be called repeatedly,
        // including inside log messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = findDeniedPermissions(
                    Manifest.permission.READ_PHONE_STATE);
            if (permissions != null && permissions.size() > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Counters written when a request is issued and compared in onRequestPermissionsSuccessful;
     * each request path writes its own counter.
     */
    private int mDeniedPermissiosCount = 0;
    private int mAllDeniedPermissiosCount = 0;

    /**
     * 请求WRITE_SYSTEM设置的Dialog
     */
    private void requestWriteSettings() {
        // Write-settings access is a separate special permission from Android M on; earlier
        // versions skip the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                openWriteSettingRequestDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Binding a room and the write-settings screen are only acted on when they report success.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_BIND_ROOM:
                    mPresenter.checkBindPriStatus(this);
                    break;
                case REQUEST_CODE_WRITE_SETTINGS:
                    // Only logs whether write-settings access is now granted; nothing else depends
                    // on this outcome.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(this)) {
                            Logger.t(TAG).e("用户同意权限，允许进行系统设置修改");
                        } else {
                            Logger.t(TAG).e("用户不同意权限");
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (RESULT_CANCELED == resultCode) {
            switch (requestCode) {
                // On a cancelled result with this code, the bind check is repeated only when
                // phone-state permission is now granted and the presenter reports it has not
                // initialised yet, which avoids starting it twice.
                case REQUEST_CODE_ALL_REQUESTS:
                    Logger.t(TAG).e("收到了 onActivityResult 回调 REQUEST_CODE_ALL_REQUESTS");

                    Logger.t(TAG).e("onActivityResult()时 云之讯服务是否初始化：  " + mPresenter.isInitSmartEntry()
                                    + "  是否应该初始化云之讯服务：  " + checkShouldInitCallService()
                    );
                    if (checkShouldInitCallService()) {
                        if (!mPresenter.isInitSmartEntry()) {
                            mPresenter.checkBindPriStatus(this);
                        }
                    }
                    break;
                // The location settings screen is started for this code; on a cancelled return,
                // location is re-initialised in the home fragment if that fragment has been
                // created.
                case REQUEST_CODE_GPS:
                    if (homeFragment != null) {
                        homeFragment.initLocation();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private boolean checkGPSIsOpen() {

        // Reports only whether the GPS provider is enabled; network-based location is not
        // considered.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        boolean isHasGPSProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isHasGPSProvider;
    }

    /**
     * 请求开启GPS权限的Dialog
     */
    private void openLocationRequestDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Brand strings are compared exactly, so any other spelling or casing skips the
            // dialog.
            if (SystemUtil.getDeviceBrand().equals("HONOR") ||
                    SystemUtil.getDeviceBrand().equals("HuaWei")) {
                DefDialog.init(this,
                        R.string.permission_request,
                        R.string.request_location_permission_info_message,
                        R.string.go_request,
                        new DefDialog.DefDialogListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(i, REQUEST_CODE_GPS);
                            }

                            @Override
                            public void onDialogCancel() {

                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        }).show();
            }
        }
    }

    /**
     * 请求WRITE_SYSTEM设置的Dialog
     */
    private void openWriteSettingRequestDialog() {

        DefDialog.init(this,
                R.string.permission_request,
                R.string.request_write_settings_permission_info_message,
                R.string.go_request,
                new DefDialog.DefDialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package URI makes the settings screen open on this app's own entry
                        // rather than a general list.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
                    }

                    @Override
                    public void onDialogCancel() {

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }).show();
    }

    /**
     * Checking the button fires the group's listener, which shows the suggestion fragment just as
     * a tap on that tab would.
     */
    public void showSuggestFragment() {
        complaintsSuggestionBar.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // 返回键回到桌面
        Intent i = new Intent(Intent.ACTION_MAIN);
        // Sends the user to the home screen instead of finishing the activity, so the task stays
        // in the background.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key-down is consumed by returning true; while the shop fragment exists and is
        // visible it receives the key, otherwise the double-press exit check runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (shopFragment != null) {
                if (!shopFragment.isHidden()) {
                    Logger.t(TAG).e("交由 WebViewToolbarFragment 处理");
                    shopFragment.onKeyDown(keyCode, event);
                } else {
                    // 判断是否可退出
                    isBackKeyCanExit();
                }
            } else {
                Logger.t(TAG).e("正常处理");
                isBackKeyCanExit();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断是否可退出程序
     */
    private void isBackKeyCanExit() {
        // Two presses within 2000 ms close all activities; for example, a press at 10000 ms with
        // exitTime 0 shows the hint and sets exitTime to 10000, and a second press at 11500 ms
        // (difference 1500) exits.
        if (System.currentTimeMillis() - exitTime > 2000L) {
            showMsg(getString(R.string.exit_dialog_message));
            exitTime = System.currentTimeMillis();
        } else {
            // 关闭所有Activity
            AtyManager.getInstance().popAllAty();
        }
    }

    @Override
    public void showBanner(List<OpenAppAdvertise> imgs) {

    }

    @Override
    public void showFlow(OpenAppAdvertise hotImg) {

    }

    @Override
    public void showHotAdImg(List<OpenAppAdvertise> hotImgs) {

    }

    @Override
    public void onRequestPermissionsSuccessful(int requestCode, List<String> permissions) {
        if (permissions != null) {
            if (REQUEST_CODE_STORAGE == requestCode) {
                // The update shown here comes from the presenter's stored info, not from the
                // argument that hasNewVersion received before requesting storage permission.
                UpdateAppUtil.get().hasNewVersionAndShow(this, mPresenter.getUpdateAppInfo());
            } else if (REQUEST_CODE_CALL == requestCode) {
                // The call screen opens only when the list passed in has exactly as many entries
                // as were requested; a smaller list does nothing.
                if (permissions.size() == mDeniedPermissiosCount) {
                    jumpToCallAty();
                }
            } else if (REQUEST_CODE_ALL_REQUESTS == requestCode) {
                Logger.t(TAG).e("全局权限申请成功！  通过的权限数量： "+permissions.size() + "   拒绝的权限数量: " + mAllDeniedPermissiosCount);
                if (permissions.size() == mAllDeniedPermissiosCount) {
                    mPresenter.checkBindPriStatus(this);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsFailure(int requestCode, List<String> permissions) {
        super.onRequestPermissionsFailure(requestCode, permissions);
        if (REQUEST_CODE_ALL_REQUESTS == requestCode || REQUEST_CODE_CALL == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only logs, per refused permission, whether the system would still show a
                // rationale; no dialog is opened from here.
                for (int i = 0; i < permissions.size(); i++) {
                    boolean result = shouldShowRequestPermissionRationale(permissions.get(i));
                    Logger.t(TAG).e("拒绝的权限为：  " + permissions.get(i) + "   用户是否点击了“不再提示”选项：   " + result);
                }
            }
        }
    }

    /**
     * 请求开启权限的Dialog
     *
     * @param permissions
     */
    private void openRequestManagerDialog(List<String> permissions) {
        // Starts from the general message and adds one line per recognised permission; permissions
        // outside the five checked here add nothing.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getString(R.string.request_all_permission_info_message));
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CALL_PHONE)) {
                stringBuffer.append("\n  -拨打电话 权限（与门禁视频对讲）");
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                stringBuffer.append("\n  -电话录音 权限（与门禁视频对讲）");
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                stringBuffer.append("\n  -拍照和录像 权限（与门禁视频对讲）");
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                stringBuffer.append("\n  -获取手机信息 权限（与门禁视频对讲）");
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                stringBuffer.append("\n  -定位 权限");
            }
        }

        DefDialog.init(this,
                getString(R.string.permission_request),
                stringBuffer.toString(),
                getString(R.string.go_request),
                new DefDialog.DefDialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // The positive button sends the user to the app's permission settings and
                        // logs whether that navigation succeeded.
                        boolean result = PermissionSettingUtil.gotoPermissionSetting(MainActivity.this);
                        Logger.t(TAG).e("跳转权限页面是否成功：  " + result);
                    }

                    @Override
                    public void onDialogCancel() {

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }).show();
    }

    private void openLockScreenRequestManagerDialog() {

        // The dialog can be dismissed by touching outside it.
        final CustomDialog dialog = new CustomDialog
                .Builder(this)
                .cancelTouchout(true)
                .view(R.layout.dialog_screen_show_permission)
                .setTittle(R.id.dialog_tittle_tv, getString(R.string.permission_request))
                .setTextViewContent(R.id.dialog_message_tv, getString(R.string.request_screen_show_permission_info_message))
                .setCheckBoxListener(R.id.allow_again_checkbox, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Logger.t(TAG).e("点击了CheckBox，状态为：   " + isChecked);
                        // The checkbox is inverted into the session flag: ticked means do not show
                        // this dialog again.
                        SessionCache.get().setShouldShowScreenShowDialog(!isChecked);
                    }
                })
                .build();

        dialog.addViewOnclick(R.id.dialog_cancel_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button only closes the dialog; the commit button opens the permission
                // settings first and then closes it.
                dialog.dismiss();
                dialog.cancel();
            }
        }).addViewOnclick(R.id.dialog_commit_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = PermissionSettingUtil.gotoPermissionSetting(MainActivity.this);
                Logger.t(TAG).e("跳转权限页面是否成功：  " + result);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 跳转呼叫界面
     */
    private void jumpToCallAty() {
        Logger.t(TAG).e("jumpToCallAty()时 云之讯服务是否初始化：  " + mPresenter.isInitSmartEntry()
                        + "  是否应该初始化云之讯服务：  " + checkShouldInitCallService()
        );
        // Starts the call-service setup only if phone-state permission is granted and the
        // presenter has not initialised it yet, then opens the door list with is_unlock false,
        // unlike the unlock button, which passes true.
        if (checkShouldInitCallService()) {
            if (!mPresenter.isInitSmartEntry()) {
                mPresenter.checkBindPriStatus(this);
            }
        }

        Intent intent = new Intent(this, ChooseDoorActivity.class).putExtra("is_unlock", false);
        startActivity(intent);
    }

    @Override
    public void jumpToBindRoomAty() {
        showMsg(R.string.please_bind_your_room_first);
        Intent intent = new Intent(this, BindRoomActivity.class);
        startActivityForResult(intent, REQUEST_CODE_BIND_ROOM);
    }

    @Override
    public void hasNewVersion(UpdateAppInfo updateAppInfo) {
        // Storage permission is needed before the update is shown; if it is missing the request
        // goes out under REQUEST_CODE_STORAGE and onRequestPermissionsSuccessful continues the
        // flow.
        if (isDeniedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(permissions, REQUEST_CODE_STORAGE);
        } else {
            UpdateAppUtil.get().hasNewVersionAndShow(this, updateAppInfo);
        }
    }

    @Override
    public void skipToWeb(OpenAppAdvertise img) {
        // Nothing happens when the advert has no link; otherwise the link, name and image URL are
        // passed along, with is_open_ad marking it as coming from the launch advert.
        if (!TextUtils.isEmpty(img.getImageLink())) {
            Intent skipIntent = new Intent(this, AdvertiseDetailActivity.class);
            skipIntent.putExtra("url", img.getImageLink());
            skipIntent.putExtra("share_title", img.getName());
            skipIntent.putExtra("share_img_url", img.getFileURL());
            skipIntent.putExtra("is_open_ad", true);
            startActivity(skipIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.t(TAG).e("正在执行 onDestroy () 方法");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.t(TAG).e("正在执行 onPause () 方法");
    }

    ///**********************************onClick*****************************************

    @Override
    public void onClick(View view) {
        // 未绑定房间
        if (!SessionCache.get().hasBoundRoom()) {
            // Every click handled here, tab buttons included, is first gated on having a bound
            // room and then on that room being authorised; failing either shows a message and
            // stops.
            jumpToBindRoomAty();
            return;
        }
        if (!SessionCache.get().isAuthorized()) {
            showMsg(R.string.current_room_is_not_yet_audited);
            return;
        }

        // Only the unlock button starts an activity here; tab ids fall through, since tab
        // switching is driven by the radio group's checked-change listener.
        switch (view.getId()) {
        case R.id.app_tab_unlock_button:
            startActivity(new Intent(MainActivity.this, ChooseDoorActivity.class).putExtra("is_unlock", true));
            break;
        }

    }
}

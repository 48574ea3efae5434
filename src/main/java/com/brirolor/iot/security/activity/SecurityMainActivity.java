/*
 * Main screen for the security mode: a toolbar spinner lists communities and a grid lists the
 * doors of the selected one. SecurityMainPresenter loads the data and calls back showCommunities,
 * showDoors and stopRefresh. Picking a community loads its doors, and tapping a door opens a
 * dialog to reboot, call or unlock it. Calling first checks authorization, runtime permissions and
 * the cloud-call connection. Pull-to-refresh reloads the communities while isRefresh makes the
 * spinner keep its current one, and a version check at creation may ask for storage permission
 * before the update is shown.
 */
package com.brirolor.iot.security.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.brirolor.call.CloudCall;
import com.brirolor.global.UpdateAppUtil;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.LoginActivity;
import com.brirolor.iot.activity.MyActivity;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.security.presenter.SecurityMainPresenter;
import com.brirolor.iot.security.viewinterface.SecurityMainInterface;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallVideoActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecurityMainActivity extends AppBaseActivity<SecurityMainInterface, SecurityMainPresenter> implements SecurityMainInterface {

    /**
     * These request codes tell the call and storage permission results apart in
     * onRequestPermissionsSuccessful.
     */
    private static final int REQUEST_CODE_CALL = 0X29A;
    private static final int REQUEST_CODE_STORAGE = 0X309;

    private Spinner mToolbarSpn;
    private ArrayAdapter<String> mToolbarSpnAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private GridView mGridView;
    private SimpleAdapter mDoorsGridAdapter;

    /**
     * Number of call permissions missing when the last request was sent; the result list is later
     * compared against it.
     */
    private int mDeniedPermissionCount = 0;
    /**
     * Index of the community whose doors are shown; it is kept across refreshes.
     */
    private int mCurCommunityPosition = 0;
    /**
     * Door tapped last. jumpToCallAty reads it, possibly after a permission round trip.
     */
    private int mSelectedDoorPosition = 0;

    /**
     * Set by pull-to-refresh and cleared by the next spinner selection callback.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reports are tagged with the logged-in account.
        CrashReport.setUserId(SessionCache.get().getAccount());
        mPresenter.getLatestVersion(getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Information is refreshed each time the screen comes to the foreground.
        mPresenter.refreshInfo();
    }

    @Override
    public void initViews() {
        super.initViews();
        initToolBar(false, R.string.app_security_name);
        mToolbarSpn = $(R.id.toolbar_spinner);
        mRefreshLayout = $(R.id.swipe_refresh_layout);
        mGridView = $(R.id.grid_doors);

        mToolbarSpn.setOnItemSelectedListener(mCommunityListener);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mGridView.setOnItemClickListener(mDoorListener);

        // The community list is requested only after the views and listeners exist, because the
        // presenter's callback sets the spinner adapter.
        mPresenter.getCommunityList();
    }

    @Override
    protected SecurityMainPresenter createPresenter() {
        return new SecurityMainPresenter();
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_security_main;
    }

    /**
     * 显示安防中包含的小区列表
     *
     * @param communityNames
     */
    @Override
    public void showCommunities(List<String> communityNames) {
        mToolbarSpnAdapter = new ArrayAdapter<>(this, R.layout.white_text_spinner_item, communityNames);
        mToolbarSpnAdapter.setDropDownViewResource(R.layout.black_text_spinner_dropdown_item);
        mToolbarSpn.setAdapter(mToolbarSpnAdapter);
        // The empty title lets the spinner take the place of the toolbar title.
        initToolBar(false, "");
        mToolbarSpn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示某个小区中的Door Eui
     *
     * @param doors
     */
    @Override
    public void showDoors(List<Map<String, Object>> doors) {
        // SimpleAdapter binds each door map's values under the presenter's mFrom keys to the views
        // with the mTo ids in every grid item.
        mDoorsGridAdapter = new SimpleAdapter(this, doors, R.layout.item_security_door, SecurityMainPresenter.mFrom, SecurityMainPresenter.mTo);
        mGridView.setAdapter(mDoorsGridAdapter);
        hideLoading();
    }

    /**
     * 显示控制门的对话框：重启，开门，呼叫
     *
     * @param position
     */
    private void showCtrlDoorDialog(final int position) {
        String doorName = mPresenter.getDoorName(position);
        // An empty name means the position no longer matches the presenter's door data. The doors
        // of the current community are therefore reloaded instead of opening the dialog.
        if (TextUtils.isEmpty(doorName)) {
            showMsg(R.string.refreshing_door_list);
            mPresenter.getAllDoors(mCurCommunityPosition);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(doorName);
        builder.setNeutralButton(R.string.reboot_door, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRebootDialog(position);
            }
        });
        builder.setNegativeButton(R.string.call_door, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkCallPermissions();
            }
        });
        builder.setPositiveButton(R.string.unlock, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.unlock(position);
            }
        });
        builder.show();
    }

    /**
     * 显示重启门机的对话框：取消 确定
     */
    private void showRebootDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.whether_to_restart_the_door_machine);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.reboot(position);
            }
        });
        builder.show();
    }

    @Override
    public void stopRefresh() {
        // Guards against calls that arrive before initViews has found the layout.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void checkCallPermissions() {
        // Without the call right on the security session, no permissions are requested at all.
        if (!SessionCache.get().getSecurity().isAppTalkable()) {
            showMsg(R.string.call_is_not_authorized);
            return;
        }

        // Runtime permissions exist only from Android M on; older versions go straight to the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissionList = findDeniedPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
            if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
                // Remembers how many permissions were requested, for example 2 when camera and
                // microphone are missing, so the result handler can compare against that number.
                mDeniedPermissionCount = deniedPermissionList.size();
                requestPermissions(deniedPermissionList, REQUEST_CODE_CALL);
                return;
            }
        }
        jumpToCallAty();
    }

    /**
     * 跳转至通话界面去呼叫
     */
    private void jumpToCallAty() {
        // The call needs a live CloudCall connection; otherwise the user is told it is connecting
        // and has to try again.
        if (!CloudCall.isConnected()) {
            showMsg(R.string.cloudcall_isConnecting);
            return;
        }

        Intent intent = new Intent(this, CallVideoActivity.class);
        intent.putExtra("is_call_out", true);
        // The call account is looked up by the door tapped last, because this method receives no
        // position.
        intent.putExtra("call_client", mPresenter.getDoorCallAccount(mSelectedDoorPosition));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsSuccessful(int requestCode, List<String> deniedPermissions) {
        // A null list is ignored for both request codes.
        if (deniedPermissions == null) {
            return;
        }

        //申请存储权限成功后, 获取待更新的升级信息并显示
        if (REQUEST_CODE_STORAGE == requestCode) {
            // The update info is fetched again from the presenter because the permission result
            // arrives separately from hasNewVersion.
            UpdateAppUtil.get().hasNewVersionAndShow(this, mPresenter.getUpdateAppInfo());
        } else if (REQUEST_CODE_CALL == requestCode && deniedPermissions.size() == mDeniedPermissionCount) {
            jumpToCallAty();
        }
    }

    @Override
    public String getStrById(int resId, Object... args) {
        // Lets users of the interface format string resources with arguments.
        return getString(resId, args);
    }

    /**
     * 显示更新的升级信息
     */
    @Override
    public void hasNewVersion(UpdateAppInfo appInfo) {
        // 监测是否具备存储权限
        if (isDeniedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(permissionList, REQUEST_CODE_STORAGE);
        } else {
            UpdateAppUtil.get().hasNewVersionAndShow(this, appInfo);
        }
    }

    @Override
    public void logout() {
        showMsg(R.string.account_approval_failed);
        // The login screen opens with is_logout set, and this activity is not finished here.
        startActivity(new Intent(this, LoginActivity.class).putExtra("is_logout", true));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my) {
            startActivity(new Intent(this, MyActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this screen stays in its
        // task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * 小区列表切换时的监听器
     */
    private AdapterView.OnItemSelectedListener mCommunityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // After a refresh the spinner may report a different position, and the old community
            // is then reselected instead of loading doors. For example, if community 2 is shown
            // and the new adapter reports 0, selection goes back to 2. The callback for that
            // selection, with isRefresh now false, loads the doors of 2.
            if (isRefresh && mCurCommunityPosition != position) {
                mToolbarSpn.setSelection(mCurCommunityPosition);
            } else {
                mCurCommunityPosition = position;
                mPresenter.getAllDoors(mCurCommunityPosition);
            }
            // Cleared on every callback, so only the first selection after a refresh is guarded.
            isRefresh = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * 门列表点击时的监听器
     */
    private AdapterView.OnItemClickListener mDoorListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored so that the call path, which has no position of its own, can still find this
            // door.
            mSelectedDoorPosition = position;
            showCtrlDoorDialog(position);
        }
    };

    /**
     * 小区下拉列表的刷新监听器
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The flag is set before the reload so that the spinner's next selection callback
            // knows it came from a refresh.
            isRefresh = true;
            mPresenter.getCommunityList();
        }
    };
}

/*
 * Shows a grid of doors that the presenter loads, and a tap on a door either unlocks it through
 * the presenter or starts a call to it, depending on the is_unlock intent extra. In call mode,
 * checkCallPermissions first asks for any missing runtime permissions and saves the tapped
 * position. onRequestPermissionsSuccessful then resumes toCallVideo for that saved position, while
 * onRequestPermissionsFailure opens a dialog that points the user to the settings screen.
 * toCallVideo picks one of two call stacks from the door's SIP platform value.
 */
package com.brirolor.smartentry.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.brirolor.call.CloudCall;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.activity.base.AppBaseActivity;
import com.brirolor.smartentry.presenter.ChooseDoorPresenter;
import com.brirolor.smartentry.viewinterface.ChooseDoorInterface;
import com.brirolor.ucloud.juphone.manage.JPCallManager;
import com.brirolor.ucloud.juphone.manage.JPClientManager;
import com.velravan.utils.PermissionSettingUtil;
import com.velravan.views.DefDialog;
import com.zenrimex.cloud.JCClient;

import java.util.List;
import java.util.Map;

/**选择门禁弹框*/
public class ChooseDoorActivity extends AppBaseActivity<ChooseDoorInterface,ChooseDoorPresenter> implements ChooseDoorInterface {

    private GridView mGridView;
    private SimpleAdapter mAdapter;
    /**
     * True makes a tap unlock the door, false makes it start a call; getIntentExtras sets it.
     */
    private boolean isUnlock;

    /**
     * The keys of each data map are bound by position to the view ids in mTo, so "item_img" fills
     * R.id.item_img; both arrays must keep the same length and order.
     */
    private String[] mFrom = new String[]{"item_img","item_txt"};
    private int[] mTo = new int[]{R.id.item_img,R.id.item_txt};

    /**权限回调标识*/
    private static final int REQUEST_CODE_CALL = 666;
    /**
     * Number of permissions sent in the last request, compared against the callback list before
     * the call resumes.
     */
    private int mDeniedPermissiosCount = 0;//被拒绝的权限个数（本地变量）
    private int mAllDeniedPermissiosCount = 0;//所有被拒绝的权限个数（全局变量）

    /**
     * The permission request is asynchronous, so the tapped position is kept here for the success
     * callback.
     */
    private int chooseDoorPosition;

    /**条目点击触发事件*/
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (isUnlock) {
                //开锁
                mPresenter.unlock(position);
            } else {
                //呼叫
                chooseDoorPosition = position;
                checkCallPermissions(chooseDoorPosition);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void getIntentExtras() {
        // Defaults to true, so an intent without the extra opens in unlock mode.
        isUnlock = getIntent().getBooleanExtra("is_unlock",true);
    }

    @Override
    public void initViews() {
        mGridView = $(R.id.grid_choose_door);
        // The presenter answers through setData on success or getDoorFailure on failure.
        mPresenter.getDoorList(true);
        mGridView.setOnItemClickListener(mItemClickListener);
    }

    private void toCallVideo(int position){
      //判断是否连接上服务器
      Log.v("------ : "," connected : " + CloudCall.isConnected());
        // Platform 0 uses CloudCall and opens CallVideoActivity, platform 1 uses the JP call
        // manager, and any other value does nothing.
        if (mPresenter.getDoorInfo(position).getSipPlatform() == 0){
      // When not connected, only a message is shown and the screen stays open so the user can tap
      // again.
      if (CloudCall.isConnected()){
          Intent intent = new Intent(this, CallVideoActivity.class);
          // The presenter fills the intent with the details of the door at this position.
          mPresenter.getCallVideoIntent(position, intent);
          startActivity(intent);
          finish();
      }else {
          showMsg(R.string.cloudcall_isConnecting);

      }

    }else if (mPresenter.getDoorInfo(position).getSipPlatform() == 1){
        // A client that was never initialised and one in any state other than logged in each get
        // their own message; only the logged-in state places the call using the door's talk name.
        if (JPClientManager.getInstance().client.getState() == JCClient.STATE_NOT_INIT) {
            showMsg(R.string.cloudcall_not_init);
        } else if (JPClientManager.getInstance().client.getState() == JCClient.STATE_LOGINED) {
          JPCallManager.getInstance().mCall.call(mPresenter.getDoorInfo(position).getEQ_TalkName(),true,null);
          finish();
        }else {
            showMsg("对讲账号异常,请重新登录应用");
        }

        }


    }

    /**
     * 判断是否有权限
     */
    public void checkCallPermissions(int position) {
        // Below Android M, permissions are granted at install time, so the call starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /**被拒绝的需要申请的权限集合*/
            List<String> needRequestPermissonList = findDeniedPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE,//电话拨打权限
                    Manifest.permission.READ_PHONE_STATE,//电话状态权限
                    Manifest.permission.DISABLE_KEYGUARD//禁用键盘锁
            );
            // When anything is missing, the method returns and the call waits for the permission
            // callback.
            if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
                //将被拒绝的个数赋值于全局变量，以便于权限申请成功后打开视频对讲
                mDeniedPermissiosCount = needRequestPermissonList.size();
                requestPermissions(needRequestPermissonList, REQUEST_CODE_CALL);
                return;
            }
        }
        toCallVideo(position);
    }

    @Override
    public void onRequestPermissionsSuccessful(int requestCode, List<String> deniedPermissions) {
        //权限申请成功回调
        if (null != deniedPermissions && REQUEST_CODE_CALL == requestCode) {
            // If two permissions were requested, the call resumes only when the list passed back
            // also holds two entries.
            if(deniedPermissions.size() == mDeniedPermissiosCount){
                toCallVideo(chooseDoorPosition);
            }
        }
    }

    @Override
    public void onRequestPermissionsFailure(int requestCode, List<String> deniedPermissions) {
        super.onRequestPermissionsFailure(requestCode, deniedPermissions);
        //申请权限失败回调   ,一旦触发此回调  说明肯定有未通过的权限
        if (REQUEST_CODE_CALL == requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Logs each denied permission together with its rationale flag.
            for (int i = 0; i < deniedPermissions.size(); i++) {
                Log.i(TAG, "拒绝的权限为：  " + deniedPermissions.get(i) + "   用户是否点击了“不再提示”选项：   " + shouldShowRequestPermissionRationale(deniedPermissions.get(i)));
            }
            openRequestManagerDialog(deniedPermissions);
        }
    }

    /**
     * 一旦本页面回调触发失败：则弹出框，用户决定是否前来开启权限
     */
    private void openRequestManagerDialog(List<String> deniedPermissions) {
        // Starts from the common message and adds one line per known permission; a denied
        // permission with no matching branch, such as DISABLE_KEYGUARD, adds no line.
        StringBuffer user_info = new StringBuffer();
        user_info.append(getString(R.string.request_all_permission_info_message));
        for (String temp : deniedPermissions) {
            if (temp.equals(Manifest.permission.CALL_PHONE)) {
                user_info.append("\n  -拨打电话 权限（与门禁视频对讲）");
            } else if (temp.equals(Manifest.permission.RECORD_AUDIO)) {
                user_info.append("\n  -电话录音 权限（与门禁视频对讲）");
            } else if (temp.equals(Manifest.permission.CAMERA)) {
                user_info.append("\n  -拍照和录像 权限（与门禁视频对讲）");
            } else if (temp.equals(Manifest.permission.READ_PHONE_STATE)) {
                user_info.append("\n  -获取手机信息 权限（与门禁视频对讲）");
            } else if (temp.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                user_info.append("\n  -定位 权限");
            }
        }
        //需要申请的权限（给出了相应的权限说明）
        DefDialog.init(this, getString(R.string.permission_request), user_info.toString(), getString(R.string.go_request), new DefDialog.DefDialogListener() {
            @Override
            public void onPositiveButtonClick() {
                // Only the positive button acts; negative and cancel leave the screen as it is.
                boolean status = PermissionSettingUtil.gotoPermissionSetting(ChooseDoorActivity.this);
                Log.i(TAG, "跳转权限页面是否成功：  " + status);
            }
            @Override
            public void onNegativeButtonClick() {
            }
            @Override
            public void onDialogCancel() {
            }
        }).show();
    }

    @Override
    public void onXmlClick(View v) {
        if(v.getId() == R.id.btn_choose_door_close){
            finish();
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_choose_door;
    }

    @Override
    protected boolean isNeedToolbar() {
        return false;
    }

    @Override
    protected ChooseDoorPresenter createPresenter() {
        return new ChooseDoorPresenter();
    }

    @Override
    public void getDoorFailure(String msg) {
        showMsg(msg);
        // A failed door load closes the chooser after showing the reason.
        finish();
    }

    @Override
    public void setData(List<Map<String, Object>> datas) {
        // Each call builds a new adapter over the given list instead of updating the old one.
        mAdapter = new SimpleAdapter(this,datas,R.layout.item_img_text,mFrom,mTo);
        mGridView.setAdapter(mAdapter);
        // Selection is set to datas.size(), one past the last index.
        mGridView.setSelection(datas.size());
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public String getStrById(int resId, Object... parttens) {
        // Lets the presenter format string resources with arguments through the activity's
        // context.
        return getString(resId,parttens);
    }
}

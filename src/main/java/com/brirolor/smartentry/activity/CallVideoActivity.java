/*
 * Runs one video intercom call with a door client, either as an outgoing monitor call or as an
 * incoming ringing call, and closes the screen once the call ends. onCreate registers a system
 * broadcast receiver and checks runtime permissions. Only once those are granted does initCall
 * register this activity as a CloudCall listener, mute system sound effects, bind the video views
 * and either dial or ring. Listener callbacks are posted to mHandler as HANGUP or ANSWER messages,
 * and every hang-up path shows a tip and posts FINISH 1500 ms later. onDestroy saves the
 * presenter's call record and restores sound effects.
 */
package com.brirolor.smartentry.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.call.log.CustomLog;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.activity.base.AppBaseActivity;
import com.brirolor.smartentry.presenter.CallPresenter;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.yzx.api.CallType;
import com.yzx.api.UCSCameraType;
import com.velravan.utils.PermissionSettingUtil;
import com.velravan.utils.PhoneUtil;
import com.velravan.utils.TimeUtil;
import com.velravan.views.DefDialog;
import com.velravan.views.material.ButtonFloatH;

import java.util.List;

/**
 * Serves as its own view interface for CallPresenter and as the CloudCall listener, so presenter
 * results and call events both arrive on this instance.
 */
public class CallVideoActivity extends AppBaseActivity<CallInterface, CallPresenter> implements CallInterface, CloudCallListener {


    /**
     * Starts true but is always overwritten by getIntentExtras, where a missing extra means false,
     * which is an incoming call.
     */
    private boolean isCallOut = true;
    /**
     * Becomes true only when the ANSWER message runs; until then the headset-plug branch of
     * mReceiver leaves the speaker alone.
     */
    private boolean open_headset = false;
    /**
     * Speakerphone state captured when a headset is plugged in, so unplugging can turn the speaker
     * back on only if it had been on.
     */
    private boolean speakerPhoneState = false;
    private LinearLayout mRemoteLly;
    private LinearLayout mLocalLly;
    private TextView mTipsTxt;
    private String mClient;
    private ButtonFloatH mAnswerBtn;
    private ButtonFloatH mSpeakerBtn;
    private AudioManager mAudioManager;
    /**
     * Holds the system SOUND_EFFECTS_ENABLED value read in closeSoundEffects; onDestroy turns
     * effects back on only when this was 1.
     */
    private int sound;
    /**
     * Guards CloudCall.hangUp so it is sent at most once; onHangUp also sets it, so a hang-up from
     * the far side stops a second local hangUp.
     */
    private boolean hasHangup = false;
    /**
     * isOnCreated is true only from a successful initCall until the next onResume, and isOnStoped
     * is true from onStop until the next onPause; onResume and onPause use the pair to tell a
     * return from background apart from the first start.
     */
    private boolean isOnCreated = false;
    private boolean isOnStoped = false;
    /**
     * Message codes handled by mHandler; the HANGUP and ANSWER codes let listener callbacks hand
     * their work to the handler.
     */
    private static final int CLOSE_ALL = 10;
    private static final int REFRESH_ALL = 11;
    private static final int FINISH = 12;
    private static final int SHOW_TIPS = 13;
    private static final int HANGUP = 14;
    private static final int ANSWER = 15;
    /**
     * Created with no looper argument, so it dispatches on the thread that builds the activity;
     * super.dispatchMessage runs before the switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case CLOSE_ALL:
                    CloudCall.closeCamera(UCSCameraType.ALL);
                    break;
                case REFRESH_ALL:
                    // Drops any other queued REFRESH_ALL, so several delayed refresh requests
                    // (from initCall, onResume and ANSWER) end in a single camera refresh.
                    removeMessages(REFRESH_ALL);
                    CloudCall.refreshCamera(UCSCameraType.ALL, true);
                    break;
                case FINISH:
                    finish();
                    break;
                case SHOW_TIPS:
                    mTipsTxt.setText((CharSequence) msg.obj);
                    break;
                case HANGUP:
                    // arg1 0 is turned back into a null resource id, but arg2 reaches hangup as a
                    // boxed value even when it is 0; hangup then uses call_ended and skips the
                    // reason suffix, which matches the null-reason result.
                    hangup((Boolean) msg.obj,msg.arg1 == 0?null:msg.arg1,msg.arg2);
                    break;
                case ANSWER:
                    // Remote answer: show the "calling" tip, switch to speakerphone, stop both
                    // ringers and enable headset handling.
                    mHandler.sendMessage(mHandler.obtainMessage(SHOW_TIPS, strFormat(R.string.calling_door_name,mPresenter.getDoorName(mClient))));
                    CloudCall.setSpeakerphone(getApplicationContext(), true);
                    CloudCall.stopCallRinging(getApplicationContext());
                    CloudCall.stopRinging(getApplicationContext());
                    open_headset = true;
                    // If video preview is not open yet, the cameras are refreshed one second
                    // later.
                    if (!CloudCall.isOpenVideoPreview(CallVideoActivity.this)) {
                        mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
                    }
                    // Syncs the icon with the actual speaker state read back from CloudCall, not
                    // with the value just requested.
                    mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off));
                    break;
            }
        }
    };
    /**
     * Listens for headset plug, screen off and close-system-dialogs broadcasts; all three are
     * registered in registerBroadcastReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";
        final String SYS_RECENT_APPS_KEY = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The "state" extra is 1 when a headset is plugged and 0 when unplugged; both
                // branches act only after the call was answered.
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {
                    speakerPhoneState = CloudCall.isSpeakerphoneOn(getApplicationContext());
                    CloudCall.setSpeakerphone(getApplicationContext(), false);

                } else if (intent.getIntExtra("state", 0) == 0 && open_headset && speakerPhoneState) {
                    CloudCall.setSpeakerphone(getApplicationContext(), true);

                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Turning the screen off ends the call.
                hangup(true,null,null);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYS_KEY);
                CustomLog.v(TAG, "onReceive: down " + reason);
                // The "reason" extra tells the home key from the recent-apps key; either one hangs
                // up, and any other reason is only logged.
                if (SYS_HOME_KEY.equals(reason)) {
                    CustomLog.d(TAG, "onReceive: down home");
                    hangup(true,null,null);
                } else if (SYS_RECENT_APPS_KEY.equals(reason)) {
                    //表示按了长按home键,显示最近使用的程序列表
                    CustomLog.d(TAG, "onReceive: down recent apps");
                    hangup(true,null,null);
                }
            }
        }
    };

    private static final int REQUEST_CODE_CALL = 666;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are added before super.onCreate so the call screen can appear over the lock
        // screen and turn the display on; wakeAndUnlock(this, true) is paired with the false call
        // in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        PhoneUtil.wakeAndUnlock(this, true);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                , WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        registerBroadcastReceiver();
        checkCallPermissions();

    }

    /**
     * Number of permissions that were denied when they were requested; a grant result must match
     * this count before the call starts.
     */
    private int mDeniedPermissiosCount = 0;

    /**
     * Below Android M, permissions are granted at install, so the call starts at once; otherwise
     * the call starts only if none of camera, microphone, call and phone-state is denied.
     */
    private void checkCallPermissions() {
        //判断 Android 版本是否大于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = findDeniedPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
            );
            if (permissionsList != null && permissionsList.size() > 0) {
                mDeniedPermissiosCount = permissionsList.size();
                // The call is started later by onRequestPermissionsSuccessful, not here.
                requestPermissions(permissionsList, REQUEST_CODE_CALL);
            } else {
                initCall();
                isOnCreated = true;
            }
        } else {
            initCall();
            isOnCreated = true;
        }
    }

    @Override
    public void onRequestPermissionsSuccessful(int requestCode, List<String> grantedPermissions) {
        // Starts the call only if every denied permission came back granted at once, e.g. two
        // denied (camera and audio) but only one granted leaves the call unstarted.
        if (grantedPermissions != null && requestCode == REQUEST_CODE_CALL && grantedPermissions.size() == mDeniedPermissiosCount) {
            initCall();
            isOnCreated = true;
        }
    }


    @Override
    public void onRequestPermissionsFailure(int requestCode, List<String> failedPermissions) {
        super.onRequestPermissionsFailure(requestCode, failedPermissions);
        if (REQUEST_CODE_CALL == requestCode) {
            //开启权限失败了
            //判断 Android 版本是否大于23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Logs each refused permission together with shouldShowRequestPermissionRationale.
                for (int i = 0; i < failedPermissions.size(); i++) {
                    Log.i(TAG, "拒绝的权限为：  " + failedPermissions.get(i) + "   用户是否点击了“不再提示”选项：   " + shouldShowRequestPermissionRationale(failedPermissions.get(i)));
                }
                //大于23 申请权限时才弹出跳转到权限管理页面的对话框
                openRequestManagerDialog(failedPermissions);

            }
        }
    }

    /**
     * Builds a dialog message from the generic request text plus one line per refused permission
     * that it knows; the positive button opens the system permission settings for this app, and
     * the other buttons do nothing.
     */
    private void openRequestManagerDialog(List<String> failedPermissions) {
        StringBuffer message = new StringBuffer();
        message.append(getString(R.string.request_all_permission_info_message));
        for (String failedPermission : failedPermissions) {
            if (failedPermission.equals(Manifest.permission.CALL_PHONE)) {
                message.append("\n  -拨打电话 权限（与门禁视频对讲）");
            } else if (failedPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                message.append("\n  -电话录音 权限（与门禁视频对讲）");
            } else if (failedPermission.equals(Manifest.permission.CAMERA)) {
                message.append("\n  -拍照和录像 权限（与门禁视频对讲）");
            } else if (failedPermission.equals(Manifest.permission.READ_PHONE_STATE)) {
                message.append("\n  -获取手机信息 权限（与门禁视频对讲）");
            } else if (failedPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                message.append("\n  -定位 权限");
            }
        }
        DefDialog.init(this, getString(R.string.permission_request), message.toString(), getString(R.string.go_request), new DefDialog.DefDialogListener() {
            @Override
            public void onPositiveButtonClick() {
                //跳转到权限设置页面
                boolean isGo = PermissionSettingUtil.gotoPermissionSetting(CallVideoActivity.this);
                Log.i(TAG, "跳转权限页面是否成功：  " + isGo);
            }

            @Override
            public void onDialogCancel() {
            }

            @Override
            public void onNegativeButtonClick() {
            }
        }).show();
    }

    @Override
    public void registerBroadcastReceiver() {
        // Registered in onCreate before the permission check, so hanging up on screen off or home
        // also works while permissions are pending.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void getIntentExtras() {
        // Both extras are read before initRecord, which copies them into the record.
        isCallOut = getIntent().getBooleanExtra("is_call_out", false);
        mClient = getIntent().getStringExtra("call_client");
        initRecord();
    }

    /**
     * Fills the presenter's call record; the uid is the house ID for a house account and the
     * security ID for any other account type, the same choice used when dialing.
     */
    protected void initRecord() {
        mPresenter.getRecord().setStart_time(TimeUtil.getCurrentTime());
        mPresenter.getRecord().setCallOut(isCallOut);
        mPresenter.getRecord().setUid(SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_HOUSE ? SessionCache.get().getHouse().getID() : SessionCache.get().getSecurity().getID());
        mPresenter.getRecord().setDoor_client(mClient);
        mPresenter.getRecord().setVideo(true);
    }

    @Override
    public void initViews() {
        mLocalLly = $(R.id.lly_call_local);
        mRemoteLly = $(R.id.lly_call_remote);
        mTipsTxt = $(R.id.txt_call_tips);
        mAnswerBtn = $(R.id.btn_call_answer);
        mSpeakerBtn = $(R.id.btn_call_speaker);
    }

    /**
     * Starts the call itself; it runs only after the permission check passes.
     */
    private void initCall() {
        CloudCallService.addCloudCallListener(this);
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // System sound effects are muted only when WRITE_SETTINGS is available; a missing
            // setting throws SettingNotFoundException, which is caught here.
            if (checkHasWriteSettingsPermission()) {
                closeSoundEffects();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The speakerphone is forced off before the video is set up; the incoming branch turns it
        // back on for ringing.
        mAudioManager.setSpeakerphoneOn(false);
        CloudCall.initVideoCall(this, mRemoteLly, mLocalLly);
        if (isCallOut) {
            // An outgoing call arms the presenter timeout with 90 and an incoming call with 180,
            // both tied to mHandler and removed in onDestroy.
            mPresenter.setTimeOut(mHandler, 90);
            mTipsTxt.setText(strFormat(R.string.monitoring_door_name, mPresenter.getDoorName(mClient)));
            CloudCall.dial(CallType.VIDEO, mClient, SessionCache.get().getCurAccountType() == SessionCache.ACCOUNT_TYPE_HOUSE ? SessionCache.get().getHouse().getID() : SessionCache.get().getSecurity().getID());
            // An outgoing call starts with the microphone muted, so the user only watches and
            // listens until the answer button turns the mic on; the record is marked answered at
            // once.
            CloudCall.setMic(false);
            recordAnswer();
        } else {
            CloudCall.setSpeakerphone(getApplicationContext(), true);
            CloudCall.startRinging(getApplicationContext(), true);
            mPresenter.setTimeOut(mHandler, 180);
            mTipsTxt.setText(strFormat(R.string.door_name_request_a_call, mPresenter.getDoorName(mClient)));
            // An incoming call rings on the speaker and refreshes the cameras one second later.
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
    }

    private void closeSoundEffects() throws Settings.SettingNotFoundException {
        // Saves the current value so onDestroy can restore it; effects are written to 0 and
        // unloaded only if they were on (1).
        sound = Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
        if (sound == 1) {
            Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
            mAudioManager.unloadSoundEffects();
        }
    }

    /**
     * Returns true below Android M, where WRITE_SETTINGS needs no runtime check; from M on it
     * returns Settings.System.canWrite.
     */
    private boolean checkHasWriteSettingsPermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Log.e(TAG, "当前手机拥有 WRITE_SETTINGS 权限");
            } else {
                result = false;
                Log.e(TAG, "当前手机没有 WRITE_SETTINGS 权限");
            }
        } else {
            Log.e(TAG, "当前手机版本低于6.0 默认拥有 WRITE_SETTINGS 权限");
        }
        return result;
    }

    protected void recordAnswer() {
        mPresenter.getRecord().setAnswer(true);
    }

    @Override
    public void onXmlClick(View v) {
        // For an incoming call the answer button answers and records it; for an outgoing call it
        // only turns the mic on. Either way the button is replaced by the speaker toggle.
        if (v.getId() == R.id.btn_call_answer) {
            if (!isCallOut) {
                CloudCall.answer();
                mTipsTxt.setText(strFormat(R.string.calling_door_name, mPresenter.getDoorName(mClient)));
                recordAnswer();
            } else {
                CloudCall.setMic(true);
            }
            mAnswerBtn.setVisibility(View.GONE);
            mSpeakerBtn.setVisibility(View.VISIBLE);
            Log.d(TAG, "按下接听时 扬声器状态为：  " + CloudCall.isSpeakerphoneOn(getApplicationContext()));
        } else if (v.getId() == R.id.btn_call_speaker) {
            // Toggles based on the current CloudCall state, then reads the state back for both the
            // message and the icon.
            CloudCall.setSpeakerphone(getApplicationContext(), !CloudCall.isSpeakerphoneOn(getApplicationContext()));
            showMsg(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.string.speaker_on : R.string.speaker_off);
            Log.d(TAG, "按下扬声器按钮时 扬声器状态为：  " + CloudCall.isSpeakerphoneOn(getApplicationContext()));
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off));
        } else if (v.getId() == R.id.btn_call_unlock) {
            // Unlocks the door whose number the presenter derives from the call client.
            mPresenter.unlock(mPresenter.getDoorNum(mClient));
        } else if (v.getId() == R.id.btn_call_hangup) {
            Log.d(TAG, "onXmlClick: hangup");
            hangup(true,null,null);
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_call;
    }

    @Override
    protected CallPresenter createPresenter() {
        return new CallPresenter();
    }

    @Override
    public void onNetworkDisable() {
        // Shows the network-disabled tip, then closes the screen 1500 ms later without sending a
        // hang-up.
        Message message = mHandler.obtainMessage(SHOW_TIPS);
        message.obj = getStrById(R.string.network_disable);
        mHandler.sendMessage(message);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    @Override
    protected void onResume() {
        // On the first resume after initCall, isOnCreated is true, so nothing happens and the flag
        // is cleared. After onStop, isOnStoped is true, so returning to the foreground refreshes
        // the cameras one second later.
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onResume: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(REFRESH_ALL, 1000);
        }
        isOnCreated = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // isOnStoped is still true from the last onStop at the first pause after a return, so the
        // cameras are closed one second later; the flag is then cleared until the next onStop.
        if (!isOnCreated && isOnStoped) {
            CustomLog.d(TAG, "onPause: isDownHome " + isOnCreated);
            mHandler.sendEmptyMessageDelayed(CLOSE_ALL, 1000);
        }
        isOnStoped = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CustomLog.d(TAG, "onRestart: isDownHome " + isOnCreated);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnStoped = true;
        CustomLog.d(TAG, "onStop: isDownHome " + isOnCreated);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so no call callback arrives during teardown; the timeout
        // is then cleared and the record saved before the final hangup.
        CloudCallService.removeCloudCallListener(this);
        mPresenter.removeTimeOut(mHandler);
        mPresenter.addRecord();
        Log.d(TAG, "onDestroy: hangup");
        // Passes false, so no hang-up is sent here: it stops ringing and posts the ended tip and
        // FINISH.
        hangup(false,null,null);
        unregisterReceiver(mReceiver);
        // Sound effects are turned back on only if they were on when initCall read them and
        // writing settings is still allowed.
        if (sound == 1 && checkHasWriteSettingsPermission()) {
            openSoundEffects();
        }
        PhoneUtil.wakeAndUnlock(this, false);
        super.onDestroy();
    }

    @Override
    public void showMsg(int resId) {
        // Uses a styled Snackbar from Android M on and a plain Toast below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initSnackbar(resId).show();
        } else {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    private Snackbar initSnackbar(int resId) {
        // Anchored on the remote video layout; the bar is made transparent, 400 px wide, centered
        // and raised 400 px from the bottom, with a translucent black behind the text only.
        Snackbar snackbar = Snackbar.make(mRemoteLly, resId, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = 400;
            int marginBottom = 400;
            params.setMargins(0, 0, 0, marginBottom);
            view.setLayoutParams(params);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setBackgroundColor(getResources().getColor(R.color.translucent_black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }
            textView.setGravity(Gravity.CENTER);
        }
        return snackbar;
    }

    private void openSoundEffects() {
        Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
        mAudioManager.loadSoundEffects();
    }

    /**
     * Stops both ringers every time, but sends CloudCall.hangUp only when asked and not yet sent.
     */
    @Override
    public void hangup(boolean hangUpCall , Integer strResIdOrNull, Integer reason) {
        CloudCall.stopCallRinging(getApplicationContext());
        CloudCall.stopRinging(getApplicationContext());
        if (hangUpCall && !hasHangup) {
            hasHangup = true;
            CloudCall.hangUp();
        }
        Message message = mHandler.obtainMessage(SHOW_TIPS);
        // An explicit string resource always wins; otherwise a null reason shows call_ended, and
        // known reason codes pick a specific message.
        if (strResIdOrNull == null) {
            if(reason == null){
                message.obj = getStrById(R.string.call_ended);
            }else{
                // 根据返回的异常码 给出对应的字符串
                switch (reason){
                    // Codes 300212 and 300213 both show door_is_busy, 300214 shows
                    // door_is_outline, 300220 and 300221 show door_is_no_answer, and any other
                    // code shows call_ended.
                    case 300212:
                    case 300213:
                        message.obj = getStrById(R.string.door_is_busy);
                        break;
                    case 300214:
                        message.obj = getStrById(R.string.door_is_outline);
                        break;
                    case 300220:
                    case 300221:
                        message.obj = getStrById(R.string.door_is_no_answer);
                        break;
                    default:
                        message.obj = getStrById(R.string.call_ended);
                }
            }
        } else {
            message.obj = getStrById(strResIdOrNull);
        }
        // A positive reason is appended in brackets; for example, reason 300214 shows
        // door_is_outline followed by brackets_value formatted with 300214. The += turns obj into
        // a String.
        if(reason != null && reason > 0){
            String reasonStr = getString(R.string.brackets_value,reason);
            Log.d(TAG, "hangup: reason " + reasonStr);
            message.obj+=reasonStr;
        }
        mHandler.sendMessage(message);
        // Every hang-up path, including the one in onDestroy, closes the screen 1500 ms after the
        // tip.
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    /**
     * Packs the hangup arguments into a HANGUP message, using 0 in arg1 and arg2 for null, so
     * listener callbacks reach hangup through mHandler.
     */
    private void hangupOnCallback(boolean hangUpCall, Integer strResIdOrNull, Integer reason) {
        Message message = mHandler.obtainMessage(HANGUP);
        message.obj = hangUpCall;
        message.arg1 = strResIdOrNull == null?0:strResIdOrNull;
        message.arg2 = reason == null?0:reason;
        mHandler.sendMessage(message);
    }

    private void answerOnCallback() {
        mHandler.sendMessage(mHandler.obtainMessage(ANSWER));
    }

    @Override
    public void onBackPressed() {
        // Hangs up before the normal back handling finishes the activity.
        hangup(true,null,null);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_HOME){
            hangup(true,null,null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getStrById(int resId, Object... args) {
        // Passes the varargs straight to getString as format arguments.
        return getString(resId, args);
    }

    //云对讲回调接口实现
    @Override
    public void onIncomingCall(String arg0, String arg1, String arg2, String arg3, String arg4) {
    }

    @Override
    public void onDialFailed(String arg0, UcsReason reason) {
        // A failed dial never sends a local hang-up; only the reason code and its tip are shown.
        Log.d(TAG, "onDialFailed: hangup " + reason.getReason());
        hangupOnCallback(false,null,reason.getReason());
    }

    @Override
    public void onHangUp(String arg0, UcsReason reason) {
        Log.d(TAG, "onHangUp: hangup " + reason.getReason());
        // Marked as hung up before posting, so a later local hangup will not send CloudCall.hangUp
        // again.
        hasHangup = true;
        hangupOnCallback(false,null, reason.getReason());
    }

    @Override
    public void onAlerting(String arg0) {
        // Only an outgoing call reacts: the cameras are refreshed at once and the mic is kept
        // muted while the door is alerting.
        if (isCallOut) {
            mHandler.sendEmptyMessage(REFRESH_ALL);
            CloudCall.setMic(false);
        }
    }

    @Override
    public void onAnswer(String arg0) {
        // Answering work is posted to mHandler so it runs there rather than in the listener
        // callback.
        answerOnCallback();
    }

    @Override
    public void connectionFialure(UcsReason arg0) {
    }

    @Override
    public void connectionSuccess() {
    }

    @Override
    public void onRemoteCameraMode(UCSCameraType arg0) {
    }

    @Override
    public void onCameraCapture(String arg0) {
    }

    @Override
    public void onNetWorkState(int arg0) {
    }

    @Override
    public void singlePass(int arg0) {
    }


    @Override
    public void onDTMF(int arg0) {
    }

    @Override
    protected boolean isNeedToolbar() {
        // The call screen is built without the base toolbar.
        return false;
    }
}

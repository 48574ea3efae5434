/*
 * Runs one video intercom call with a door unit, either outgoing (monitoring the door) or incoming
 * (the door is ringing). onCreate wakes the screen, subscribes to EventBus call events and system
 * broadcasts, then checks runtime permissions. Only when every permission is granted does initCall
 * set up audio, start the presenter's timeout and lay out the buttons for the call direction. Call
 * events from the SDK reach deviceEvent on the main thread, which attaches or detaches the remote
 * video and sends hang-ups to hangup. Hang-ups, timeouts and network loss all post to mHandler,
 * which shows a tip and finishes 1.5 s later; the presenter's call record is filled in along the
 * way and saved in onDestroy.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.brirolor.call.log.CustomLog;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.activity.base.AppBaseActivity;
import com.brirolor.smartentry.presenter.CallPresenter;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.brirolor.ucloud.juphone.event.JPCallEvent;
import com.brirolor.ucloud.juphone.manage.JPCallManager;
import com.brirolor.ucloud.juphone.util.JPCallUtils;
import com.velravan.utils.PermissionSettingUtil;
import com.velravan.utils.MediaUtil;
import com.velravan.utils.PhoneUtil;
import com.velravan.utils.TimeUtil;
import com.velravan.utils.VibrateUtil;
import com.velravan.views.DefDialog;
import com.velravan.views.material.ButtonFloatH;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own view (CallInterface) for CallPresenter. initCall reads mClient and mTipsTxt, so
 * getIntentExtras and initViews must already have run when it is called.
 */
public class CallJuPhoneVideoActivity extends AppBaseActivity<CallInterface, CallPresenter> implements CallInterface {

    /**
     * Message codes that mHandler handles; they are also used with the presenter's timeout, which
     * receives mHandler.
     */
    private static final int FINISH = 12;
    private static final int SHOW_TIPS = 13;
    private static final int HANGUP = 14;
    private static final int ANSWER = 15;
    /**
     * Request code that both permission callbacks check, so results from other requests are
     * ignored here.
     */
    private static final int REQUEST_CODE_CALL = 666;
    private AudioManager mAudioManager;
    /**
     * Holds SOUND_EFFECTS_ENABLED as read in closeSoundEffects; the setting is rewritten to 0 only
     * when this reads 1, and back to 1 in onDestroy.
     */
    private int sound;/*声效标志位*/

    /**
     * Becomes true only when an ANSWER message arrives; until then the headset branch of mReceiver
     * does nothing.
     */
    private boolean open_headset = false;
    /**
     * Speaker state saved when a headset is plugged in; the unplug branch acts only if this was
     * true.
     */
    private boolean speakerPhoneState = false;
    /**
     * Set only after initCall has run, either directly or from the permission-success callback.
     */
    private boolean isOnCreated = false;
    private boolean isOnStoped = false;
    private LinearLayout mLocalLly;
    private LinearLayout mRemoteLly;
    private TextView mTipsTxt;
    private ButtonFloatH mAnswerBtn;
    private ButtonFloatH mSpeakerBtn;
    /**
     * Non-null only between startCallInfoTimer and stopCallInfoTimer.
     */
    private Timer mCallInfoTimer;
    /**
     * Non-null exactly while the remote video view is a child of mRemoteLly; showRemoteView and
     * removeCanvas keep this pairing.
     */
    private JCMediaDeviceVideoCanvas mRemoteCanvas;
    /**
     * Overwritten in getIntentExtras, where a missing extra yields false (incoming).
     */
    private boolean isCallOut = true;
    /**
     * Door client key passed to the presenter to look up the door name and door number, and stored
     * in the call record.
     */
    private String mClient;
    private TextView mCallStatusTxt;

    /**
     * Every UI change requested by hangup, the presenter timeout and network loss goes through
     * this handler, so callers on other threads don't touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case FINISH:
                    finish();
                    break;
                case SHOW_TIPS:
                    // msg.obj must be a CharSequence; hangup and onNetworkDisable put Strings
                    // there.
                    mTipsTxt.setText((CharSequence) msg.obj);
                    break;
                case HANGUP:
                    // Stops ringing and vibration and detaches remote video in one place, whatever
                    // ended the call.
                    VibrateUtil.virateCancle(getApplicationContext());
                    MediaUtil.stopRingtone();
                    removeCanvas();
                    break;
                case ANSWER:
                    open_headset = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setContentViewId() {
        return R.layout.activity_call;
    }

    @Override
    protected boolean isNeedToolbar() {
        return false;
    }

    @Override
    protected CallPresenter createPresenter() {
        return new CallPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; because it comes before the permission check, call
        // events can arrive before initCall has run.
        EventBus.getDefault().register(this);
        // 点亮屏幕并在锁屏上显示
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The true call here is undone by wakeAndUnlock(this, false) in onDestroy.
        PhoneUtil.wakeAndUnlock(this, true);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Registered before the permission check, so screen-off or Home during the permission
        // dialog already hangs up.
        registerBroadcastReceiver();
        checkCallPermissions();

    }

    /**
     * Number of permissions asked for, compared with the count granted in
     * onRequestPermissionsSuccessful.
     */
    private int mDeniedPermissiosCount = 0;

    /**
     * From API 23 on, any missing permission among camera, microphone, phone call and phone state
     * is requested and the method returns, leaving initCall to the success callback. Below 23,
     * permissions are granted at install time, so initCall runs at once.
     */
    private void checkCallPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedList = findDeniedPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
            if (deniedList != null && deniedList.size() > 0) {
                mDeniedPermissiosCount = deniedList.size();
                requestPermissions(deniedList, REQUEST_CODE_CALL);
                return;
            }
        }
        initCall();
        isOnCreated = true;
    }

    @Override
    public void onRequestPermissionsSuccessful(int requestCode, List<String> permissions) {
        if (permissions != null) {
            // Proceeds only if everything asked for was granted: with two missing permissions the
            // count is 2 and the granted list must also have 2 entries. A partial grant leaves the
            // call uninitialised.
            if (REQUEST_CODE_CALL == requestCode && permissions.size() == mDeniedPermissiosCount) {
                initCall();
                isOnCreated = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsFailure(int requestCode, List<String> permissions) {
        super.onRequestPermissionsFailure(requestCode, permissions);
        if (REQUEST_CODE_CALL == requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.size(); i++) {
                Log.i(TAG, "拒绝的权限为：  " + permissions.get(i) + "   用户是否点击了“不再提示”选项：   " + shouldShowRequestPermissionRationale(permissions.get(i)));
            }
            openRequestManagerDialog(permissions);
        }
    }


    /**
     * Builds the dialog text from the base message plus one line per denied permission;
     * permissions not listed add nothing. The positive button opens the app's permission settings.
     * Negative and cancel do nothing, so the activity stays open with no call set up.
     */
    private void openRequestManagerDialog(List<String> permissions) {
        StringBuffer deniedMsg = new StringBuffer();
        deniedMsg.append(getString(R.string.request_all_permission_info_message));
        for (String requestStr : permissions) {
            if (requestStr.equals(Manifest.permission.CALL_PHONE)) {
                deniedMsg.append("\n  -拨打电话 权限（与门禁视频对讲）");
            } else if (requestStr.equals(Manifest.permission.RECORD_AUDIO)) {
                deniedMsg.append("\n  -电话录音 权限（与门禁视频对讲）");
            } else if (requestStr.equals(Manifest.permission.CAMERA)) {
                deniedMsg.append("\n  -拍照和录像 权限（与门禁视频对讲）");
            } else if (requestStr.equals(Manifest.permission.READ_PHONE_STATE)) {
                deniedMsg.append("\n  -获取手机信息 权限（与门禁视频对讲）");
            } else if (requestStr.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                deniedMsg.append("\n  -定位 权限");
            }
        }

        DefDialog.init(this, getString(R.string.permission_request), deniedMsg.toString(),
                getString(R.string.go_request), new DefDialog.DefDialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        boolean gotoPermission = PermissionSettingUtil.gotoPermissionSetting(CallJuPhoneVideoActivity.this);
                        Log.i(TAG, "跳转权限页面是否成功：  " + gotoPermission);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onDialogCancel() {

                    }
                }).show();
    }

    private void initCall() {
        // A failure while reading or writing system settings is caught here, so call setup still
        // goes on.
        try {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (checkHasWriteSettingsPermission()) {
                closeSoundEffects();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The speaker starts off in both directions; the user turns it on with the speaker button.
        mAudioManager.setSpeakerphoneOn(false);//扬声器 默认关闭

        // Outgoing: 90 s timeout, answer button hidden and the record marked answered at once.
        // Incoming: looping vibration, ringtone and a 180 s timeout, with the answer button left
        // as laid out.
        if (isCallOut) {//呼出
            mPresenter.setTimeOut(mHandler, 90);
            mTipsTxt.setText(strFormat(R.string.monitoring_door_name, mPresenter.getDoorName(mClient)));
            mAnswerBtn.setVisibility(View.GONE);
            mSpeakerBtn.setVisibility(View.VISIBLE);
            recordAnswer();
        } else {// 呼入
            VibrateUtil.vibrate(this, new long[]{3000, 3000}, 0);//编号 0 表示循环震动
            MediaUtil.startRingtone(this);
            mPresenter.setTimeOut(mHandler, 180);
            mTipsTxt.setText(strFormat(R.string.door_name_request_a_call, mPresenter.getDoorName(mClient)));
        }
    }

    /**
     * 关闭声效，触摸，系统声音等。
     */
    private void closeSoundEffects() throws Settings.SettingNotFoundException {
        // Throws SettingNotFoundException if the setting is absent; initCall catches it.
        sound = Settings.System.getInt(
                getContentResolver(),
                Settings.System.SOUND_EFFECTS_ENABLED);
        if (sound == 1) { //音效开的时候
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SOUND_EFFECTS_ENABLED,
                    0);
            mAudioManager.unloadSoundEffects();//关闭声效
        }
    }

    /**
     * WRITE_SETTINGS can't be asked for through the runtime permission dialog, so from API 23 it
     * is checked with canWrite. On older versions it counts as held.
     */
    private boolean checkHasWriteSettingsPermission() {
        boolean hasWriteSettingsPermission = false;
        //判断 当前安卓手机 是否是 6.0 以上。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Log.e(TAG, "当前手机拥有 WRITE_SETTINGS 权限");
                hasWriteSettingsPermission = true;
            } else {
                Log.e(TAG, "当前手机没有 WRITE_SETTINGS 权限");
            }
        } else {
            //版本低于 6.0 默认拥有
            Log.e(TAG, "当前手机版本低于6.0 默认拥有 WRITE_SETTINGS 权限");
            hasWriteSettingsPermission = true;
        }
        return hasWriteSettingsPermission;
    }

    @Override
    public void onXmlClick(View view) {
        // For an incoming call this answers the active call, passing true, then updates the tip
        // and the record. For an outgoing call the same button calls mute on the active call
        // instead. Both paths swap the answer button for the speaker button.
        if (view.getId() == R.id.btn_call_answer) {
            if (!isCallOut) {
                JPCallManager.getInstance().mCall.answer(JPCallUtils.getActiveCall(), true);//接通电话
                mTipsTxt.setText(strFormat(R.string.calling_door_name, mPresenter.getDoorName(mClient)));
                recordAnswer();
            } else {
                JPCallManager.getInstance().mCall.mute(JPCallUtils.getActiveCall());
            }
            mAnswerBtn.setVisibility(View.GONE);
            mSpeakerBtn.setVisibility(View.VISIBLE);
            Log.d(TAG, "按下接听时 扬声器状态为：  " + JPCallManager.getInstance().mMediaDevice.isSpeakerOn());

        } else if (view.getId() == R.id.btn_call_speaker) {//切换 扬声器

            // Toggles by inverting the current state, then reads the state back for the toast and
            // the icon, so the UI shows what the device reports.
            JPCallManager.getInstance().mMediaDevice.enableSpeaker(!JPCallManager.getInstance().mMediaDevice.isSpeakerOn());

            showMsg(JPCallManager.getInstance().mMediaDevice.isSpeakerOn() ? R.string.speaker_on : R.string.speaker_off);

            Log.d(TAG, "按下扬声器按钮时 扬声器状态为：  " + JPCallManager.getInstance().mMediaDevice.isSpeakerOn());
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(JPCallManager.getInstance().mMediaDevice.isSpeakerOn() ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off));
        } else if (view.getId() == R.id.btn_call_unlock) {
            // Unlocks the door whose number the presenter derives from mClient.
            mPresenter.unlock(mPresenter.getDoorNum(mClient));
        } else if (view.getId() == R.id.btn_call_hangup) {
            Log.d(TAG, "onXmlClick: hangup");
            // User hang-up: ends the call and shows the default ended tip.
            hangup(true, null, null);
        }
    }

    @Override
    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void getIntentExtras() {
        isCallOut = getIntent().getBooleanExtra("is_call_out", false);
        mClient = getIntent().getStringExtra("call_client");
        initRecord();
    }

    /**
     * Fills the presenter's call record: start time, direction, user id (house ID when the account
     * type is 0, otherwise security ID), door client and video flag. It reads isCallOut and
     * mClient, so it must run after they are set, as getIntentExtras does.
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

    @Override
    public void hangup(boolean term, Integer resId, Integer reason) {
        // Queued first, so ringing and video stop before the tip message is handled.
        mHandler.sendEmptyMessage(HANGUP);
        if (term) {
            JPCallManager.getInstance().mCall.term(JPCallUtils.getActiveCall(), 0, null);
        }
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        if (resId == null) {
            if (reason == null) {
                msg.obj = getStrById(R.string.call_ended);
            } else {
                switch (reason) {
                    case 7:
                        msg.obj = getStrById(R.string.door_is_no_answer);//呼叫无人响应
                        break;
                    case 8:
                        msg.obj = getStrById(R.string.door_is_busy);//门口机通话中
                        break;
                    case 10:
                        msg.obj = getStrById(R.string.door_is_outline);//门口机离线
                        break;
                    case 100:
                        msg.obj = getStrById(R.string.jp_reason_other);
                        break;
                    default:
                        msg.obj = getStrById(R.string.call_ended);
                        break;
                }
            }
        } else {
            msg.obj = getStrById(resId);
        }

        // A positive reason is appended in brackets: reason 8 gives the door_is_busy text followed
        // by brackets_value formatted with 8. Zero or negative reasons add nothing.
        if (reason != null && reason > 0) {
            String reasonStr = getString(R.string.brackets_value, reason);
            Log.d(TAG, "hangup: reason " + reasonStr);
            msg.obj = msg.obj + reasonStr;
        }

        mHandler.sendMessage(msg);
        // The 1500 ms delay keeps the tip on screen before the activity closes.
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    @Override
    public String getStrById(int resId, Object... args) {
        return getString(resId, args);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(JPCallEvent event) {//处理 门口机事件
        // Read once before the switch; the HANGUP branch passes only the event's reason and
        // doesn't use it.
        JCCallItem item = JPCallUtils.getActiveCall();
        switch (event.getEventType()) {
            case SHOWCALLOUTREMOTEVIDEO:
                // Remote video is shown only when the active call item reports state 3.
                if (item.getState() == JCCallItem.STATE_TALKING) {
                    showRemoteView(item);
                }
                break;
            case SHOWCALLINREMOTEVIDEO:
                if (item.getState() == JCCallItem.STATE_TALKING) {
                    // For incoming calls, ringing and vibration stop when the remote video is
                    // shown.
                    VibrateUtil.virateCancle(getApplicationContext());
                    MediaUtil.stopRingtone();
                    showRemoteView(item);
                }
                break;
            case HANGUP:
                // Uses the SDK's reason code, so the tip mapping and the bracketed number in
                // hangup apply.
                hangup(true, null, event.getmReason());
                break;
            default:
                break;
        }
    }

    protected void recordAnswer() {
        mPresenter.getRecord().setAnswer(true);
    }

    /**
     * Replaces any running timer, then ticks every 1000 ms starting at once on the timer's own
     * thread. Each tick posts to the UI thread through mCallStatusTxt. The tip and network status
     * are updated only when there is exactly one call item and an active call exists.
     */
    private void startCallInfoTimer() {
        if (mCallInfoTimer != null) {
            stopCallInfoTimer();
        }

        mCallInfoTimer = new Timer();
        mCallInfoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCallStatusTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        //只有一个对话时才显示当前激活的对话信息
                        if (JPCallManager.getInstance().mCall.getCallItems().size() == 1) {
                            JCCallItem item = JPCallUtils.getActiveCall();
                            if (item != null) {
                                mTipsTxt.setText(JPCallUtils.genCallInfo(item));
                                genNetStatus(item, mCallStatusTxt);
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void showRemoteView(JCCallItem item) {

        // Attaches a canvas only when none exists and the peer is sending video, and detaches only
        // when one exists and the peer has stopped. Repeated events in the same state change
        // nothing, so views are never added twice.
        if (mRemoteCanvas == null && item.getUploadVideoStreamOther()) {
            mRemoteCanvas = JPCallManager.getInstance().mMediaDevice.startVideo(item.getRenderId(), 1);
            mRemoteCanvas.getVideoView().setId(View.generateViewId());
            // Index 0 makes the video the first child of mRemoteLly, ahead of anything already in
            // it.
            mRemoteLly.addView(mRemoteCanvas.getVideoView(), 0);

        } else if (mRemoteCanvas != null && !item.getUploadVideoStreamOther()) {
            JPCallManager.getInstance().mMediaDevice.stopVideo(mRemoteCanvas);
            mRemoteLly.removeView(mRemoteCanvas.getVideoView());
            mRemoteCanvas = null;
        }
    }

    /**
     * Maps the receive status to text and color: -2 to 2 each get their own text and color; -3
     * sets text only, so the last color stays. Any other value leaves the view unchanged.
     */
    private void genNetStatus(final JCCallItem item, final TextView statusView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (item.getVideoNetReceiveStatus()) {
                    case -1:
                        statusView.setText(com.brirolor.ucloud.juphone.R.string.NET_STATUS_BAD);
                        statusView.setTextColor(getResources().getColor(R.color.yellow_A200));
                        break;
                    case 0:
                        statusView.setText(com.brirolor.ucloud.juphone.R.string.NET_STATUS_NORMAL);
                        statusView.setTextColor(getResources().getColor(R.color.lightBlue_700));
                        break;
                    case 1:
                        statusView.setText(com.brirolor.ucloud.juphone.R.string.NET_STATUS_GOOD);
                        statusView.setTextColor(getResources().getColor(R.color.lightGreen_A200));
                        break;
                    case 2:
                        statusView.setText(com.brirolor.ucloud.juphone.R.string.NET_STATUS_VERY_GOOD);
                        statusView.setTextColor(getResources().getColor(R.color.lightGreen_A700));
                        break;
                    case -2:
                        statusView.setText(com.brirolor.ucloud.juphone.R.string.NET_STATUS_VERY_BAD);
                        statusView.setTextColor(getResources().getColor(R.color.red_A700));
                        break;
                    case -3:
                        statusView.setText(com.brirolor.ucloud.juphone.R.string.NET_STATUS_DISCONNECTED);
                        break;
                }
            }
        });
    }

    private void stopCallInfoTimer() {
        // The null check makes repeat calls harmless; cancel stops further ticks of the timer.
        if (mCallInfoTimer != null) {
            mCallInfoTimer.cancel();
            mCallInfoTimer = null;
        }
    }

    @Override
    public void onNetworkDisable() {
        // Same tip-then-finish path as hangup, but it does not end the call in the SDK or stop
        // ringing.
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        msg.obj = getStrById(R.string.network_disable);
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: remove the presenter timeout from mHandler, save the call record, stop
        // the info timer and unregister from EventBus and the broadcasts, then end the call, turn
        // back on the sound effects closeSoundEffects turned off and release the wake/unlock taken
        // in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.removeTimeOut(mHandler);
        mPresenter.addRecord();
        stopCallInfoTimer();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);

        // Ends the active call whatever closed the activity; this also runs after an earlier
        // hangup has already been handled.
        hangup(true, null, null);
        if (sound == 1 && checkHasWriteSettingsPermission()) {
            Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
            mAudioManager.loadSoundEffects();
        }
        PhoneUtil.wakeAndUnlock(this, false);
        super.onDestroy();
    }

    private void removeCanvas() {
        // The null guard makes a second call, such as HANGUP handled twice, do nothing.
        if (mRemoteCanvas != null) {
            mRemoteLly.removeView(mRemoteCanvas.getVideoView());
            JPCallManager.getInstance().mMediaDevice.stopVideo(mRemoteCanvas);
            mRemoteCanvas = null;
        }
    }

    /**
     * Ends the call when the screen turns off or the user presses Home or opens recent apps, and
     * adjusts the speaker when a headset is plugged or unplugged after answering.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";//home建

        // 长按Home键 或者 activity切换键 --最近运行的应用程序
        final String SYS_RECENT_APPS_KEY = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // 监听耳机插入拨出状态
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {
                    // 插入耳机
                    speakerPhoneState = JPCallManager.getInstance().mMediaDevice.isSpeakerOn();
                    // On plug-in (state 1) the speaker state is saved and the speaker turned off;
                    // on unplug (state 0) the branch turns it back on only if it was on at
                    // plug-in time.
                    JPCallManager.getInstance().mMediaDevice.enableSpeaker(false);
                } else if (intent.getIntExtra("state", 0) == 0 && open_headset && speakerPhoneState) {
                    // 拔出耳机
                    JPCallManager.getInstance().mMediaDevice.enableSpeaker(true);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Turning the screen off ends the call.
                hangup(true, null, null);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {//home按键
                String reason = intent.getStringExtra(SYS_KEY);
                CustomLog.v(TAG, "onReceive: down " + reason);
                // Only the home and recent-apps reasons end the call; a null or any other reason
                // is ignored.
                if (reason != null) {
                    if (SYS_HOME_KEY.equals(reason)) {//home按键
                        CustomLog.d(TAG, "onReceive: down home");
                        hangup(true, null, null);
                    } else if (SYS_RECENT_APPS_KEY.equals(reason)) {// 长按Home键 或者 activity切换键 --最近运行的应用程序
                        CustomLog.d(TAG, "onReceive: down recent apps");
                        hangup(true, null, null);
                    }
                }
            }
        }
    };
}

/*
 * Runs the full-screen audio call screen for a door call: it wakes and unlocks the device, rings
 * on the speaker, shows the door name, and lets the user answer, toggle the speaker, request an
 * unlock or hang up. onCreate registers a screen-off and headset receiver, then initCall
 * subscribes to CloudCallService, mutes system sound effects and starts the presenter timeout.
 * User clicks go through onXmlClick, and call events arrive through the CloudCallListener
 * callbacks. Every ending is routed through hangup, which posts a SHOW_TIPS message and then a
 * delayed FINISH to mHandler. hasHangup and sound carry state across these paths until onDestroy
 * undoes the setup.
 */
package com.brirolor.smartentry.activity;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.activity.base.AppBaseActivity;
import com.brirolor.smartentry.presenter.CallPresenter;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.yzx.api.UCSCameraType;
import com.velravan.utils.PhoneUtil;
import com.velravan.views.material.ButtonFloatH;

public class CallAudioActivity extends AppBaseActivity<CallInterface, CallPresenter> implements CallInterface, CloudCallListener {

    /**
     * Message codes handled by mHandler; the only requirement is that the two values differ.
     */
    private static final int FINISH = 12;
    private static final int SHOW_TIPS = 13;

    private AudioManager mAudioManager;
    /**
     * SOUND_EFFECTS_ENABLED as read before muting. It stays 0 if it was never read, so onDestroy
     * restores sound effects only when this screen actually turned them off.
     */
    private int sound;
    private TextView mTipsTxt;
    private ButtonFloatH mAnswerBtn;
    private ButtonFloatH mSpeakerBtn;


    private boolean isCallOut = true;
    private String mClient;
    /**
     * The headset branch of mReceiver acts only while this is true; speakerPhoneState holds the
     * speaker state at plug-in so it can be restored on unplug.
     */
    private boolean open_headset = false;
    private boolean speakerPhoneState = false;
    /**
     * Ensures CloudCall.hangUp is sent at most once, whether the user or the remote side ends the
     * call first.
     */
    private boolean hasHangup = false; // 是否已经发送了挂断的事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate so the call can show over the lock
        // screen and turn the display on; onDestroy later calls wakeAndUnlock(false).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        PhoneUtil.wakeAndUnlock(this, true);
        super.onCreate(savedInstanceState);
        // The receiver is registered before ringing starts, so turning the screen off while
        // ringing already hangs up; it is unregistered in onDestroy.
        registerBroadcastReceiver();
        initCall();
    }

    @Override
    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void getIntentExtras() {
        // A missing extra yields false, which means an incoming call and overwrites the field's
        // initial true.
        isCallOut = getIntent().getBooleanExtra("is_call_out", false);
        mClient = getIntent().getStringExtra("call_client");
    }

    @Override
    public void initViews() {
        mTipsTxt = $(R.id.txt_call_tips);
        mAnswerBtn = $(R.id.btn_call_answer);
        mSpeakerBtn = $(R.id.btn_call_speaker);
    }

    private void initCall() {
        // hand call back
        CloudCallService.addCloudCallListener(this);
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // From Android M the WRITE_SETTINGS grant is required; without it sound effects stay
            // untouched and sound remains 0.
            if (checkHasWriteSettingsPermission()) {
                closeSoundEffects();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // The presenter gets mHandler so its timeout posts to the same queue as the tips and
        // finish messages.
        mPresenter.setTimeOut(mHandler, 180);
        mTipsTxt.setText(strFormat(R.string.door_name_request_a_call, mPresenter.getDoorName(mClient)));

        // Ringing starts on the speaker so it is audible; onAnswer turns the speaker off again.
        CloudCall.setSpeakerphone(getApplicationContext(), true);
        CloudCall.startRinging(getApplicationContext(), true);
    }

    /**
     * Runs on the thread that built the activity; a SHOW_TIPS message must carry a CharSequence in
     * obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SHOW_TIPS:
                    mTipsTxt.setText((CharSequence) msg.obj);
                    break;
                case FINISH:
                    finish();
                    break;
            }
        }

    };

    // 获取连接耳机广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // The headset state extra is 1 when plugged and 0 when unplugged. On plug-in the speaker
        // state is remembered and audio moves off the speaker; on unplug the speaker is turned
        // back on only if it was on before.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {
                    speakerPhoneState = CloudCall.isSpeakerphoneOn(getApplicationContext());
                    CloudCall.setSpeakerphone(getApplicationContext(), false);
                } else if (intent.getIntExtra("state", 0) == 0 && open_headset) {
                    if (speakerPhoneState) {
                        CloudCall.setSpeakerphone(getApplicationContext(), true);
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Turning the screen off is treated as the user hanging up.
                hangup(true, null, null);
            }
        }
    };

    @Override
    public void onXmlClick(View v) {
        if (v.getId() == R.id.btn_call_answer) {
            // For an incoming call this answers and switches the tip to the calling text; for an
            // outgoing call it only re-enables the mic. Either way the answer button is replaced
            // by the speaker toggle.
            if (!isCallOut) {
                CloudCall.answer(); // 应答
                mTipsTxt.setText(strFormat(R.string.calling_door_name, mPresenter.getDoorName(mClient)));
            } else {
                CloudCall.setMic(true); // 恢复Mic
            }
            mAnswerBtn.setVisibility(View.GONE);
            mSpeakerBtn.setVisibility(View.VISIBLE);
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off));

        } else if (v.getId() == R.id.btn_call_speaker) {
            // The state is read again after toggling, so the message and icon show the real result
            // rather than the requested one.
            CloudCall.setSpeakerphone(getApplicationContext(), !CloudCall.isSpeakerphoneOn(getApplicationContext()));
            showMsg(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.string.speaker_on : R.string.speaker_off);
            mSpeakerBtn.setDrawableIcon(getResources().getDrawable(CloudCall.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off));

        } else if (v.getId() == R.id.btn_call_unlock) {
            // The presenter resolves the door number from the client id passed in the intent.
            mPresenter.unlock(mPresenter.getDoorNum(mClient));

        } else if (v.getId() == R.id.btn_call_hangup) {
            hangup(true, null, null);
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_call;
    }

    @Override
    public void onNetworkDisable() {
        // Shows the network text, then closes 1500 ms later, the same delay hangup uses.
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        msg.obj = getStrById(R.string.network_disable);
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }


    @Override
    protected void onDestroy() {
        // The listener is removed first so events from the ending call do not re-enter this
        // activity. hangup(false) then stops ringing without sending a hang-up command.
        CloudCallService.removeCloudCallListener(this);
        hangup(false, null, null);
        unregisterReceiver(mReceiver);

        // Restores sound effects only if they were on before (sound == 1) and write permission is
        // still held.
        if (sound == 1) {
            if (checkHasWriteSettingsPermission()) {
                openSoundEffects();
            }
        }
        PhoneUtil.wakeAndUnlock(this, false);
        super.onDestroy();
    }


    @Override
    public void showMsg(int resId) {
        // Uses a styled Snackbar from Android M and a plain Toast below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initSnackbar(resId).show();
        } else {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a transparent container 400 px wide, centred at the bottom with a 400 px bottom
     * margin; the text itself gets the translucent black background.
     */
    private Snackbar initSnackbar(int resId) {
        Snackbar snackbar = Snackbar.make(mTipsTxt, resId, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(view.getLayoutParams());
            p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            p.width = 400;
            p.setMargins(0, 0, 0, 400);
            view.setLayoutParams(p);
            TextView txt = snackbar.getView().findViewById(R.id.snackbar_text);
            txt.setBackgroundColor(getResources().getColor(R.color.translucent_black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                txt.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            txt.setGravity(Gravity.CENTER);
        }
        return snackbar;
    }

    @Override
    public void onBackPressed() {
        // Hangs up before the default handling finishes the activity.
        hangup(true, null, null);
        super.onBackPressed();
    }


    @Override
    public void hangup(boolean hangUpCall, Integer msgResId, Integer reason) {
        // Both ringing kinds are stopped on every path, including remote hang-up and dial failure.
        CloudCall.stopCallRinging(getApplicationContext());
        CloudCall.stopRinging(getApplicationContext());

        if (hangUpCall && !hasHangup) {
            hasHangup = true;
            CloudCall.hangUp();
        }
        Message msg = mHandler.obtainMessage(SHOW_TIPS);
        // An explicit msgResId wins; otherwise the reason code picks the text, and a null or
        // unlisted code falls back to call_ended. For example, 300220 gives door_is_no_answer.
        if (msgResId == null) {
            if (reason == null) {
                msg.obj = getStrById(R.string.call_ended);
            } else {
                switch (reason) {
                    case 300212:
                    case 300213:
                        msg.obj = getStrById(R.string.door_is_busy);
                        break;
                    case 300214:
                        msg.obj = getStrById(R.string.door_is_outline);
                        break;
                    case 300220:
                    case 300221:
                        msg.obj = getStrById(R.string.door_is_no_answer);
                        break;
                    default:
                        msg.obj = getStrById(R.string.call_ended);
                        break;
                }
            }
        } else {
            msg.obj = getStrById(msgResId);
        }

        // A positive reason is appended using the brackets_value format. For example, 300214
        // yields the door_is_outline text followed by brackets_value formatted with 300214; the
        // concatenation turns msg.obj into a String.
        if (reason != null && reason > 0) {
            String suffix = getString(R.string.brackets_value, reason);
            Log.d(TAG, "hangup: reason "+suffix);
            msg.obj = msg.obj + suffix;
        }
        mHandler.sendMessage(msg);
        // The delay keeps the final tip visible for 1.5 s before the screen closes.
        mHandler.sendEmptyMessageDelayed(FINISH, 1500);
    }


    private boolean checkHasWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android M, writing system settings needs no runtime grant, so the method
            // returns true.
            return android.provider.Settings.System.canWrite(this);
        }
        return true;
    }

    /**
     * 关闭系统提示声音
     */
    private void closeSoundEffects() throws Settings.SettingNotFoundException {
        // getInt without a default throws SettingNotFoundException when the key is absent;
        // initCall catches it, leaving sound at 0.
        sound = Settings.System.getInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
        if (sound == 1) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SOUND_EFFECTS_ENABLED, 0);
            mAudioManager.unloadSoundEffects();
        }
    }

    /**
     * 打开系统提示声音
     */
    private void openSoundEffects() {
        Settings.System.putInt(getContentResolver(),
                Settings.System.SOUND_EFFECTS_ENABLED, 1);
        mAudioManager.loadSoundEffects();
    }

    @Override
    public String getStrById(int resId, Object... args) {
        // Forwards to getString, so the args fill the format placeholders in the resource.
        return getString(resId, args);
    }

    @Override
    protected CallPresenter createPresenter() {
        return new CallPresenter();
    }

    /**
     * 呼叫失败
     *
     * @param callId
     * @param reason
     */
    @Override
    public void onDialFailed(String callId, UcsReason reason) {
        // A dial failure sends no hang-up command; it only stops ringing and shows the reason.
        hangup(false, null, reason.getReason());
    }

    @Override
    public void onRemoteCameraMode(UCSCameraType ucsCameraType) {

    }

    /**
     * 通话已结束
     *
     * @param callId
     * @param reason
     */
    @Override
    public void onHangUp(String callId, UcsReason reason) {
        // The remote side has ended the call, so a later local hangup(true), from back or
        // screen-off, will not send another hang-up.
        hasHangup = true;
        hangup(false, null, reason.getReason());
    }

    @Override
    public void singlePass(int sum) {

    }

    @Override
    public void onAnswer(String callId) {
        // 应答时，音量键控制通话音量
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        CloudCall.setSpeakerphone(getApplicationContext(), false); // 关闭外放
    }

    @Override
    public void onAlerting(String s) {

    }

    @Override
    public void connectionFialure(UcsReason failure) {

    }

    @Override
    public void connectionSuccess() {

    }

    @Override
    public void onIncomingCall(String phone, String msg, String fromPhone, String pstnNumber, String xxNumber) {

    }

    @Override
    public void onNetWorkState(int quality) {

    }

    @Override
    public void onDTMF(int i) {

    }

    @Override
    public void onCameraCapture(String s) {

    }

    @Override
    protected boolean isNeedToolbar() {
        // The call screen is shown without the base class toolbar.
        return false;
    }

}

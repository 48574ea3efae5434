/*
 * Runs the cloud-call SDK inside a foreground service, keeps the CPU awake with a partial wake
 * lock, and turns SDK callbacks into UI actions. A connection success clears the static isLogout
 * flag and starts a self-rescheduling handler check that reconnects the SDK when it has dropped.
 * Certain failure codes instead show a toast and open the login screen. Incoming calls launch the
 * audio or video call activity by implicit action. onDestroy undoes onCreate by unregistering,
 * clearing queued checks, stopping the SDK and releasing the wake lock.
 */
package com.brirolor.global;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallListener;
import com.brirolor.call.CloudCallService;
import com.brirolor.call.UcsReason;
import com.yzx.api.UCSCameraType;
import com.velravan.utils.AppUtil;

public class TcService extends Service implements CloudCallListener {
    private static final String TAG = "TcService";
    public static final int SHOW_MSG = 10;
    public static final int CHECK_CALL_CONNECTED = 11;
    /**
     * Static and true at start, so no reconnect check is scheduled until connectionSuccess clears
     * it; both checkCallConected and the handler bail out while it is true.
     */
    public static boolean isLogout = true;
    private static final int disconnectTime = 1000 * 60 * 60 * 6;//6小时
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * The extras set on the intent that opens a call activity: the caller's number and false for
     * an incoming call.
     */
    public static final String KEY_CALL_CLIENT = "call_client";
    public static final String KEY_IS_CALL_OUT = "is_call_out";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        AppUtil.startForeground(this);
        // The listener is registered before the SDK starts, so callbacks raised during startup
        // reach this service.
        CloudCallService.addCloudCallListener(this);
        CloudCallService.startSDK(this, true);

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired with no timeout and is held until onDestroy releases it.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TcServiceRun");
        mWakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtil.startForeground(this);
        // START_STICKY asks the system to recreate the service after killing it, and foreground
        // state is reasserted on every start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        CloudCallService.removeCloudCallListener(this);
        // Dropping queued messages stops a pending reconnect check from running after the SDK is
        // stopped on the next line.
        mHandler.removeCallbacksAndMessages(null);
        CloudCallService.stopSDK(this);
        if (mWakeLock != null) mWakeLock.release();
        super.onDestroy();
    }

    @Override
    public void connectionSuccess() {
        Log.d(TAG, "connectionSuccess: ");
        isLogout = false;
        // The first check runs 120 seconds after connecting, and each check then schedules the
        // next.
        checkCallConected(120);
    }

    @Override
    public void connectionFialure(UcsReason reason) {
        Log.d(TAG, "connectionFialure: " + reason.getReason() + " / " + reason.getMsg());
        // These reason codes are handled as the account being logged in elsewhere: a toast and the
        // login screen. Any other code brings the next check forward to 10 seconds, which is only
        // scheduled while isLogout is false.
        if (reason.getReason() == 300207 || reason.getReason() == 300005 || reason.getReason() == 300006
                || reason.getReason() == 300007 || reason.getReason() == 300009 || reason.getReason() == 300014
                || reason.getReason() == 300015) {
            // arg1 carries a string resource id, which the SHOW_MSG case passes to
            // Toast.makeText's resource overload.
            mHandler.sendMessage(mHandler.obtainMessage(SHOW_MSG, R.string.your_account_login_in_other_places, -1));
            startActivity(new Intent(getPackageName() + ".activity.LoginActivity").setPackage(getApplicationInfo().processName)
                    .putExtra(KeyName.IS_LOGOUT, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }else {
            checkCallConected(10);
        }
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it runs on the looper
     * of the thread creating the service. Overriding dispatchMessage after calling super means
     * these cases run for every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SHOW_MSG:
                    Toast.makeText(TcService.this, msg.arg1, Toast.LENGTH_LONG).show();
                    break;
                case CHECK_CALL_CONNECTED:
                    try {
                        // Returning here also skips the reschedule, so the loop ends once isLogout
                        // is true.
                        if (isLogout) return;
                        boolean isConnected = CloudCall.isConnected();
                        Log.d(TAG, "check connected : " + isConnected);
                        if (!isConnected) try {
                            CloudCall.connect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The next check is scheduled whether or not connect succeeded, so checks
                        // repeat every two minutes while logged in.
                        checkCallConected(120); // 定时进行连接, 间隔2分钟
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Any queued check is removed first so at most one is pending. delayTime is in seconds: 120
     * becomes 120000 ms.
     */
    private void checkCallConected(int delayTime) {
        if (mHandler.hasMessages(CHECK_CALL_CONNECTED)) {
            mHandler.removeMessages(CHECK_CALL_CONNECTED);
        }
        if (isLogout) return;
        mHandler.sendEmptyMessageDelayed(CHECK_CALL_CONNECTED, delayTime * 1000);
    }

    @Override
    public void onNetWorkState(int netWorkState) {
    }

    @Override
    public void onAlerting(String sessionId) {

    }

    @Override
    public void onIncomingCall(String sessionId, String type, String fromUserNumber, String toUserNumber, String username) {
        Log.d(TAG, "onIncomingCall: type=" + type + " / from=" + fromUserNumber + " / transData=" + username);
        Intent intent = new Intent();
        intent.putExtra(KEY_IS_CALL_OUT, false);
        intent.putExtra(KEY_CALL_CLIENT, fromUserNumber);
        intent.setPackage(getApplicationInfo().processName);
        // Type "0" opens the audio call activity and "1" the video call activity.
        if ("0".equals(type)) {
            intent.setAction(getPackageName() + ".activity.CallAudioActivity");
        } else if ("1".equals(type)) {
            intent.setAction(getPackageName() + ".activity.CallVideoActivity");
        }
        // A service is not an Activity context, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onAnswer(String sessionId) {
    }

    @Override
    public void onHangUp(String sessionId, UcsReason reason) {

    }

    @Override
    public void onDialFailed(String sessionId, UcsReason reason) {

    }

    @Override
    public void onRemoteCameraMode(UCSCameraType cameraType) {

    }

    @Override
    public void onDTMF(int dtmf) {

    }

    @Override
    public void singlePass(int passType) {

    }

    @Override
    public void onCameraCapture(String data) {

    }
}

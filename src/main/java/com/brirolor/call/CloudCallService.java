/*
 * Runs the call SDK inside an Android service and fans its connection and call-state callbacks out
 * to a static, process-wide list of CloudCallListener objects. Callers set options through the
 * static fields, call startSDK to create the service, and register listeners with
 * addCloudCallListener. onCreate registers this service with the SDK and then initializes it, and
 * onDestroy undoes each of those registrations before uninitializing. A shutdown broadcast
 * receiver ends any active call when the device powers off.
 */
package com.brirolor.call;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import com.google.gson.Gson;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSService;
import com.yzx.listenerInterface.CallStateListener;
import com.yzx.listenerInterface.ConnectionListener;
import com.welrato.UCSManager;
import com.welrato.listener.OnRecvTransUCSListener;
import com.velravan.utils.AppUtil;

import java.util.ArrayList;

public class CloudCallService extends Service implements ConnectionListener, CallStateListener {
    private static final String TAG = "CloudCallService";

    /**
     * Alias for the platform shutdown broadcast, used both for the receiver's filter and for the
     * action check in onReceive.
     */
    private static final String ACTION_SYSTEM_SHUTDOWN = Intent.ACTION_SHUTDOWN;

    /**
     * Assigned by either initConfig overload; a later call replaces the earlier account.
     */
    protected static Account mAccount;
    protected static boolean isOpenLogCat = true;
    /**
     * Read only in onCreate, so a value set by startSDK after the service already exists has no
     * effect until the service is created again.
     */
    protected static boolean isOpenPreview = true;
    protected static boolean isSaveSDKLog = true;
    private static final String Translate_TYPE_UNLOCK = "unlock";
    /**
     * Shared by all instances and static callers; add, remove and dispatch synchronize on this
     * list itself, and onDestroy empties it, so listeners must be added again after a restart.
     */
    private static ArrayList<CloudCallListener> mListeners = new ArrayList<>();

    /**
     * Parses the JSON text into an Account with Gson; malformed JSON makes Gson throw instead of
     * assigning.
     */
    public static void initConfig(String config) {
        mAccount = new Gson().fromJson(config, Account.class);
    }

    public static void initConfig(Account account) {
        mAccount = account;
    }

    public static boolean isOpenLogCat() {
        return isOpenLogCat;
    }

    public static boolean isSaveSDKLog() {
        return isSaveSDKLog;
    }

    /**
     * Kept so stopSDK can stop the same component; stopSDK therefore depends on startSDK having
     * run earlier in this process.
     */
    static Intent mIntent;

    public static void startSDK(Context context, boolean isOpenPreview) {
        CloudCallService.isOpenPreview = isOpenPreview;
        mIntent = new Intent(context, CloudCallService.class);
        // From Android O on, a service started this way must promote itself to the foreground soon
        // after, which onCreate and onStartCommand do through AppUtil.startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(mIntent);
        } else {
            context.startService(mIntent);
        }
    }

    public static void stopSDK(Context context) {
        context.stopService(mIntent);
    }

    /**
     * Returns the live list, not a copy; a caller that iterates it should hold the list's lock as
     * the dispatch methods do.
     */
    protected static ArrayList<CloudCallListener> getCloudCallListeners() {
        return mListeners;
    }

    public static void addCloudCallListener(CloudCallListener listener) {
        synchronized (mListeners) {
            // The contains check makes registration idempotent: adding the same listener twice
            // leaves one entry and logs nothing the second time.
            if (!mListeners.contains(listener)) {
                if (mListeners.add(listener)) {
                    Log.v(TAG, "addCloudCallListener Successful, hashCode = " + listener.hashCode());
                } else {
                    Log.v(TAG, "addCloudCallListener Failure, hashCode = " + listener.hashCode());
                }
            }
        }
    }

    public static void removeCloudCallListener(CloudCallListener listener) {
        synchronized (mListeners) {
            // Removing a listener that was never added is a silent no-op.
            if (mListeners.contains(listener)) {
                if (mListeners.remove(listener)) {
                    Log.v(TAG, "removeCloudCallListener Successful, hashCode = " + listener.hashCode());
                } else {
                    Log.v(TAG, "removeCloudCallListener Failure, hashCode = " + listener.hashCode());
                }
            }
        }
    }

    /**
     * On shutdown, a non-empty current call id means a call is ringing or in progress, so ringing
     * is stopped before the call is hung up.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SYSTEM_SHUTDOWN.equals(intent.getAction())) {
                if (UCSCall.getCurrentCallId().length() > 0) {
                    UCSCall.stopRinging(getApplicationContext());
                    UCSCall.hangUp("");
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only logs disk and network access made on the thread that runs onCreate; it does not
            // crash on a violation.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppUtil.startForeground(this);
        }
        // Unregistered in onDestroy; the register and unregister calls must stay paired or the
        // receiver leaks.
        IntentFilter filter = new IntentFilter(ACTION_SYSTEM_SHUTDOWN);
        registerReceiver(mReceiver, filter);

        // Listeners are attached before UCSService.init so no callback raised during
        // initialization is missed.
        UCSService.addConnectionListener(this);
        UCSCall.addCallStateListener(this);
        UCSCall.setCameraPreViewStatu(this, isOpenPreview);
        // Ack text and a logging listener are set before init, then set again after init;
        // onDestroy removes only mTransUCSListener.
        UCSManager.setTransAckData("Got it!");//如果需要做回执
        UCSManager.setOnRecvTransUCSListener(new OnRecvTransUCSListener() {
            @Override
            public void onRecvTranslate(String fromNumber, String data, String stype, String campid) {
                Log.d(TAG, "onRecvTranslate: from " + fromNumber + ", data=" + data);
            }
        });
        UCSService.openSdkLog(this, isSaveSDKLog);
        UCSService.init(this, isOpenLogCat);
        UCSManager.setTransAckData("Got it! Over!");//如果需要做回执
        UCSManager.setOnRecvTransUCSListener(mTransUCSListener);

        // Audio gain and voice-processing options are applied only after init.
        UCSCall.setAGCPlus(false, true, 9, 9, 9, 6);
        UCSCall.setVqeEnable(true, true, true, true, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start request, including Android versions below O, where onCreate skips
        // the foreground step.
        AppUtil.startForeground(this);
        // START_STICKY asks the system to recreate the service if it is killed; the intent is not
        // read here, so a restart with a null intent is handled.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate so no SDK callback reaches this service after it is destroyed,
        // and uninit runs after the listeners are detached.
        UCSManager.removeOnRecvTransUCSListener(mTransUCSListener);
        UCSService.removeConnectionListener(this);
        UCSCall.removeCallStateListener(this);
        unregisterReceiver(mReceiver);
        UCSService.uninit();
        mListeners.clear();
        super.onDestroy();
    }

    /**
     * A field initializer, so the object already exists when onCreate registers it.
     */
    private OnRecvTransUCSListener mTransUCSListener = new OnRecvTransUCSListener() {
        @Override
        public void onRecvTranslate(String fromNumber, String data, String stype, String campid) {
            Log.d(TAG, "onRecvTranslate: " + fromNumber + ", " + data);
        }
    };

    /**
     * This hook and the audio and stream hooks that follow it through onDecryptStream do nothing;
     * the two data methods report 0.
     */
    @Override
    public void initPlayout(int sampleRate, int bytesPerSample, int channels) {

    }

    @Override
    public int writePlayoutData(byte[] data, int length) {
        return 0;
    }

    @Override
    public void initRecording(int sampleRate, int bytesPerSample, int channels) {

    }

    @Override
    public int readRecordingData(byte[] data, int length) {
        return 0;
    }

    @Override
    public void onEncryptStream(byte[] in, byte[] out, int length, int[] outLength) {

    }

    @Override
    public void onDecryptStream(byte[] in, byte[] out, int length, int[] outLength) {

    }

    /**
     * The size check outside the lock can race with add or remove; the loop runs over a copy, so a
     * listener that adds or removes itself from inside a callback changes only the next event.
     */
    @Override
    public void onConnectionSuccessful() {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    Log.v(TAG, "onConnectionSuccessful, hashCode = " + cloudCallListener.hashCode());
                    cloudCallListener.connectionSuccess();
                }
            }
        }
    }

    /**
     * Intermediate connection states are not forwarded to listeners.
     */
    @Override
    public void onConnecting(String state) {

    }

    @Override
    public void onConnectionFailed(com.welrato.data.UcsReason ucsReason) {
        // Each listener gets its own UcsReason copy, since the copy is mutable through its setters
        // and one listener's changes must not reach the others.
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    cloudCallListener.connectionFialure(new UcsReason(ucsReason));
                }
            }
        }
        // Runs even when no listener is registered, so a lost connection always ends the current
        // call.
        UCSCall.hangUp("");
    }

//region CallStateListener

    @Override
    public void onDialFailed(String callId, com.welrato.data.UcsReason ucsReason) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    Log.v(TAG, "onDialFailed " + cloudCallListener.hashCode());
                    cloudCallListener.onDialFailed(callId, new UcsReason(ucsReason));
                }
            }
        }
    }

    @Override
    public void onIncomingCall(String callId, String caller, String callee, String extra, String userdata) {
        // All five call details are passed through unchanged.
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    cloudCallListener.onIncomingCall(callId, caller, callee, extra, userdata);
                }
            }
        }
    }

    @Override
    public void onHangUp(String callId, com.welrato.data.UcsReason ucsReason) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    Log.v(TAG, "onHangUp " + cloudCallListener.hashCode());
                    cloudCallListener.onHangUp(callId, new UcsReason(ucsReason));
                }
            }
        }
    }

    @Override
    public void onAlerting(String callId) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    Log.v(TAG, "onAlerting " + cloudCallListener.hashCode());
                    cloudCallListener.onAlerting(callId);
                }
            }
        }
    }

    @Override
    public void onAnswer(String callId, String userdata) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                // The SDK's userdata is dropped; listeners receive only the call id.
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    Log.v(TAG, "onAnswer " + cloudCallListener.hashCode());
                    cloudCallListener.onAnswer(callId);
                }
            }
        }
    }

    /**
     * Not forwarded to listeners.
     */
    @Override
    public void singlePass(int type) {

    }

    @Override
    public void onNetWorkState(int netWorkState, String netWorkDes) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    // The description string is dropped; only the numeric state is passed on.
                    cloudCallListener.onNetWorkState(netWorkState);
                }
            }
        }
    }

    @Override
    public void onDTMF(int dtmf) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    cloudCallListener.onDTMF(dtmf);
                }
            }
        }
    }

    @Override
    public void onCameraCapture(String filePath) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    cloudCallListener.onCameraCapture(filePath);
                }
            }
        }
    }

    @Override
    public void onRemoteCameraMode(UCSCameraType ucsCameraType) {
        if (mListeners != null && mListeners.size() > 0) {
            synchronized (mListeners) {
                for (CloudCallListener cloudCallListener : new ArrayList<>(mListeners)) {
                    cloudCallListener.onRemoteCameraMode(ucsCameraType);
                }
            }
        }
    }

    /**
     * Preview frames are received but not forwarded.
     */
    @Override
    public void onTransPreviewImg(String callId, byte[] data, int length) {
        //接收预览视频数据回调
    }
//endregion

}

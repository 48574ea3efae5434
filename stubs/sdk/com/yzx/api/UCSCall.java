// Stand-in for the UCS call SDK's com.yzx.api.UCSCall (the SDK, its media engine and its cloud
// can't be had here). One call at a time; video is a plain View in each display layout.
// receiveCall is the cloud's side: a door station ringing this client.
package com.yzx.api;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gl.softphone.VideoDecParam;
import com.gl.softphone.VideoEncParam;
import com.welrato.data.UcsReason;
import com.welrato.data.UserData;
import com.yzx.listenerInterface.CallStateListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCSCall {
    private static final List<CallStateListener> sListeners = new CopyOnWriteArrayList<>();
    private static String sCallId = "";
    private static boolean sCallOut;
    private static boolean sMicMute;
    private static boolean sPreview;
    private static boolean sFlash;
    private static int sCameraIndex;
    private static Ringtone sRing;
    private static View sRemoteView, sLocalView;

    public static void addCallStateListener(CallStateListener listener) {
        if (!sListeners.contains(listener)) sListeners.add(listener);
    }

    public static void removeCallStateListener(CallStateListener listener) {
        sListeners.remove(listener);
    }

    /** "" when no call is going on. */
    public static String getCurrentCallId() {
        return sCallId;
    }

    public static void dial(CallType type, String callee, String userData) {
        sCallId = UUID.randomUUID().toString();
        sCallOut = true;
        for (CallStateListener l : sListeners) l.onAlerting(sCallId);
    }

    /** The cloud side: an account calls this client. */
    public static void receiveCall(String caller, CallType type, String userData) {
        sCallId = UUID.randomUUID().toString();
        sCallOut = false;
        String callType = type == CallType.VIDEO ? "1" : "0";
        for (CallStateListener l : sListeners) l.onIncomingCall(sCallId, callType, caller, UserData.getUserId(), userData);
    }

    private static String id(String callId) {
        return callId == null || callId.isEmpty() ? sCallId : callId;
    }

    public static void answer(String callId) {
        String id = id(callId);
        if (id.isEmpty()) return;
        for (CallStateListener l : sListeners) l.onAnswer(id, "");
    }

    public static void hangUp(String callId) {
        String id = id(callId);
        if (id.isEmpty()) return;
        if (id.equals(sCallId)) sCallId = "";
        // 300225: the caller hung up, 300226: the callee hung up
        UcsReason reason = new UcsReason(sCallOut ? 300225 : 300226, "");
        for (CallStateListener l : sListeners) l.onHangUp(id, reason);
    }

    public static void sendDTMF(int dtmf, EditText editText) {
        if (editText != null) editText.append(dtmf == 10 ? "*" : dtmf == 11 ? "#" : String.valueOf(dtmf));
    }

    public static void setSpeakerphone(Context context, boolean on) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
    }

    public static boolean isSpeakerphoneOn(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
    }

    public static void setMicMute(boolean mute) {
        sMicMute = mute;
    }

    public static boolean isMicMute() {
        return sMicMute;
    }

    private static void ring(Context ctx, Uri uri) {
        stopRing();
        sRing = RingtoneManager.getRingtone(ctx, uri);
        if (sRing != null) sRing.play();
    }

    private static void stopRing() {
        if (sRing != null) sRing.stop();
        sRing = null;
    }

    public static void startRinging(Context ctx, boolean playImmediately) {
        ring(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    public static void stopRinging(Context ctx) {
        stopRing();
    }

    public static void startCallRinging(Context ctx, String ringPath) {
        ring(ctx, Uri.parse(ringPath));
    }

    public static void stopCallRinging(Context ctx) {
        stopRing();
    }

    /** 0 while a call is going on, -1 otherwise. */
    public static int StartRecord(String path) {
        return sCallId.isEmpty() ? -1 : 0;
    }

    public static int StopRecord() {
        return sCallId.isEmpty() ? -1 : 0;
    }

    public static void initCameraConfig(Activity activity, LinearLayout remote, LinearLayout local) {
        sRemoteView = new View(activity);
        sLocalView = new View(activity);
        remote.addView(sRemoteView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        local.addView(sLocalView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public static void setVideoAttr(VideoDecParam dec, VideoEncParam enc) {
    }

    public static void refreshCamera(UCSCameraType cameraType, UCSFrameType frameType) {
    }

    public static int getCameraNum() {
        return Camera.getNumberOfCameras();
    }

    public static int getCurrentCameraIndex() {
        return sCameraIndex;
    }

    public static void switchCameraDevice(int index, RotateType rotate) {
        sCameraIndex = index;
    }

    private static void show(int visibility) {
        if (sRemoteView != null) sRemoteView.setVisibility(visibility);
        if (sLocalView != null) sLocalView.setVisibility(visibility);
    }

    public static void openCamera(UCSCameraType type) {
        show(View.VISIBLE);
    }

    public static void closeCamera(UCSCameraType type) {
        show(View.INVISIBLE);
    }

    public static void switchVideoMode(UCSCameraType type) {
    }

    public static void setCameraPreViewStatu(Context ctx, boolean on) {
        sPreview = on;
    }

    public static boolean isCameraPreviewStatu(Context ctx) {
        return sPreview;
    }

    public static void videoCapture(UCSCameraType type, String outputPath, String cameraId) {
    }

    public static void videoUpdateLocalRotation(int cameraIndex, int rotation) {
    }

    public static void setFlashCode(boolean on) {
        sFlash = on;
    }

    public static boolean getFlashCode() {
        return sFlash;
    }

    public static void setAGCPlus(boolean a, boolean b, int c, int d, int e, int f) {
    }

    public static void setVqeEnable(boolean a, boolean b, boolean c, boolean d, boolean e) {
    }
}

// Stand-in for the UCS call SDK's com.yzx.listenerInterface.CallStateListener (the SDK can't be had here).
package com.yzx.listenerInterface;

import com.welrato.data.UcsReason;
import com.yzx.api.UCSCameraType;

public interface CallStateListener {
    void onDialFailed(String callId, UcsReason reason);

    /**
     * @param callType "0" audio, "1" video
     * @param caller   the calling account (a door's talk account)
     */
    void onIncomingCall(String callId, String callType, String caller, String callee, String userData);

    void onHangUp(String callId, UcsReason reason);

    void onAlerting(String callId);

    void onAnswer(String callId, String userData);

    void singlePass(int type);

    void onNetWorkState(int state, String description);

    void onDTMF(int dtmf);

    void onCameraCapture(String path);

    void onRemoteCameraMode(UCSCameraType type);

    void onTransPreviewImg(String callId, byte[] data, int length);

    void initPlayout(int sampleRate, int bytesPerSample, int channels);

    int writePlayoutData(byte[] data, int length);

    void initRecording(int sampleRate, int bytesPerSample, int channels);

    int readRecordingData(byte[] data, int length);

    void onEncryptStream(byte[] in, byte[] out, int length, int[] outLength);

    void onDecryptStream(byte[] in, byte[] out, int length, int[] outLength);
}

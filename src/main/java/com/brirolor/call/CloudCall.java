/*
 * Static facade over the UCS calling SDK. It covers connecting, dialling and answering, audio
 * routing, ringtones, recording, camera and video control, and sending pass-through data to
 * another account. Most methods forward one call to UCSCall, UCSService or UCSManager, sometimes
 * inverting the result or comparing it to zero. Two static maps turn SDK call-status codes and
 * pass-through result codes into display messages. The parameterless connect depends on
 * CloudCallService.mAccount having been set beforehand.
 */
package com.brirolor.call;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gl.softphone.VideoDecParam;
import com.gl.softphone.VideoEncParam;
import com.yzx.api.CallType;
import com.yzx.api.RotateType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSFrameType;
import com.yzx.api.UCSService;
import com.welrato.UCSManager;
import com.welrato.listener.OnSendTransRequestListener;
import com.welrato.tools.tcp.packet.common.UCSTransStock;

import java.util.HashMap;

public class CloudCall {

    /**
     * String codes for the call type: audio is "0" and video is "1".
     */
    public static final String TYPE_AUDIO = "0";
    public static final String TYPE_VIDEO = "1";

    /**
     * Maps SDK call-status codes to Chinese messages for display. A code with no entry here makes
     * get return null.
     */
    public static final HashMap<Integer, String> mStatus = new HashMap<>();
    static {
        mStatus.put(300006, "参数不能为空");
        mStatus.put(300211, "余额不足");
        mStatus.put(300212, "对方正忙");
        mStatus.put(300213, "对方拒绝接听");
        mStatus.put(300214, "该用户不在线");
        mStatus.put(300244, "呼叫ID不存在");
        mStatus.put(300245, "");
        mStatus.put(300215, "被叫号码错误");
        mStatus.put(300217, "被叫号码冻结");
        mStatus.put(300216, "主叫号码冻结");
        mStatus.put(300218, "主叫帐号过期");
        mStatus.put(300219, "不能拨打自己绑定号码");
        mStatus.put(300220, "呼叫请求超时");
        mStatus.put(300221, "对方无人应答");
        mStatus.put(300222, "转直拨");
        mStatus.put(300247, "");
        mStatus.put(300223, "鉴权失败，需要重新登录");
        mStatus.put(300210, "平台服务器错误");
        mStatus.put(300221, "对方无人应答");
        mStatus.put(300224, "未知错误");
        mStatus.put(300225, "主叫挂断电话");
        mStatus.put(300226, "被叫挂断电话");
        mStatus.put(300227, "RTP超时电话被挂断");
        mStatus.put(300228, "其他原因电话被挂断");
        mStatus.put(300267, "2G时不允许拨打电话");
        mStatus.put(300213, "对方拒绝接听");
        mStatus.put(300248, "自己拒绝接听");
        mStatus.put(300211, "余额不足");
        mStatus.put(300318, "无网络");
        mStatus.put(300250, "呼叫失败（频繁呼叫已列入黑名单）");
        mStatus.put(300249, "该机器不支持视频通话");
        mStatus.put(300251, "消息路由不可达");
        mStatus.put(300252, "消息头解析错误");
        mStatus.put(300253, "消息体解析错误");
        mStatus.put(300254, "会话已存在");
        mStatus.put(300255, "未知错误");
        mStatus.put(300256, "TCP异常挂断");
        mStatus.put(300257, "落地线路无法接通");
        mStatus.put(300258, "网络类型不支持");
        mStatus.put(300259, "信令超时");
        mStatus.put(300260, "同振呼叫 被叫号码超过五个");
        mStatus.put(300261, "同振挂断");
    }

    /**
     * Maps pass-through send result codes to messages, with 0 meaning success. There is no entry
     * for 10, so get(10) returns null.
     */
    public static final HashMap<Integer, String> mTranStatus = new HashMap<>();

    static {
        mTranStatus.put(0, "发送成功");
        mTranStatus.put(1,"对方不在线");
        mTranStatus.put(2,"消息不可达");
        mTranStatus.put(3,"发送超时");
        mTranStatus.put(4,"对方版本不支持");
        mTranStatus.put(5,"上一条透传数据超时");
        mTranStatus.put(6,"TCP已经断开");
        mTranStatus.put(7,"发送数据为空");
        mTranStatus.put(8,"加密content失败");
        mTranStatus.put(9,"透传数据超过500字节");
        mTranStatus.put(11,"接收方不存在");
    }

    public static int getVersion() {
        return 3;
    }

    /**
     * Ends the session through UCSManager.disconnect, whereas both connect methods go through
     * UCSService.
     */
    public static void uninit() {
        UCSManager.disconnect();
    }

    /**
     * 使用已保存账号的密码登录云号通话账号
     */
    public static void connect() {
        // Without a saved account there is no password to use, so this throws TcException instead
        // of connecting.
        if (CloudCallService.mAccount == null) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_CLOUD_CALL_CONFIG_NULL);
        }
        // Only the stored password is handed to UCSService.connect.
        UCSService.connect(CloudCallService.mAccount.getPassWord());
    }

    /**
     * 登录云号通话账号
     * @param passWord 登录密码
     */
    public static void connect(String passWord) {
        // Skips the saved account entirely; the caller supplies the password.
        UCSService.connect(passWord);
    }

    public static void connect(String appName, String appToken, String userName, String pwd) {

    }

    public static boolean isConnected() {
        return UCSService.isConnected();
    }

    public static void dial(CallType callType, String type, String callobject) {
        UCSCall.dial(callType, type, callobject);
    }

    public static void hangUp() {
        UCSCall.hangUp("");
    }

    public static void answer() {
        UCSCall.answer("");
    }

    public static void sendDTMF(int dtmf, EditText editText) {
        UCSCall.sendDTMF(dtmf, editText);
    }

    public static void setSpeakerphone(Context context, boolean mode) {
        UCSCall.setSpeakerphone(context, mode);
    }

    public static boolean isSpeakerphoneOn(Context context) {
        return UCSCall.isSpeakerphoneOn(context);
    }

    /**
     * The SDK works in terms of mute state, so mode true means microphone on and is sent as
     * setMicMute(false).
     */
    public static void setMic(boolean mode) {
        UCSCall.setMicMute(!mode);
    }

    public static boolean isMicOn() {
        // Negated for the same reason: this returns true when the SDK reports that the microphone
        // is not muted.
        return !UCSCall.isMicMute();
    }

    public static void startRinging(Context ctx, boolean playImmediately) {
        UCSCall.startRinging(ctx, playImmediately);
    }

    public static void stopRinging(Context ctx) {
        UCSCall.stopRinging(ctx);
    }

    /**
     * Takes a file path for the ringtone, unlike startRinging, which takes a play-immediately
     * flag.
     */
    public static void startCallRinging(Context ctx, String ringPath) {
        UCSCall.startCallRinging(ctx, ringPath);
    }

    public static void stopCallRinging(Context ctx) {
        UCSCall.stopCallRinging(ctx);
    }

    public static boolean startRecord(String recordPath) {
        // The SDK returns an int status; only 0 counts as success, so any other code becomes
        // false.
        return UCSCall.StartRecord(recordPath) == 0;
    }

    public static boolean stopRecord() {
        // Same rule as startRecord: this is true only when StopRecord returns 0.
        return UCSCall.StopRecord() == 0;
    }

    // 视频接口
    public static void initVideoCall(Activity activity, LinearLayout remoteDisplayLayout, LinearLayout localDisplayLayout) {
        // Hands the activity and both display layouts to the SDK camera setup.
        UCSCall.initCameraConfig(activity, remoteDisplayLayout, localDisplayLayout);
    }

    public static void setVideoAttr(VideoDecParam decParam, VideoEncParam encParam) {
        UCSCall.setVideoAttr(decParam, encParam);
    }

    // 刷新本端/对端图像显示，isFrameType 为 true 时使用 FRAME 模式，否则使用 ORIGINAL 模式
    public static void refreshCamera(UCSCameraType cameraType, boolean isFrameType) {
        UCSCall.refreshCamera(cameraType, isFrameType ? UCSFrameType.FRAME : UCSFrameType.ORIGINAL);
    }

    public static int getCameraNum() {
        return UCSCall.getCameraNum();
    }

    public static int getCurCameraIndex() {
        return UCSCall.getCurrentCameraIndex();
    }

    // 当有多摄像头时，可通过调用getCameraNum()找到cameraIndex
    public static void switchCamera(int cameraIndex, RotateType orientationAnimation) {
        // cameraIndex is passed on unchecked. getCurCameraIndex reports the index the SDK is
        // currently using.
        UCSCall.switchCameraDevice(cameraIndex, orientationAnimation);
    }

    // 打开指定类型的摄像头图像
    public static void openCamera(UCSCameraType cameraType) {
        UCSCall.openCamera(cameraType);
    }

    // 关闭指定类型的摄像头图像
    public static void closeCamera(UCSCameraType cameraType) {
        UCSCall.closeCamera(cameraType);
    }

    // 切换视频显示模式
    public static void switchVideoMode(UCSCameraType changeCameraType) {
        UCSCall.switchVideoMode(changeCameraType);
    }

    // 该状态用于设置界面判断是否显示屏幕预览图片
    public static void openVideoPreview(Context ctx, boolean preViewStatu) {
        UCSCall.setCameraPreViewStatu(ctx, preViewStatu);
    }

    // 该状态用于设置界面判断是否显示屏幕预览图片
    public static boolean isOpenVideoPreview(Context ctx) {
        return UCSCall.isCameraPreviewStatu(ctx);
    }

    public static void videoCapture(UCSCameraType cameraType, String mOutputPath, String cameraId) {
        UCSCall.videoCapture(cameraType, mOutputPath, cameraId);
    }

    // 更新本地图像预览界面正向角度
    public static void videoUpdateLocalRotation(int cameraIndex, int localRotation) {
        UCSCall.videoUpdateLocalRotation(cameraIndex, localRotation);
    }

    // 开启关闭闪光灯
    public static void openFlash(boolean isOn) {
        // isOn true turns the flash on through setFlashCode; isFlashOn reads the state back
        // through getFlashCode.
        UCSCall.setFlashCode(isOn);
    }

    // 判断是否开启闪光灯
    public static boolean isFlashOn() {
        return UCSCall.getFlashCode();
    }

    // 向指定账号发送透传数据
    public static void sendTransData(String account, final String msg, OnSendTransRequestListener listener) {
        // Wraps msg in an anonymous UCSTransStock whose onTranslate returns it unchanged. msg is
        // final so the inner class can capture it.
        UCSTransStock st = new UCSTransStock() {
            @Override
            public String onTranslate() {
                return msg;
            }
        };
        // Writes the target account and the full message to logcat under the tag ChooseDoorP
        // before sending.
        Log.d("ChooseDoorP", "sendTransData: " + account + " / " + msg);
        UCSManager.sendTransData(account, st, listener);
    }
}

package com.brirolor.call;

import com.yzx.api.UCSCameraType;

public interface CloudCallListener {

    /**
     * 服务器连接成功
     */
    void connectionSuccess();

    /**
     * 服务器连接失败,需要重新连接
     * @param reason 失败原因
     */
    void connectionFialure(UcsReason reason);

    /**
     * 主叫拨号失败回调
     * @param number 被叫号码
     * @param reason 失败原因
     */
    void onDialFailed(String number, UcsReason reason);

    /**
     * 主叫方收到被叫端alerting
     * 给主叫夹提示(嘟嘟嘟..对方正在振铃)
     * @param callId 呼叫id
     */
    void onAlerting(String callId);

    /**
     * 呼叫应答
     * @param callId 呼叫id
     */
    void onAnswer(String callId);

    /**
     * 被叫方收到新电话
     * @param callId 呼叫id
     * @param from 主叫
     * @param numberTo 被叫号码
     * @param callType 通话类型
     * @param reason 原因
     */
    void onIncomingCall(String callId, String from, String numberTo, String callType, String reason);

    /**
     * 电话结束(主被叫方都有此回调)
     * @param callId 呼叫id
     * @param reason 结束原因
     */
    void onHangUp(String callId, UcsReason reason);

    /**
     * 拨号盘输入的DTMF
     * @param dtmf DTMF值
     */
    void onDTMF(int dtmf);

    /**
     * 视频通话时视频截图接口回调
     * @param path 截图路径
     */
    void onCameraCapture(String path);

    /**
     * 远端视频通话图像变化通知 监听事件
     * @param type 远端图像类型
     */
    void onRemoteCameraMode(UCSCameraType type);

    /**
     * Reports a status code from a single-pass event; its meaning is defined by the SDK.
     */
    void singlePass(int status);

    /**
     * Receives a network state code from the SDK during the session.
     */
    void onNetWorkState(int stateCode);
}

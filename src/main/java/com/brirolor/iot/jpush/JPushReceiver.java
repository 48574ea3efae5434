/*
 * Handles JPush callbacks: registration, alias and dismiss events are only logged, while arrived
 * and opened notifications become a JPushMsg that is passed to sendBroadcast with a flag saying
 * which of the two events it was. sendBroadcast parses the notification's extras JSON into Extras,
 * copies the id, title and content onto it, and uses the action code to choose whether to start a
 * screen, send a refresh broadcast, or do nothing. After that, the message is stored in SQLite,
 * together with a message-refresh broadcast, only if isOpen is still false.
 */
package com.brirolor.iot.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.brirolor.call.log.CustomLog;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.mobileapi.pri.Extras;
import com.brirolor.mobileapi.pri.JPushMsg;
import com.brirolor.mobileapi.utils.SessionCache;
import com.velravan.utils.TimeUtil;

/**
 * description: 接收处理推送消息
 */
public class JPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPushReceiver";
    private static String mRegId;

    @Override
    public void onRegister(Context context, String s) {
        Log.d(TAG, "onRegister: " + s);
        super.onRegister(context, s);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "onAliasOperatorResult: " + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "onNotifyMessageDismiss: " + notificationMessage);
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Arrival passes false, so the message is stored after action handling unless its action
        // is 107.
        sendBroadcast(context, new JPushMsg(message.msgId, message.notificationTitle, message.notificationContent, message.notificationExtras), false);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // A user tap passes true, so nothing is stored for it.
        sendBroadcast(context, new JPushMsg(message.msgId, message.notificationTitle, message.notificationContent, message.notificationExtras), true);
    }

    /**
     * 封装了停车收费推送处理
     *
     * @param context
     * @param jPushMsg
     * @param isOpen   是否是用户手动打开的推送
     */
    void sendBroadcast(Context context, JPushMsg jPushMsg, boolean isOpen) {
        if (null != jPushMsg) {
            // The extras field holds a JSON string; when Gson yields no object, only a warning is
            // logged.
            Extras extras = new Gson().fromJson(jPushMsg.getExtras(), Extras.class);
            if (extras != null) {
                CustomLog.d("get push", extras.toString());
                extras.setId(jPushMsg.getId());
                extras.setTitle(jPushMsg.getTitle());
                extras.setContent(jPushMsg.getContent());
                // Codes not listed here skip the switch and go straight to the store step, so an
                // unlisted code that arrives is stored and an unlisted code that is tapped is not.
                switch (extras.getAction()) {
                    // For 101, 102 and 105, only a tap does anything here: it opens the pay
                    // channel screen with the Extras attached. Arrivals of these codes are stored
                    // below.
                    case 102:
                    case 101:
                    case 105:
                        if (isOpen) {
                            CustomLog.d(TAG, "[cpjp] startActivity: 打开订单支付页");
                            context.startActivity(new Intent("com.brirolor.iot.CPPayChannelActivity.start")
                                    .putExtra("extras", extras)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    // On arrival, 103 sends the pay-result broadcast and is then stored; a tap on
                    // it does nothing.
                    case 103: {//支付成功查看订单详情-关闭支付页面，刷新订单状态/主页在库状态
                        if (!isOpen) {
                            CustomLog.d(TAG, "[cpjp] sendBroadcast: 支付成功查看订单详情-关闭支付页面，刷新订单状态/主页在库状态");
                            context.sendBroadcast(new Intent("com.brirolor.iot.cp.pay.result"));
                        }
                        break;
                    }
                    // Example: a tapped 104 opens the car list and is not stored; an arriving 104
                    // sends the main-refresh broadcast and is then stored.
                    case 104:
                        if (isOpen) {
                            CustomLog.d(TAG, "[cpjp] startActivity: 锁车/解锁消息-打开车辆列表页");
                            context.startActivity(new Intent("com.brirolor.iot.CPCarListActivity.start")
                                    .putExtra("extras", extras)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            CustomLog.d(TAG, "[cpjp] sendBroadcast: 锁车/解锁消息-刷新主页在库状态");
                            context.sendBroadcast(new Intent("com.brirolor.iot.cp.main.refresh"));
                        }
                        break;
                    case 106:
                        if (!isOpen) {
                            CustomLog.d(TAG, "[cpjp] sendBroadcast: 在库状态变更-刷新主页在库状态");
                            context.sendBroadcast(new Intent("com.brirolor.iot.cp.main.refresh"));
                        }
                        break;

                    case 107:

                        if (isOpen) {
                            CustomLog.d(TAG, "[ccjp] sendBroadcast: 收到公告-打开消息中心");
                            context.startActivity(new Intent("com.brirolor.smartentry.activity.MsgCenterActivity")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            CustomLog.d(TAG, "[ccjp] sendBroadcast: 收到公告");
                        }
                        // Forcing isOpen to true keeps announcements out of the store step, so
                        // whether arrived or tapped they are never stored and never trigger the
                        // msg refresh broadcast.
                        isOpen = true;
                        break;
                }

                if (!isOpen) {
                    Logger.t(TAG).i("save push msg 2 local " + extras.toString());
                    context.sendBroadcast(new Intent("com.brirolor.iot.cp.msg.refresh"));
                    // Each stored row is stamped with the current time and the ID of the house
                    // from the current session before the insert.
                    extras.setReceptionTime(TimeUtil.getCurrentTime());
                    extras.setUid(SessionCache.get().getHouse().getID());
                    CustomLog.d("save push", extras.toString());
                    SQLiteBasics.get().insert(extras);
                } else {
                    Logger.t(TAG).v("sendBroadcast: is open not save");
                }
            } else {
                Logger.t(TAG).w("sendBroadcast: extras null");
            }
        }
    }

}

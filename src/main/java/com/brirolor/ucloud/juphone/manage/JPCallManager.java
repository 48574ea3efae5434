/*
 * Bridges JuPhone call callbacks to the app. initialize builds the media device and call object
 * from a client and registers this singleton as their callback. An added call item starts the call
 * screen by class name, with the direction and the peer's user id as extras. A talking update
 * posts an event naming which remote video to show, and a removed item posts HANGUP with the SDK's
 * reason.
 */
package com.brirolor.ucloud.juphone.manage;

import android.content.Context;
import android.content.Intent;

import com.brirolor.global.TcService;
import com.brirolor.ucloud.juphone.event.JPCallEvent;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallCallback;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCMediaDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the JuPhone call and media objects. A new call item opens the video call screen; a talking
 * item shows its remote video there, and a removed one hangs the screen up.
 */
public class JPCallManager implements JCCallCallback {
    private static final JPCallManager INSTANCE = new JPCallManager();
    /**
     * The screen is started by name, so renaming or moving that activity breaks calls without a
     * compile error.
     */
    private static final String CALL_SCREEN = "com.brirolor.smartentry.activity.CallJuPhoneVideoActivity";

    /**
     * Public so JPCallUtils can walk the call items; these fields stay null until initialize runs.
     */
    public JCCall mCall;
    public JCMediaDevice mMediaDevice;
    private Context mContext;

    public static JPCallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private; JPClientManager.initialize calls it right after creating the client. Every
     * callback uses mContext, so this must run first.
     */
    void initialize(Context context, JCClient client) {
        mContext = context;
        mMediaDevice = JCMediaDevice.create(client);
        mCall = JCCall.create(client, mMediaDevice, this);
    }

    @Override
    public void onCallItemAdd(JCCallItem item) {
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the Application, not an Activity.
        // KEY_IS_CALL_OUT is true only for DIRECTION_OUT.
        mContext.startActivity(new Intent().setClassName(mContext, CALL_SCREEN)
                .putExtra(TcService.KEY_IS_CALL_OUT, item.getDirection() == JCCall.DIRECTION_OUT)
                .putExtra(TcService.KEY_CALL_CLIENT, item.getUserId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCallItemRemove(JCCallItem item, int reason) {
        // Posted for every removal whatever the reason; subscribers read the code through
        // getmReason.
        EventBus.getDefault().post(new JPCallEvent(JPCallEvent.EventType.HANGUP, reason));
    }

    @Override
    public void onCallItemUpdate(JCCallItem item) {
        // Only updates in STATE_TALKING post an event, and other states are ignored. The reason is
        // 0 because no call is ending.
        if (item.getState() == JCCallItem.STATE_TALKING) {
            EventBus.getDefault().post(new JPCallEvent(item.getDirection() == JCCall.DIRECTION_OUT
                    ? JPCallEvent.EventType.SHOWCALLOUTREMOTEVIDEO : JPCallEvent.EventType.SHOWCALLINREMOTEVIDEO, 0));
        }
    }
}

// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCCall (the SDK and its servers can't be
// had here). Calls are items reported to the callback; receive is the cloud's side (a door calling).
package com.zenrimex.cloud;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JCCall {
    public static final int DIRECTION_IN = 0;
    public static final int DIRECTION_OUT = 1;

    private final JCClient mClient;
    private final JCCallCallback mCallback;
    private final List<JCCallItem> mItems = new CopyOnWriteArrayList<>();

    private JCCall(JCClient client, JCCallCallback callback) {
        mClient = client;
        mCallback = callback;
    }

    public static JCCall create(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        return new JCCall(client, callback);
    }

    public boolean call(String userId, boolean video, CallParam param) {
        if (mClient.getState() != JCClient.STATE_LOGINED || TextUtils.isEmpty(userId)) return false;
        return add(new JCCallItem(userId, DIRECTION_OUT, video));
    }

    public boolean receive(String userId, boolean video) {
        if (mClient.getState() != JCClient.STATE_LOGINED) return false;
        return add(new JCCallItem(userId, DIRECTION_IN, video));
    }

    private boolean add(JCCallItem item) {
        for (JCCallItem other : mItems) other.mActive = false;
        mItems.add(item);
        mCallback.onCallItemAdd(item);
        return true;
    }

    public boolean answer(JCCallItem item, boolean video) {
        if (item == null || !mItems.contains(item)) return false;
        item.mState = JCCallItem.STATE_TALKING;
        item.mTalkingBeginTime = System.currentTimeMillis() / 1000;
        mCallback.onCallItemUpdate(item);
        return true;
    }

    public boolean mute(JCCallItem item) {
        if (item == null || !mItems.contains(item)) return false;
        item.mMute = !item.mMute;
        mCallback.onCallItemUpdate(item);
        return true;
    }

    public boolean term(JCCallItem item, int reason, String description) {
        if (item == null || !mItems.remove(item)) return false;
        item.mState = JCCallItem.STATE_OK;
        item.mActive = false;
        mCallback.onCallItemRemove(item, reason);
        return true;
    }

    public List<JCCallItem> getCallItems() {
        return mItems;
    }

    public static class CallParam {
    }
}

// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCCallItem (the SDK can't be had here).
package com.zenrimex.cloud;

public class JCCallItem {
    public static final int STATE_PENDING = 1;
    public static final int STATE_TALKING = 3;
    public static final int STATE_OK = 4;
    private static int sNextId;

    private final String mUserId;
    private final int mDirection;
    private final boolean mVideo;
    private final String mRenderId;
    int mState = STATE_PENDING;
    boolean mActive = true;
    boolean mMute;
    long mTalkingBeginTime;

    JCCallItem(String userId, int direction, boolean video) {
        mUserId = userId;
        mDirection = direction;
        mVideo = video;
        mRenderId = userId + "#" + (++sNextId);
    }

    public String getUserId() {
        return mUserId;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getState() {
        return mState;
    }

    public boolean getActive() {
        return mActive;
    }

    /** Seconds since the epoch; 0 until answered. */
    public long getTalkingBeginTime() {
        return mTalkingBeginTime;
    }

    /** The other side sends video while a video call is talking. */
    public boolean getUploadVideoStreamOther() {
        return mVideo && mState == STATE_TALKING;
    }

    public String getRenderId() {
        return mRenderId;
    }

    /** -3 (no stream) until talking, then 0 (normal). */
    public int getVideoNetReceiveStatus() {
        return mState == STATE_TALKING ? 0 : -3;
    }
}

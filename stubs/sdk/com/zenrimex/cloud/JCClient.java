// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCClient (the SDK and its servers can't be
// had here). Login succeeds for a non-empty account and password and moves the state to logged in.
package com.zenrimex.cloud;

import android.content.Context;
import android.text.TextUtils;

public class JCClient {
    public static final int STATE_NOT_INIT = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINED = 3;
    public static final int REASON_AUTH = 4;

    final Context mContext;
    private final JCClientCallback mCallback;
    private int mState;
    private String mUserId = "";

    private JCClient(Context context, String appKey, JCClientCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        mState = TextUtils.isEmpty(appKey) ? STATE_NOT_INIT : STATE_IDLE;
    }

    public static JCClient create(Context context, String appKey, JCClientCallback callback) {
        return new JCClient(context, appKey, callback);
    }

    public int getState() {
        return mState;
    }

    public boolean login(String userId, String password, String server, LoginParam param) {
        if (mState == STATE_NOT_INIT) return false;
        boolean ok = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password);
        if (ok) {
            mUserId = userId;
            mState = STATE_LOGINED;
        }
        mCallback.onLogin(ok, ok ? 0 : REASON_AUTH);
        return ok;
    }

    public String getUserId() {
        return mUserId;
    }

    /** The stand-in has no server, so the account is its own server uid. */
    public String getServerUid() {
        return mUserId;
    }

    public String getDisplayName() {
        return "";
    }

    public static class LoginParam {
    }
}

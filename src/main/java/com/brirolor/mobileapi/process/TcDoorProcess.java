/*
 * Opens a door for the account type held in the session cache. A house account sends an unlock
 * request through the private API, and a security account publishes an unlock message through the
 * smart entry API. Either path falls back to a CloudCall transfer message when the HTTP call fails
 * or its result state is false. The fallback arms a handler timeout before sending, and the
 * isUnlockTimeOut flag, shared by the send listener and the handler, decides whether a send result
 * or the timeout gets reported. Outcomes go to onUnlockSuccessful or onUnlockFail on the shared
 * callback.
 */
package com.brirolor.mobileapi.process;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brirolor.call.CloudCall;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.Result;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.api.SecurityEntryApi;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.welrato.listener.OnSendTransRequestListener;

public class TcDoorProcess extends TcBaseProcess {

    /**
     * The what code of the timeout message; removeMessages uses the same code to cancel a pending
     * timeout.
     */
    private static final int WHAT_UNLOCK_TIME_OUT = 10;

    /**
     * Time in milliseconds between arming the timeout and reporting CODE_UNLOCK_SEND_TIMEOUT if no
     * send result has cancelled it.
     */
    private static final long UNLOCK_TIME_OUT = 2000;

    /**
     * Set to true by the handler when the timeout fires; after that, a send result from the
     * listener is no longer reported.
     */
    private boolean isUnlockTimeOut = false;

    /**
     * Replaces the static callback, which is shared with the other process classes.
     */
    public TcDoorProcess(TcProcessCallback callback) {
        mCallback = callback;
    }

    /**
     * The door is addressed by its EQ_Num, and hid is passed to both APIs as given. Any account
     * type other than house or security falls to the default case and sends nothing.
     */
    public void unlock(String hid, Equipment_Mobile doorInfo) {
        try {
            int type = SessionCache.get().getCurAccountType();
            switch (type) {
                case SessionCache.ACCOUNT_TYPE_HOUSE:
                    // The house ID serves as the sender of the unlock request and also as the
                    // sender ID of any fallback transfer message.
                    String pubId = SessionCache.get().getHouse().getID();
                    PrivateApi.toUnlock(doorInfo.getEQ_Num(), pubId, hid)
                        .enqueue(new Callback<Result>() {
                            @Override
                            public void onResponse(RequestCall<Result> call,
                                                   Response<Result> response) {
                                // A missing body or a false state falls back to the cloud
                                // transfer. The server message, or an empty string, is passed
                                // along as the failure text to report if the fallback also fails.
                                if (response != null && response.isSuccessful()) {
                                    Result result = response.body();
                                    if (result != null && result.isState()) {
                                        Log.d(TAG, "onResponse: UNLOCK_Success" + result.toString());
                                        onUnlockSuccessful();
                                    } else {
                                        Log.d(TAG, "onResponse: UNLOCK_FAIL unlockFromCloudCall" + (result == null ? "" : result.toString()));
                                        unlockFromCloudCall(doorInfo, pubId,(result != null ? result.getMsg() : ""));
                                    }
                                } else {
                                    // A non-success HTTP status also falls back, passing the HTTP
                                    // response message as the failure text.
                                    Log.d(TAG, "onResponse: HTTP_RESPONSE_ERROR unlockFromCloudCall");
                                    unlockFromCloudCall(doorInfo, pubId,(response.message()));
                                }
                            }

                            @Override
                            public void onFailure(RequestCall<Result> call, Throwable t) {
                                // A network failure falls back as well, with the exception message
                                // as the failure text.
                                Log.d(TAG, "onResponse: HTTP_REQUEST_ERROR unlockFromCloudCall");
                                unlockFromCloudCall(doorInfo, pubId, t.getMessage());
                            }
                        });
                    break;
                case SessionCache.ACCOUNT_TYPE_SECURITY:
                    // Publishes an unlock message built from the security ID to the door's EQ_Num
                    // under hid. The result is then handled the same way as in the house branch,
                    // with the security ID as the fallback sender.
                    String securityId = SessionCache.get().getSecurity().getID();
                    SecurityEntryApi.publish(hid, doorInfo.getEQ_Num(), PublishMsgUtil.getUnlockMsg(
                        SessionCache.get().getSecurity().getID())).enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(RequestCall<Result> call,
                                               Response<Result> response) {
                            if (response != null && response.isSuccessful()) {
                                Result result = response.body();
                                if (result != null && result.isState()) {
                                    Log.d(TAG, "onResponse: UNLOCK_Success" + result.toString());
                                    onUnlockSuccessful();
                                } else {
                                    Log.d(TAG, "onResponse: UNLOCK_FAIL unlockFromCloudCall" + (result == null ? "" : result.toString()));
                                    unlockFromCloudCall(doorInfo, securityId,(result != null ? result.getMsg() : ""));
                                }
                            } else {
                                Log.d(TAG, "onResponse: HTTP_RESPONSE_ERROR unlockFromCloudCall");
                                unlockFromCloudCall(doorInfo, securityId,(response.message()));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<Result> call, Throwable t) {
                            Log.d(TAG, "onResponse: HTTP_REQUEST_ERROR unlockFromCloudCall");
                            unlockFromCloudCall(doorInfo, securityId,(t.getMessage()));
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception thrown before any request is queued, for example while reading the
            // session, is reported through onUnlockFail with CODE_HTTP_REQUEST_ERROR.
            e.printStackTrace();
            onUnlockFail(TcProcessCallback.CODE_HTTP_REQUEST_ERROR,  e.getMessage());
        }
    }

    /**
     * Sends a transfer message built from senderId to the door's EQ_TalkName. oldMsg is the
     * failure text from the first attempt, and it is reported on a send error or timeout in place
     * of the send's own error message. The method acts only when CloudCall.getVersion() returns 3.
     */
    private void unlockFromCloudCall(final Equipment_Mobile doorInfo, String senderId, final String oldMsg) {
        if (CloudCall.getVersion() == 3) {
            // The timeout is armed before sending, so a send that never answers still ends in
            // onUnlockFail after 2000 ms. Each attempt starts with the flag cleared.
            isUnlockTimeOut = false;
            Message msg = mHandler.obtainMessage(WHAT_UNLOCK_TIME_OUT, oldMsg);
            mHandler.sendMessageDelayed(msg, UNLOCK_TIME_OUT);
            CloudCall.sendTransData(doorInfo.getEQ_TalkName(),
                PublishMsgUtil.getTranslateMsg(senderId, ""),
                new OnSendTransRequestListener() {
                    @Override
                    public void onSuccess(String msgId, String data) {
                        Log.d(TAG, "onSuccess: ");
                        // Cancels the pending timeout so success is not followed by a timeout
                        // failure. Once the timeout has fired, a late success is ignored.
                        if (!isUnlockTimeOut) {
                            mHandler.removeMessages(WHAT_UNLOCK_TIME_OUT);
                            onUnlockSuccessful();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Log.d(TAG, "onError: " + code + " / " + oldMsg);
                        // A send error that arrives before the timeout cancels the timeout and
                        // passes the listener's error code, unchanged, to onUnlockFail together
                        // with oldMsg.
                        if (!isUnlockTimeOut) {
                            mHandler.removeMessages(WHAT_UNLOCK_TIME_OUT);
                            isUnlockTimeOut = false;
                            onUnlockFail(code, oldMsg);
                        }
                    }
                });
        }
    }

    /**
     * Forwards to the shared callback and does nothing while no callback is set.
     */
    private void onUnlockSuccessful() {
        if (mCallback != null) {
            mCallback.onUnlockSuccessful();
        }
    }

    private void onUnlockFail(int errorCode, String errorMsg) {
        if (mCallback != null) {
            mCallback.onUnlockFail(errorCode, errorMsg);
        }
    }


    /**
     * Built with the no-argument Handler constructor, so messages are delivered on the looper of
     * the thread that creates this TcDoorProcess.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Normal dispatch runs first. The timeout branch then sets the flag before reporting,
            // so any listener result handled afterwards is ignored.
            super.dispatchMessage(msg);
            if (msg.what == WHAT_UNLOCK_TIME_OUT) {
                Log.d(TAG, "dispatchMessage: UNLOCK_TIME_OUT");
                isUnlockTimeOut = true;

                // msg.obj carries oldMsg; when the first attempt had no message text (for example,
                // a Throwable whose getMessage() is null), the failure is reported with an empty
                // string.
                onUnlockFail(TcProcessCallback.CODE_UNLOCK_SEND_TIMEOUT, msg.obj == null ? "" : (String)msg.obj);
            }
        }
    };

}

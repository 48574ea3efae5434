/*
 * Base for the process classes: it forwards error and success reports to a single static callback
 * shared by every subclass and instance, and drops the reports while that callback is null.
 */
package com.brirolor.mobileapi.process;

class TcBaseProcess {

    public final String TAG = getClass().getSimpleName();

    public static TcProcessCallback mCallback;



    public void onError(int code, String msg) {
        if (mCallback != null) {
            mCallback.onError(code, msg);
        }
    }

    public void onSuccessful() {
        if (mCallback != null) {
            mCallback.onSuccessful();
        }
    }

}

package com.brirolor.smartentry.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

/**
 * View contract of the door call screens.
 */
public interface CallInterface extends MvpBaseInterface {
    /**
     * Ends the call screen.
     *
     * @param hangUpCall whether the call itself must be ended too (the screens name it differently)
     * @param msgResId   a message to show, or null
     * @param reason     the hang-up reason code, or null
     */
    void hangup(boolean hangUpCall, Integer msgResId, Integer reason);

    String getStrById(int resId, Object... args);
}

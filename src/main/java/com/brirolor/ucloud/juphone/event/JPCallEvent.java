package com.brirolor.ucloud.juphone.event;

/**
 * A JuPhone call event for the call screen, posted on EventBus by JPCallManager.
 */
public class JPCallEvent {

    public enum EventType {
        SHOWCALLOUTREMOTEVIDEO, SHOWCALLINREMOTEVIDEO, HANGUP
    }

    private final EventType mEventType;
    private final int mReason;

    public JPCallEvent(EventType eventType, int reason) {
        mEventType = eventType;
        mReason = reason;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public int getmReason() {
        return mReason;
    }
}

/*
 * Holds a local, mutable copy of the SDK's reason code and message, so listeners never depend on
 * the SDK's own type.
 */
package com.brirolor.call;

public class UcsReason {
    private int reason;
    private String msg;

    public UcsReason() {

    }

    public UcsReason(com.welrato.data.UcsReason ucsReason) {
        // Copies through the chained setters; a null argument throws NullPointerException.
        setReason(ucsReason.getReason()).setMsg(ucsReason.getMsg());
    }

    public int getReason() {
        return reason;
    }

    public UcsReason(int reason) {
        this.reason = reason;
    }

    public UcsReason setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public String getMsg() {
        // A null or empty message both come back as an empty string, so callers never receive
        // null.
        if (msg != null && msg.length() > 0) {
            return msg;
        }
        return "";
    }

    public UcsReason setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}

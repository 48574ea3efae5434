// Stand-in for the UCS call SDK's com.welrato.data.UcsReason (the SDK can't be had here).
package com.welrato.data;

public class UcsReason {
    private final int reason;
    private final String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }
}

// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCResult (the SDK can't be had here).
package com.zenrimex.cloud;

public class JCResult {
    public boolean succ;
    public int cookie;

    JCResult(boolean succ, int cookie) {
        this.succ = succ;
        this.cookie = cookie;
    }
}

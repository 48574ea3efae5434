// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCClientCallback (the SDK can't be had here).
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);
}

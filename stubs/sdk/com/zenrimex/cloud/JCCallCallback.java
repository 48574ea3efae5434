// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCCallCallback (the SDK can't be had here).
package com.zenrimex.cloud;

public interface JCCallCallback {
    void onCallItemAdd(JCCallItem item);

    void onCallItemRemove(JCCallItem item, int reason);

    void onCallItemUpdate(JCCallItem item);
}

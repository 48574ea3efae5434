// Stand-in for the UCS call SDK's com.yzx.listenerInterface.ConnectionListener (the SDK can't be had here).
package com.yzx.listenerInterface;

import com.welrato.data.UcsReason;

public interface ConnectionListener {
    void onConnectionSuccessful();

    void onConnecting(String state);

    void onConnectionFailed(UcsReason reason);
}

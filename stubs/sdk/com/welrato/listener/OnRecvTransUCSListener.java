// Stand-in for the UCS call SDK's com.welrato.listener.OnRecvTransUCSListener (the SDK can't be had here).
package com.welrato.listener;

public interface OnRecvTransUCSListener {
    void onRecvTranslate(String from, String data, String stype, String campid);
}

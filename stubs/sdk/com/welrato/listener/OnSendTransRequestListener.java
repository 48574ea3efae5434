// Stand-in for the UCS call SDK's com.welrato.listener.OnSendTransRequestListener (the SDK can't be had here).
package com.welrato.listener;

public interface OnSendTransRequestListener {
    void onSuccess(String msgId, String data);

    void onError(int code, String msg);
}

// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCClientThreadImpl (the SDK can't be had here): runs callbacks
// now, or later on the main thread when async.
package com.zenrimex.cloud;

import android.os.Handler;
import android.os.Looper;

public class JCClientThreadImpl {
    private static final JCClientThreadImpl INSTANCE = new JCClientThreadImpl();

    public static JCClientThreadImpl getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable, boolean async) {
        if (async) new Handler(Looper.getMainLooper()).post(runnable);
        else runnable.run();
    }
}

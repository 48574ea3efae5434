// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCMediaDeviceVideoCanvas (the SDK can't be had here).
package com.zenrimex.cloud;

import android.view.View;

public class JCMediaDeviceVideoCanvas {
    private final View mView;

    JCMediaDeviceVideoCanvas(View view) {
        mView = view;
    }

    public View getVideoView() {
        return mView;
    }
}

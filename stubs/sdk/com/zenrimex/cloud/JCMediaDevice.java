// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCMediaDevice (the SDK's media engine
// can't be had here): a video is a plain View, the speaker is the AudioManager's.
package com.zenrimex.cloud;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

public class JCMediaDevice {
    private final Context mContext;

    private JCMediaDevice(Context context) {
        mContext = context;
    }

    public static JCMediaDevice create(JCClient client) {
        return new JCMediaDevice(client.mContext);
    }

    public JCMediaDeviceVideoCanvas startVideo(String renderId, int renderType) {
        return new JCMediaDeviceVideoCanvas(new View(mContext));
    }

    public void stopVideo(JCMediaDeviceVideoCanvas canvas) {
        if (canvas != null) canvas.getVideoView().setVisibility(View.GONE);
    }

    private AudioManager audio() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isSpeakerOn() {
        return audio().isSpeakerphoneOn();
    }

    public void enableSpeaker(boolean on) {
        audio().setSpeakerphoneOn(on);
    }
}

/*
 * Plays the default ringtone on a loop through one static MediaPlayer shared by both methods.
 * startRingtone creates the player when needed and stopRingtone tears it down, so a later start
 * builds a fresh one.
 */
package com.velravan.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

/**
 * <pre>
 *      desc   : 媒体工具类
 * </pre>
 */
public class MediaUtil {

    private static MediaPlayer mMediaPlayer;

    public static void startRingtone(Context context) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // A player reused from an earlier start (or a failed prepare) is reset to idle first,
            // so setDataSource can be called again; only IOException is caught here.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(context, notification);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void stopRingtone() {
        // Stops only while the player is playing, but releases it and drops the reference in
        // every case, so the next start always creates a new player.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
    }

}

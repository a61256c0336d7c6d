/*
 * Static helper that requests or releases transient audio focus on the music stream and reports
 * whether the system granted it.
 */
package com.obrenia.sanliuser.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * @Description:音乐工具类
 */
public class MediaUtils {

    /**
     * Throwing here prevents instances even through reflection; only the static method is meant
     * for use.
     */
    private MediaUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取或取消音频焦点
     *
     * @param bMute true=获取音频  false=取消音频
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean bool;
        if (bMute) {
            // A null listener means no callback is received when focus later changes.
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            int result = am.abandonAudioFocus(null);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return bool;
    }

}

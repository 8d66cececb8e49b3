/*
 * Static helpers that switch the speakerphone on or off and mute or unmute the microphone through
 * the system AudioManager. Every public method funnels into audioControl with a device code, "s"
 * for speaker or "m" for microphone, plus a boolean. openMicro passes true, which mutes the
 * microphone, and closeMicro unmutes it. Failures are printed and swallowed, so callers get no
 * signal when a change did not apply.
 */
package cn.galdetix.abase.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

public class AudioUtils {

    /**
     * 打开扬声器
     */
    @SuppressLint("MissingPermission")
    public static void openSpeaker(Context context) {
        audioControl(context, "s", true);
    }

    /**
     * 关闭扬声器
     */
    @SuppressLint("MissingPermission")
    public static void closeSpeaker(Context context) {
        audioControl(context, "s", false);
    }

    /**
     * 打开关闭扬声器
     */
    @SuppressLint("MissingPermission")
    public static void controlSpeaker(Context context, boolean control) {
        audioControl(context, "s", control);
    }

    /**
     * 设置麦克风静音
     */
    @SuppressLint("MissingPermission")
    public static void openMicro(Context context) {
        audioControl(context, "m", true);
    }

    /**
     * 取消麦克风静音
     */
    @SuppressLint("MissingPermission")
    public static void closeMicro(Context context) {
        audioControl(context, "m", false);
    }

    /**
     * 设置麦克风是否静音
     */
    @SuppressLint("MissingPermission")
    public static void controlMicro(Context context, boolean control) {
        audioControl(context, "m", control);
    }

    /**
     * A device code other than "s" or "m" does nothing, and a null AudioManager is skipped
     * silently.
     */
    private static void audioControl(Context context, String device, boolean control) {
        try {
            AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (localAudioManager != null) {
                if (TextUtils.equals(device, "s")) {
                    localAudioManager.setSpeakerphoneOn(control);
                } else if (TextUtils.equals(device, "m")) {
                    // true mutes the microphone and false unmutes it.
                    localAudioManager.setMicrophoneMute(control);
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}

// Stand-in for EZVIZ's EZPlayer (see EZOpenSDK): live video and voice talk with a device. It renders
// nothing; starting play or talk reports success to the handler as the real player does
// (EZConstants.EZRealPlayConstants messages).
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {
    private Handler handler;
    private SurfaceHolder holder;
    private boolean playing;
    private boolean talking;

    public void setPlayVerifyCode(String verifyCode) {
    }

    public boolean setHandler(Handler handler) {
        this.handler = handler;
        return true;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
        return true;
    }

    /** Starts live play on the surface; false without one. */
    public boolean startRealPlay() {
        if (holder == null) return false;
        playing = true;
        report(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS);
        return true;
    }

    public boolean stopRealPlay() {
        boolean was = playing;
        playing = false;
        return was;
    }

    public void openSound() {
    }

    public boolean startVoiceTalk() {
        talking = true;
        report(EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_SUCCESS);
        return true;
    }

    public void setVoiceTalkStatus(boolean talking) {
    }

    /** True when a voice talk was running. */
    public boolean stopVoiceTalk() {
        boolean was = talking;
        talking = false;
        return was;
    }

    /** The current frame; there is none, as nothing is rendered. */
    public Bitmap capturePicture() {
        return null;
    }

    private void report(int what) {
        if (handler != null) handler.sendEmptyMessage(what);
    }
}

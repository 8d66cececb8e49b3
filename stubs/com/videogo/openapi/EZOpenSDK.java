// Stand-in for EZVIZ's EZOpenSDK (com.videogo.openapi, a proprietary native SDK no registry serves):
// the player library that plays a door station's video and talks to it. Here it keeps the
// access token and hands out EZPlayer stand-ins that show nothing.
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private String accessToken;

    public static String getVersion() {
        return "stand-in";
    }

    /** True when the library is ready for this app key. */
    public static boolean initLib(Application application, String appKey) {
        instance = appKey == null || appKey.isEmpty() ? null : new EZOpenSDK();
        return instance != null;
    }

    /** The library, or null before initLib. */
    public static EZOpenSDK getInstance() {
        return instance;
    }

    public static void finiLib() {
        instance = null;
    }

    public void clearStreamInfoCache() {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** A player for one camera of a device; null without an access token. */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return accessToken == null || accessToken.isEmpty() ? null : new EZPlayer();
    }

    public void releasePlayer(EZPlayer player) {
        player.stopRealPlay();
        player.stopVoiceTalk();
    }
}

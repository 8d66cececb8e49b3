// Stand-in for EZVIZ's EZConstants (see EZOpenSDK): the player's handler messages.
package com.videogo.openapi;

public class EZConstants {
    public static class EZRealPlayConstants {
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
        public static final int MSG_REALPLAY_VOICETALK_SUCCESS = 113;
        public static final int MSG_REALPLAY_VOICETALK_FAIL = 114;
    }
}

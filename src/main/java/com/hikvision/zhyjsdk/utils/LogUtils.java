/*
 * Sends debug messages to Android's log under the tag ZHYJSDK, and only while
 * ZHYJSDK.debugLogEnable is true.
 */
package com.hikvision.zhyjsdk.utils;

import android.util.Log;

import com.hikvision.zhyjsdk.ZHYJSDK;

public class LogUtils {
    /**
     * 调试日志，ZHYJSDK.setDebugLogEnable(true) 后输出。
     */
    public static void deBug(String msg) {
        if (ZHYJSDK.debugLogEnable) {
            Log.d("ZHYJSDK", msg);
        }
    }
}

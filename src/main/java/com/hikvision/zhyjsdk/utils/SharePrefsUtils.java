/*
 * Stores two strings in the private "zhyjsdk" preferences file of the SDK's context, each under
 * its own fixed key.
 */
package com.hikvision.zhyjsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hikvision.zhyjsdk.ZHYJSDK;

/**
 * 保存萤石的 appKey 和 accessToken（SDK 的 Context 下的 "zhyjsdk" 文件）。
 */
public class SharePrefsUtils {
    private static final String EZ_APP_KEY = "ez_app_key";
    private static final String EZ_ACCESS_TOKEN = "ez_access_token";

    /**
     * The file is opened on every call, so ZHYJSDK's context must be set first; a null context
     * throws here.
     */
    private static SharedPreferences prefs() {
        return ZHYJSDK.getInstance().getMyContext().getSharedPreferences("zhyjsdk", Context.MODE_PRIVATE);
    }

    public static void setEZAppKey(String appKey) {
        // apply() updates the in-memory copy at once and writes it to disk later, so a getter
        // called right after sees the new value.
        prefs().edit().putString(EZ_APP_KEY, appKey).apply();
    }

    public static String getEZAppKey() {
        return prefs().getString(EZ_APP_KEY, null);
    }

    public static void setEZAccessToken(String accessToken) {
        prefs().edit().putString(EZ_ACCESS_TOKEN, accessToken).apply();
    }

    public static String getEZAccessToken() {
        return prefs().getString(EZ_ACCESS_TOKEN, null);
    }
}

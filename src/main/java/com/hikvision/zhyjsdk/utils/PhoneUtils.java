/*
 * Reports whether the device has a connected active network, looked up through the context that
 * the ZHYJSDK singleton holds.
 */
package com.hikvision.zhyjsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hikvision.zhyjsdk.ZHYJSDK;

public class PhoneUtils {
    /**
     * 当前是否有可用的网络连接。
     */
    public static boolean isNetWorkConnected() {
        Context context = ZHYJSDK.getInstance().getMyContext();
        // If the context, the service or the active network is null, the method returns false
        // instead of throwing a NullPointerException.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

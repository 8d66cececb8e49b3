/*
 * Static helpers that keep the login token in the private "gc_content" preferences, read the
 * current token, account and app context from static fields of UserHelper and BaseApp, and read
 * Gson objects with empty defaults instead of nulls. token() returns the in-memory UserHelper
 * value rather than the preference that saveToken writes.
 */
package com.gc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.UserHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Config {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("gc_content", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSpEdit(Context context) {
        return context.getSharedPreferences("gc_content", Context.MODE_PRIVATE).edit();
    }

    public static void saveToken(String token, Context context) {
        // commit() writes to disk on the calling thread before returning, unlike apply().
        getSpEdit(context).putString("gc_token", token).commit();
    }

    public static String token() {
        return UserHelper.token;
    }

    public static String mobile() {
        return UserHelper.account;
    }

    public static Context getContext() {
        return BaseApp.mContext;
    }


    /**
     * host_uri参数处理  需要分离一下
     */
    public static String getHostId(String host_uri) {
        // Keeps only the last 12 characters, so "abc123456789012" gives "123456789012"; anything
        // shorter than 12 gives "".
        return host_uri.length() >= 12 ? host_uri.substring(host_uri.length() - 12, host_uri.length()) : "";
    }

    public static String getValueFromJsonObj(JsonObject jsonObject, String key) {
        // A missing key and an explicit JSON null both give "".
        if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return "";
    }

    public static JsonArray getJsonArrayFromJsonObj(JsonObject jsonObject, String key) {
        // Only a missing key gets the fresh empty array; a key holding JSON null or a non-array
        // makes getAsJsonArray throw a ClassCastException.
        if (jsonObject.has(key)) {
            return jsonObject.getAsJsonArray(key);
        }
        return new JsonArray();
    }
}

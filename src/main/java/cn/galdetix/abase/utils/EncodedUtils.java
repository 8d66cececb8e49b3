/*
 * Percent-encodes only the characters { } [ ] + and backslash, using GBK, and copies every other
 * character unchanged; for example "a+b" becomes "a%2Bb".
 */
package cn.galdetix.abase.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodedUtils {
    public static String toGBK(String params) {
        String ret = "";
        try {
            for (int i = 0; i < params.length(); i++) {
                // Works one UTF-16 unit at a time; a surrogate pair passes through untouched
                // because neither half matches.
                String str = params.substring(i, i + 1);
                if (TextUtils.equals(str, "{")
                        || TextUtils.equals(str, "}")
                        || TextUtils.equals(str, "[")
                        || TextUtils.equals(str, "]")
                        || TextUtils.equals(str, "+")
                        || TextUtils.equals(str, "\\")) {
                    ret += URLEncoder.encode(str, "gbk");
                } else {
                    ret += str;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

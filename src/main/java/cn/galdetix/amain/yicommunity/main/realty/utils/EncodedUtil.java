/*
 * Percent-encodes only the characters {, }, [, ] and backslash with the GBK charset and copies
 * every other character unchanged, so "a{b}" becomes "a%7Bb%7D".
 */
package cn.galdetix.amain.yicommunity.main.realty.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 特殊字符转换工具gbk
 */
public class EncodedUtil {
    /**
     * 编码
     *
     * @param params 特殊字符串
     * @return 转码后的url
     */
    public static String toGBK(String params) {
        String ret = "";
        try {
            // Each step takes one UTF-16 unit; a null params throws NullPointerException here,
            // which the catch below does not handle.
            for (int i = 0; i < params.length(); i++) {
                String str = params.substring(i, i + 1);
                if (TextUtils.equals(str, "{") || TextUtils.equals(str, "}") || TextUtils.equals(str, "[") || TextUtils.equals(str, "]") || TextUtils.equals(str, "\\")) {
                    str = URLEncoder.encode(str, "gbk");
                }
                ret = ret + str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

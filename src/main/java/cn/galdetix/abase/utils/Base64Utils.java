/*
 * Android Base64 wrappers: encoding emits a single unwrapped line, and decoding uses default
 * flags.
 */
package cn.galdetix.abase.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decodeFromString(String text) {
        return Base64.decode(text.getBytes(), Base64.DEFAULT);
    }

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

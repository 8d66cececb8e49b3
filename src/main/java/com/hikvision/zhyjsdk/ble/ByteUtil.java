/*
 * Turns byte arrays into upper-case hex text, one byte at a time.
 */
package com.hikvision.zhyjsdk.ble;

public class ByteUtil {
    /**
     * 字节数组转大写十六进制字符串，如 {0x0A, (byte) 0xFF} 为 "0AFF"；null 为 ""。
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xFF makes a negative byte such as -1 print as FF, not as a
                // sign-extended value.
                hex.append(String.format("%02X", b & 0xFF));
            }
        }
        return hex.toString();
    }
}

/*
 * generateAESKey derives a key from a seed, then createCommand encrypts a command string with that
 * key, so the two are called in that order. Both wrap checked crypto errors in
 * IllegalStateException.
 */
package com.hikvision.zhyjsdk.ble;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙开门协议的加密：由设备给的 4 字节随机数得到 AES 密钥，再用它加密命令。
 */
public class DataParser {

    /**
     * 128 位 AES 密钥：随机数的 MD5。
     */
    public static byte[] generateAESKey(byte[] seq) {
        try {
            // MD5 gives 16 bytes for a seed of any length, which is a valid AES key size.
            return MessageDigest.getInstance("MD5").digest(seq);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 命令（如 "open"）的 UTF-8 字节，以 AES/ECB/PKCS5Padding 加密。
     */
    public static byte[] createCommand(String messageType, byte[] aesKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            // PKCS5 padding rounds up to whole 16-byte blocks, so "open" (4 bytes) encrypts to 16
            // bytes and a 16-byte command to 32.
            return cipher.doFinal(messageType.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Symmetric encryption helpers. getKey makes a random 128-bit AES key encoded in Base64. encrypt
 * and decrypt take that Base64 key and work on UTF-8 text, with the ciphertext also in Base64. The
 * same key string must be passed in both directions, and a key that does not decode to a valid AES
 * length makes init throw. test runs one round trip and logs each step.
 */
package cn.galdetix.abase.utils;

import cn.galdetix.abase.log.ALog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String KEY_ALGORITHM = "AES";
    /**
     * Both directions use this one transformation, so output from encrypt only decrypts with the
     * same key under the same mode.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";//默认的加密算法

    public static String encrypt(String content, String key) throws Exception {
        // The key arrives in Base64, so the decoded bytes, not the string, fix the AES size.
        byte[] keyBytes = Base64Utils.decodeFromString(key);
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        byte[] byteContent = content.getBytes("utf-8");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, KEY_ALGORITHM));//初始化为加密模式的密码器
        byte[] result = cipher.doFinal(byteContent);//加密
        return Base64Utils.encodeToString(result);
    }

    public static String decrypt(String content, String key) throws Exception {
        byte[] keyBytes = Base64Utils.decodeFromString(key);
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, KEY_ALGORITHM));//初始化为解密模式的密码器
        // content must be Base64 ciphertext as encrypt produces it; it is decoded before the
        // cipher runs.
        byte[] result = cipher.doFinal(Base64Utils.decodeFromString(content));
        return new String(result, "utf-8");
    }

    public static String getKey() throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
        // 128 bits gives a 16-byte key, which is returned Base64-encoded in the form encrypt and
        // decrypt expect.
        kg.init(128, new SecureRandom());
        SecretKey secretKey = kg.generateKey();
        byte[] keyBytes = secretKey.getEncoded();
        return Base64Utils.encodeToString(keyBytes);
    }

    /**
     * One round trip with a fresh key; s2 should come back equal to s.
     */
    public static void test() {
        try {
            String key = getKey();
            String s = "hello,您好";
            println("s:" + s);
            String s1 = encrypt(s, key);
            println("s1:" + s1);

            String s2 = decrypt(s1, key);
            println("s2:" + s2);
        } catch (Exception e) {

        }
    }

    /**
     * Logs through ALog.e, tagged with the class's simple name.
     */
    private static void println(String msg) {
        println(AESUtils.class.getSimpleName(), msg);
    }

    private static void println(String tag, String msg) {
        ALog.e(tag, msg);
    }
}

/*
 * Wraps Hutool's AES helper to encrypt text into hex and to decrypt it back, using a key passed as
 * a Base64 string, and generates such keys with getKey. Both encrypt and decrypt rebuild an AES
 * instance from the decoded key on every call, so no cipher state is shared between calls. A key
 * string returned by getKey is the form both expect. test runs a full in-memory round trip and
 * logs each stage through ALog.
 */
package cn.galdetix.abase.utils;

import android.text.TextUtils;

import javax.crypto.SecretKey;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;
import cn.hutool.crypto.symmetric.SymmetricAlgorithm;
import cn.galdetix.abase.exception.DecryptionFailedException;
import cn.galdetix.abase.exception.EncryptionFailedException;
import cn.galdetix.abase.log.ALog;

public class AESUtils2 {
    private static final String charset = "UTF-8";//编码
    private static final String IV_STRING = "A-16-Byte-String";

    /**
     * 加密
     */
    public static String encrypt(String content, String aesKeyStr) throws EncryptionFailedException {
        // The decoded bytes become the raw AES key, so their length must be one AES accepts.
        byte[] bytes = Base64.decode(aesKeyStr);
        AES aes = SecureUtil.aes(bytes);
        // The result is the ciphertext as hex text; an empty result is reported as
        // EncryptionFailedException.
        String encryptHex = aes.encryptHex(content);
        if (TextUtils.isEmpty(encryptHex)) {
            throw new EncryptionFailedException();
        } else {
            return encryptHex;
        }

    }

    /**
     * 解密
     *
     * @param content  需要解密的内容
     * @param aesKeyStr 密钥
     */
    public static String decrypt(String content, String aesKeyStr) throws DecryptionFailedException {
        // Blank content or a blank key is rejected before any decoding takes place.
        if (StrUtil.hasBlank(content, aesKeyStr)) {
            throw new DecryptionFailedException();
        }
        byte[] bytes = Base64.decode(aesKeyStr);
        AES aes = SecureUtil.aes(bytes);
        // The ciphertext is expected in the form encrypt produces; the plaintext bytes are read as
        // UTF-8.
        String decryptStr = aes.decryptStr(content, CharsetUtil.CHARSET_UTF_8);
        if (TextUtils.isEmpty(decryptStr)) {
            throw new DecryptionFailedException();
        } else {
            return decryptStr;
        }
    }

    /**
     * Instance method, unlike the rest. It returns true when both inputs are non-blank and
     * decryption returns without throwing; the decrypted text is discarded.
     */
    public boolean getRsaPukPrk(String params, String aesKeyStr) {
        boolean isSure = false;
        if (!StrUtil.hasBlank(params, aesKeyStr)) {
            byte[] bytes = Base64.decode(aesKeyStr);
            AES aes = SecureUtil.aes(bytes);
            aes.decryptStr(params, CharsetUtil.CHARSET_UTF_8);
            isSure = true;
        }
        return isSure;
    }

    /**
     * 生成AES秘钥
     * @return Base64编码的秘钥
     */
    public static String getKey() {
        // The raw key bytes are Base64-encoded, so the result can be passed straight back to
        // encrypt or decrypt.
        SecretKey secretKey = SecureUtil.generateKey(SymmetricAlgorithm.AES.getValue());
        byte[] keyBytes = secretKey.getEncoded();
        return Base64.encode(keyBytes);
    }

    public static void test() {
        byte[] keyBytes = SecureUtil.generateKey(SymmetricAlgorithm.AES.getValue()).getEncoded();
        AES aes = SecureUtil.aes(keyBytes);

        String s = "hello,您好";
        println("s:" + s);
        String s1 = aes.encryptHex(s);
        println("s1:" + s1);

        String string = Base64.encode(keyBytes);
        Base64.decode(string);
        String s2 = aes.decryptStr(s1, CharsetUtil.CHARSET_UTF_8);
        println("s2:" + s2);
    }

    /**
     * Log lines are tagged with the class's simple name and written through ALog.e.
     */
    private static void println(String msg) {
        println(AESUtils2.class.getSimpleName(), msg);
    }

    private static void println(String tag, String msg) {
        ALog.e(tag, msg);
    }
}

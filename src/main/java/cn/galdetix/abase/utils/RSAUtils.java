/*
 * genKeyPair returns a new pair in a two-entry map, which getPublicKey and getPrivateKey read back
 * as Base64. encryptByPublicKey and decryptByPrivateKey rebuild the key from Base64 on every call,
 * run one RSA block and Base64 the result where needed. The four getEncryptAkBy methods are
 * encryptByPublicKey with one of the embedded server keys fixed. doFinal runs once with no
 * chunking, so each call handles a single block. For a 1024-bit key, such as one from genKeyPair,
 * PKCS#1 padding allows at most 117 bytes of plaintext, and longer text makes doFinal throw.
 */
package cn.galdetix.abase.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA工具：客户端每次请求生成一对密钥（公钥随加密参数发给服务器，私钥留在本地解密返回的AES密钥），
 * 并用服务器公钥加密请求的AES密钥。
 * <p>
 * 四个服务器公钥按 serverPukType 选用：0 Ysq（默认），1 Ysqgj，3 Ytc，4 Ysq2。
 * 密钥均为 Base64 编码（公钥 X.509，私钥 PKCS#8），密文为 Base64 编码的 RSA/ECB/PKCS1Padding。
 */
public class RSAUtils {
    public static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * Size of generated pairs; it also sets their ciphertext length, 128 bytes for 1024 bits.
     */
    private static final int KEY_SIZE = 1024;

    /**
     * Map keys written by genKeyPair and read by the two getters.
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /** 服务器公钥：Ysq（serverPukType 0） */
    private static final String SPUK_YSQ = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCP6lIdOKQQW6ke9OHdyI4hMAXCl2aON3ptaTGHFy/J2FLmX9q8tE9ZTJEfqVUt8x2C1NFdqSuYxCSnxyBwhQIsb4jxvJtH/vJCiRrmopk1S2XikGzdLUC/WJD7jj9xsE1YZ/SHW7IrGBRMvDYVJHRSOqXmqxFIS49Ch26WbDRywIDAQAB";
    /** 服务器公钥：Ysqgj（serverPukType 1） */
    private static final String SPUK_YSQGJ = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcVnh05EvGJ91lNfaKBBVYkAAIJv0cFaZlLygdDIVazdbVinIHgPFQg7gJ9EynTc96YUU786uQTPvHwnbD3dITCb7GNeiUa0TbYQY3KyEtyEcMiXxdsYhYTZ4rXSMiKhKcWtFwUz84V6R/5mOe6oETtc36AvS/uHb8bi7S078vUQIDAQAB";
    /** 服务器公钥：Ytc（serverPukType 3） */
    private static final String SPUK_YTC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaBUhi5m10AWgGngxRKnKSePkv6m38vekeDHkGMyWMNH4seXH3g1xrvpOcBUy+BQeJ9lJtqSMu6vqx96vpU59WeNCIPzLW3qaKLufH7CZrDvRQGpByMDso7yyeyQm1fcwixVHqB+h6dUekLBclutM6+DicIr3uf1d0r7NRPIox4wIDAQAB";
    /** 服务器公钥：Ysq2（serverPukType 4） */
    private static final String SPUK_YSQ2 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOxzn3HgGN8nuX7pdgl2EsR/vqqDNJ9EEKAcXUk/WWnurhJ6fqeE+naPThEkFumXe8fg+uP3TJSPWH/pi9JqoJdHIBaMtOeecwKEvK+YQkckRdkFVm2AxP2jx9F01rcFNIy7aF7w32veKuGmHDo8+EgzZSDmgtRsQEo4WQMtMJ1wIDAQAB";

    /**
     * 生成密钥对，取值用 getPublicKey / getPrivateKey。
     */
    public static Map<String, Object> genKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        // Values are java.security.Key objects, cast back in the getters; a map without these
        // entries makes the getters throw.
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }

    public static String getPublicKey(Map<String, Object> keyMap) {
        // An RSA public key encodes as X.509 SubjectPublicKeyInfo, the form encryptByPublicKey
        // parses.
        return Base64Utils.encodeToString(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
    }

    public static String getPrivateKey(Map<String, Object> keyMap) {
        // An RSA private key encodes as PKCS#8, the form decryptByPrivateKey parses.
        return Base64Utils.encodeToString(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
    }

    /**
     * 公钥加密
     *
     * @param data      明文
     * @param publicKey Base64 公钥
     * @return Base64 密文
     */
    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        // The key is parsed again on each call, so bad Base64 or a bad key format throws here
        // rather than when the key is stored.
        Key key = KeyFactory.getInstance(KEY_ALGORITHM)
                .generatePublic(new X509EncodedKeySpec(Base64Utils.decodeFromString(publicKey)));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 encryption padding is random, so the same plaintext gives a different
        // ciphertext on each call.
        return Base64Utils.encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
    }

    /**
     * 私钥解密
     *
     * @param data       Base64 密文
     * @param privateKey Base64 私钥
     * @return 明文
     */
    public static String decryptByPrivateKey(String data, String privateKey) throws Exception {
        Key key = KeyFactory.getInstance(KEY_ALGORITHM)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decodeFromString(privateKey)));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The decrypted bytes are read as UTF-8, matching how encryptByPublicKey encodes the text.
        return new String(cipher.doFinal(Base64Utils.decodeFromString(data)), "UTF-8");
    }

    /**
     * Callers must pick the method whose embedded key matches the server that will decrypt the AES
     * key.
     */
    public static String getEncryptAkBySpukYsq(String aesKey) throws Exception {
        return encryptByPublicKey(aesKey, SPUK_YSQ);
    }

    /**
     * Same call with the Ysqgj key.
     */
    public static String getEncryptAkBySpukYsqgj(String aesKey) throws Exception {
        return encryptByPublicKey(aesKey, SPUK_YSQGJ);
    }

    /**
     * Same call with the Ytc key.
     */
    public static String getEncryptAkBySpukYtc(String aesKey) throws Exception {
        return encryptByPublicKey(aesKey, SPUK_YTC);
    }

    /**
     * Same call with the Ysq2 key.
     */
    public static String getEncryptAkBySpukYsq2(String aesKey) throws Exception {
        return encryptByPublicKey(aesKey, SPUK_YSQ2);
    }
}
